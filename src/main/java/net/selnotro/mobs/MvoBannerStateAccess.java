package net.selnotro.mobs;

/**
 * Accessor interface for custom banner state.
 */
public interface MvoBannerStateAccess {
    /**
     * Phantom and glowing are separate flags, each with its own getter and setter.
     */
    boolean mvo$isPhantom();
    boolean mvo$isGlowing();
    void    mvo$setPhantom(boolean value);
    void    mvo$setGlowing(boolean value);
}
