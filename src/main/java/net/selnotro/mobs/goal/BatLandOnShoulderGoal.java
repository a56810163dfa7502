package net.selnotro.mobs.goal;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ambient.Bat;
import net.selnotro.mobs.entity.BatOwnerAccess;

/**
 * When a tamed bat flies into its owner's bounding box, it is moved onto the
 * owner's shoulder. Ownership is looked up via {@link BatOwnerAccess}.
 *
 * <p>{@code canUse()} returns {@code false} while the bat is in
 * {@linkplain Bat#isResting() resting state}, so a bat hanging from a ceiling
 * never takes a shoulder seat.</p>
 */
public class BatLandOnShoulderGoal extends Goal {

    /**
     * The bat being seated; isInterruptable() and tick() use it to decide whether any work is
     * left.
     */
    private final Bat bat;
    private final BatOwnerAccess access;
    private boolean isSittingOnShoulder;

    public BatLandOnShoulderGoal(Bat bat) {
        this.bat = bat;
        this.access = (BatOwnerAccess) bat;
    }

    // Only looks up the owner in the bat's own server level.
    private ServerPlayer findOwner() {
        // Untamed or ownerless bats never find an owner, nor does a client level; an owner not
        // loaded as a server player in this level also gives null.
        if (!access.mvo$isTame() || access.mvo$getOwnerUUID() == null) return null;
        if (!(bat.level() instanceof ServerLevel sl)) return null;
        Entity ownerEntity = sl.getEntity(access.mvo$getOwnerUUID());
        return ownerEntity instanceof ServerPlayer sp ? sp : null;
    }

    @Override
    public boolean canUse() {
        ServerPlayer owner = findOwner();
        if (owner == null) return false;
        // Don't try to sit on the shoulders of spectating, flying, swimming
        // or powder-snow-stuck players.
        boolean ok = !owner.isSpectator()
                && !owner.getAbilities().flying
                && !owner.isInWater()
                && !owner.isInPowderSnow;
        // Wait for the bat to be awake.
        return ok && !bat.isResting();
    }

    @Override
    public boolean isInterruptable() {
        // Once the bat has been moved to the shoulder, the goal can no longer be interrupted.
        return !isSittingOnShoulder;
    }

    @Override
    public void start() {
        // Each activation starts unseated; only a successful seat in tick() sets the flag.
        isSittingOnShoulder = false;
    }

    @Override
    public void tick() {
        // Leashed bats are never seated, and after seating there is nothing left to do.
        if (isSittingOnShoulder || bat.isLeashed()) return;
        ServerPlayer owner = findOwner();
        if (owner == null) return;

        if (bat.getBoundingBox().intersects(owner.getBoundingBox())) {
            CompoundTag seat = access.mvo$buildShoulderTag();
            // The bat is discarded only when the owner accepts the tag; otherwise it stays in the
            // world and retries on later ticks.
            if (owner.setEntityOnShoulder(seat)) {
                access.mvo$discard();
                isSittingOnShoulder = true;
            }
        }
    }

}
