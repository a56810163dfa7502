package net.selnotro.mobs.client;

/**
 * Mixin interface attached to AvatarRenderState to carry bat-on-shoulder flags.
 * Read by BatOnShoulderLayer.
 */
public interface AvatarRenderStateBatAccess {
    /**
     * The mvo$ prefix keeps these mixin-added methods from clashing with vanilla names.
     */
    boolean mvo$isBatOnLeftShoulder();
    void mvo$setBatOnLeftShoulder(boolean v);
    boolean mvo$isBatOnRightShoulder();
    void mvo$setBatOnRightShoulder(boolean v);
}
