// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Something shot or thrown: it has an owner, is launched along a direction, and hits the first entity or solid block on its way. */
public abstract class Projectile extends Entity {
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public Entity getOwner() {
        return owner;
    }

    public void setOwner(Entity owner) {
        this.owner = owner;
    }

    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 motion = new Vec3(x, y, z).normalize()
                .add(random.nextGaussian() * 0.0075 * inaccuracy, random.nextGaussian() * 0.0075 * inaccuracy, random.nextGaussian() * 0.0075 * inaccuracy)
                .scale(velocity);
        setDeltaMovement(motion);
        setYRot((float) Math.toDegrees(Math.atan2(-motion.x, motion.z)));
        setXRot((float) -Math.toDegrees(Math.atan2(motion.y, motion.horizontalDistance())));
        yRotO = getYRot();
        xRotO = getXRot();
    }

    public void shootFromRotation(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
        Vec3 look = calculateViewVector(xRot, yRot);
        shoot(look.x, look.y, look.z, velocity, inaccuracy);
    }

    /**
     * The owner is never hit here, while the game's projectile can hit its owner once it has left
     * the owner's box.
     */
    protected boolean canHitEntity(Entity target) {
        return target != owner && target.isAlive() && target.isPickable();
    }

    /** Walks the path from one point to the other in small steps and returns the first hit, or null. */
    protected HitResult findHit(Vec3 from, Vec3 to) {
        Vec3 path = to.subtract(from);
        int steps = Math.max(1, (int) Math.ceil(path.length() / 0.1));
        BlockPos last = BlockPos.containing(from.x, from.y, from.z);
        for (int i = 1; i <= steps; i++) {
            Vec3 point = from.add(path.scale((double) i / steps));
            for (Entity e : level().getEntities(this, getBoundingBox().move(point.subtract(position())), this::canHitEntity)) {
                return new EntityHitResult(e, point);
            }
            BlockPos pos = BlockPos.containing(point.x, point.y, point.z);
            if (blocksMotion(level().getBlockState(pos))) return new BlockHitResult(point, faceEntered(last, pos), pos, false);
            last = pos;
        }
        return null;
    }

    private static Direction faceEntered(BlockPos from, BlockPos into) {
        if (into.getX() != from.getX()) return into.getX() > from.getX() ? Direction.WEST : Direction.EAST;
        if (into.getZ() != from.getZ()) return into.getZ() > from.getZ() ? Direction.NORTH : Direction.SOUTH;
        return into.getY() > from.getY() ? Direction.DOWN : Direction.UP;
    }

    protected void onHit(HitResult result) {
        if (result instanceof EntityHitResult entityHit) onHitEntity(entityHit);
        else if (result instanceof BlockHitResult blockHit) onHitBlock(blockHit);
    }

    protected void onHitEntity(EntityHitResult result) {
    }

    /**
     * Empty here; the game's projectile tells the struck block it was hit, which target blocks,
     * bells and chorus flowers respond to.
     */
    protected void onHitBlock(BlockHitResult result) {
    }
}
