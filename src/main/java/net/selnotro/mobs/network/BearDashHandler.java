package net.selnotro.mobs.network;

import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.polarbear.PolarBear;
import net.minecraft.world.phys.Vec3;
import net.selnotro.mobs.PolarBearState;
import net.selnotro.mobs.client.BearDashPayload;
import net.selnotro.mobs.entity.CropScarecrowEntity;
import net.selnotro.mobs.entity.ScarecrowEntity;

/**
 * Server-side handler for {@link BearDashPayload}.
 *
 * Activated when the rider of a tamed polar bear sends a dash request. The
 * bear lunges forward at {@link #DASH_SPEED} blocks/tick, deals
 * {@link #DASH_DAMAGE} damage to all living entities in a box in front of it,
 * and enters a fatigue period of {@link #FATIGUE_TICKS} ticks with a -40 %
 * speed modifier.
 *
 * Reuses {@link PolarBearState#FATIGUE_ID} so the modifier is centrally managed.
 *
 * Server authority: fatigue check, cooldown, velocity, damage all server-side.
 * Client sends only a key event signal.
 */
public class BearDashHandler {

    /** Dash velocity in blocks per tick along the bear's look direction. */
    private static final double DASH_SPEED = 2.2;
    /** Damage dealt to each entity in the lunge path. */
    private static final double DASH_DAMAGE = 8.0;
    /** Knockback strength applied to hit entities. */
    private static final double KNOCKBACK = 0.9;
    /** Ticks of post-dash fatigue. */
    private static final int FATIGUE_TICKS = 80;

    public static void register() {
        PayloadTypeRegistry.serverboundPlay().register(BearDashPayload.TYPE, BearDashPayload.CODEC);
        ServerPlayNetworking.registerGlobalReceiver(BearDashPayload.TYPE, BearDashHandler::handleDash);
    }

    /**
     * The payload's contents are never read; every check uses server-side state.
     */
    private static void handleDash(BearDashPayload payload, ServerPlayNetworking.Context ctx) {
        ServerPlayer player = ctx.player();
        // State is read only when the task runs, so a rider who has dismounted by then is rejected
        // by the checks below.
        ctx.server().execute(() -> {
            Entity vehicle = player.getVehicle();
            if (!(vehicle instanceof PolarBear bear)) return;
            if (!(bear.level() instanceof ServerLevel sl)) return;

            UUID uid = bear.getUUID();
            // Only tamed bears can dash
            if (!PolarBearState.tameOwners.containsKey(uid)) return;

            // Check fatigue
            Long fatigue = PolarBearState.swipeFatigue.get(uid);
            // The map holds the game tick at which fatigue ends. A dash at tick 1000 stores 1080,
            // and dashes are refused until then (4 s at 20 tps).
            if (fatigue != null && sl.getGameTime() < fatigue) return;

            // Lunge forward using look direction
            Vec3 look = bear.getLookAngle().normalize();
            // The look vector is normalised, so its vertical component is kept and the bear moves
            // exactly 2.2 blocks per tick along it.
            bear.setDeltaMovement(look.scale(DASH_SPEED));
            // Marks the velocity change so it is sent to clients.
            bear.hurtMarked = true;

            // Vanilla warning sound -> doubles as battle-cry
            sl.playSound(null, bear.blockPosition(),
                    SoundEvents.POLAR_BEAR_WARNING, SoundSource.HOSTILE, 1.0F, 0.8F);

            // Damage everything in front (bounding box inflated by 3.5, shifted one block forward)
            // The damage is attributed to the bear, not the rider.
            DamageSource src = sl.damageSources().mobAttack(bear);
            // The hit area is the bear's box grown by 3.5 on each side and shifted one block along
            // the look vector. The bear, its rider and both scarecrow types are excluded.
            sl.getEntitiesOfClass(LivingEntity.class,
                    bear.getBoundingBox().inflate(3.5).move(look.scale(1.0)),
                    e -> e != bear && e != player && e.isAlive()
                            && !(e instanceof net.selnotro.mobs.entity.ScarecrowEntity)
                            && !(e instanceof net.selnotro.mobs.entity.CropScarecrowEntity)
            ).forEach(e -> {
                e.hurtServer(sl, src, (float) DASH_DAMAGE);
                // The knockback points from the bear to the target horizontally; the vertical push
                // is always 0.15 instead of the scaled y component.
                Vec3 kb = e.position().subtract(bear.position()).normalize().scale(KNOCKBACK);
                e.setDeltaMovement(e.getDeltaMovement().add(kb.x, 0.15, kb.z));
                e.hurtMarked = true;
            });

            // Apply fatigue (shared FATIGUE_ID modifier)
            AttributeInstance attr = bear.getAttribute(Attributes.MOVEMENT_SPEED);
            if (attr != null) {
                // Removing first matters because adding a modifier whose id is already present
                // throws. This also keeps repeated dashes from stacking.
                attr.removeModifier(PolarBearState.FATIGUE_ID);
                // ADD_MULTIPLIED_TOTAL with -0.4 leaves 60 % of the final speed. Being permanent,
                // the modifier is saved with the bear, and this handler never removes it.
                attr.addPermanentModifier(new AttributeModifier(
                        PolarBearState.FATIGUE_ID, -0.4, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
            }
            PolarBearState.swipeFatigue.put(uid, sl.getGameTime() + FATIGUE_TICKS);
        });
    }
}
