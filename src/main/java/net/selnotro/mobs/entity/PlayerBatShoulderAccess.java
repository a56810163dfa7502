/*
 * Declares getters and setters for whether a bat rides a player's left or right shoulder.
 */
package net.selnotro.mobs.entity;

public interface PlayerBatShoulderAccess {
    boolean mvo$isBatOnShoulderLeft();
    void     mvo$setBatOnShoulderLeft(boolean value);
    boolean mvo$isBatOnShoulderRight();
    void     mvo$setBatOnShoulderRight(boolean value);
}
