// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/** Turns a mob's head toward a point, its pitch kept within the mob's head limit. */
public class LookControl {
    private final Mob mob;
    private Vec3 wanted;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    public void setLookAt(Entity entity, float maxYRotChange, float maxXRotChange) {
        setLookAt(entity.getX(), entity.getEyeY(), entity.getZ());
    }

    public void setLookAt(double x, double y, double z) {
        wanted = new Vec3(x, y, z);
    }

    public void tick() {
        if (wanted == null) return;
        double dx = wanted.x - mob.getX();
        double dy = wanted.y - mob.getEyeY();
        double dz = wanted.z - mob.getZ();
        mob.yHeadRot = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90f;
        float pitch = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
        int max = mob.getMaxHeadXRot();
        mob.setXRot(Math.max(-max, Math.min(max, pitch)));
        wanted = null;
    }
}
