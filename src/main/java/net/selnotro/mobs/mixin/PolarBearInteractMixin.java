/*
 * Replaces right-click on polar bears with three server-side paths keyed by the bear's UUID in the
 * shared PolarBearState maps. Babies are tamed with fish. An adult's owner can heal it, toggle
 * sitting or mount it. Any other fish feeding on an adult works toward putting it in love. Fish
 * counts build up in fishFed across clicks and are cleared once the threshold is met. Returning
 * without a result lets vanilla Animal.mobInteract run, while any result that is set cancels it.
 */
package net.selnotro.mobs.mixin;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.polarbear.PolarBear;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.selnotro.mobs.PolarBearState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Animal.class)
public class PolarBearInteractMixin {

    /**
     * Two fish tame a baby: the first click sets fishFed to 1 and shows smoke, and the second
     * reaches 2 and tames it.
     */
    private static final int BABY_TAME_FISH = 2;
    /**
     * An adult's fish target is drawn between 3 and 6 inclusive: nextInt(6 - 3 + 1) gives 0 to 3,
     * and 3 is added.
     */
    private static final int ADULT_BREED_FISH_MIN = 3;
    private static final int ADULT_BREED_FISH_MAX = 6;

    @Inject(method = "mobInteract", at = @At("HEAD"), cancellable = true)
    private void mvo$interact(Player player, InteractionHand hand,
                               CallbackInfoReturnable<InteractionResult> cir) {
        if (!((Object) this instanceof PolarBear self)) return;

        ItemStack held = player.getItemInHand(hand);
        // Only handle main hand — let off-hand pass through to vanilla
        if (hand != InteractionHand.MAIN_HAND) return;
        // On the client the method returns without a result, so vanilla handling proceeds there;
        // all state changes happen on the server.
        if (!(self.level() instanceof ServerLevel sl)) return;

        // Only the four raw fish items count.
        boolean isFish = held.is(Items.COD) || held.is(Items.SALMON) ||
                         held.is(Items.TROPICAL_FISH) || held.is(Items.PUFFERFISH);
        UUID uid = self.getUUID();

        // ── Baby: taming ──────────────────────────────────────────────────
        if (self.isBaby()) {
            if (!isFish) return;
            // A baby that is already tamed takes no more fish: CONSUME cancels vanilla without
            // shrinking the stack.
            if (PolarBearState.tameOwners.containsKey(uid)) {
                cir.setReturnValue(InteractionResult.CONSUME); // already tamed
                return;
            }

            // In survival one fish is taken before the count is raised; creative players keep the
            // stack.
            if (!player.isCreative()) held.shrink(1);
            sl.playSound(player, self.getX(), self.getY(), self.getZ(),
                    SoundEvents.GENERIC_EAT, SoundSource.NEUTRAL, 1.0f, 1.0f);

            int count = PolarBearState.fishFed.getOrDefault(uid, 0) + 1;
            PolarBearState.fishFed.put(uid, count);

            if (count >= BABY_TAME_FISH) {
                // fishFed counts per bear, not per player, so ownership goes to whoever feeds the
                // fish that reaches the threshold.
                PolarBearState.tameOwners.put(uid, player.getUUID());
                PolarBearState.fishFed.remove(uid);
                sl.sendParticles(ParticleTypes.HEART,
                        self.getX(), self.getY() + self.getBbHeight(), self.getZ(),
                        8, 0.3, 0.3, 0.3, 0);
                // Adults within 10 blocks of the cub that were targeting this player drop that
                // target; adults targeting anyone else keep theirs.
                AABB parentBox = self.getBoundingBox().inflate(10.0);
                sl.getEntitiesOfClass(PolarBear.class, parentBox, p -> !p.isBaby())
                        .forEach(m -> { if (m.getTarget() == player) m.setTarget(null); });
            } else {
                sl.sendParticles(ParticleTypes.SMOKE,
                        self.getX(), self.getY() + self.getBbHeight(), self.getZ(),
                        3, 0.2, 0.2, 0.2, 0);
            }
            cir.setReturnValue(InteractionResult.SUCCESS);
            return;
        }

        // ── Adult: tame owner ─────────────────────────────────────────────
        if (PolarBearState.tameOwners.containsKey(uid) &&
                PolarBearState.tameOwners.get(uid).equals(player.getUUID())) {

            if (isFish) {
                // Fish heals 4 health only when the bear is hurt; at full health no fish is taken,
                // yet SUCCESS still cancels vanilla.
                if (self.getHealth() < self.getMaxHealth()) {
                    self.heal(4.0f);
                    if (!player.isCreative()) held.shrink(1);
                    sl.sendParticles(ParticleTypes.HEART,
                            self.getX(), self.getY() + self.getBbHeight(), self.getZ(),
                            3, 0.3, 0.3, 0.3, 0);
                    sl.playSound(null, self.blockPosition(), SoundEvents.POLAR_BEAR_AMBIENT,
                            SoundSource.NEUTRAL, 1.0f, 1.0f);
                }
                cir.setReturnValue(InteractionResult.SUCCESS);
                return;
            }

            // Shift-right-click empty-handed: toggle sit/stand
            if (player.isShiftKeyDown() && held.isEmpty()) {
                // A missing entry counts as not sitting, so the first toggle sets sitting to true.
                boolean nowSitting = !PolarBearState.sitting.getOrDefault(uid, false);
                PolarBearState.sitting.put(uid, nowSitting);
                self.setStanding(false); // vanilla standing off
                sl.sendParticles(nowSitting ? ParticleTypes.SMOKE : ParticleTypes.HAPPY_VILLAGER,
                        self.getX(), self.getY() + 1.0, self.getZ(),
                        5, 0.3, 0.3, 0.3, 0);
                if (player instanceof ServerPlayer sp)
                    sp.sendSystemMessage(Component.literal(nowSitting ? "§7Bear is now resting." : "§7Bear is now following."));
                cir.setReturnValue(InteractionResult.SUCCESS);
                return;
            }

            // The owner mounts only when nobody is riding; a click on an occupied bear does
            // nothing but still returns SUCCESS.
            if (!self.isVehicle()) {
                player.startRiding(self, false, true);
            }
            cir.setReturnValue(InteractionResult.SUCCESS);
            return;
        }

        // ── Adult: feed fish to start breeding ────────────────────────────
        if (!isFish) return;

        // Game time in ticks drives the cooldown. Fish is refused while the current tick is before
        // the stored end tick, or while the bear is in a breeding pair.
        long now = sl.getGameTime();
        Long cooldown = PolarBearState.feedCooldown.get(uid);
        if ((cooldown != null && now < cooldown) || PolarBearState.breedPairs.containsKey(uid)) {
            cir.setReturnValue(InteractionResult.CONSUME); // absorb but do nothing
            return;
        }

        if (!player.isCreative()) held.shrink(1);
        sl.playSound(player, self.getX(), self.getY(), self.getZ(),
                SoundEvents.GENERIC_EAT, SoundSource.NEUTRAL, 1.0f, 1.0f);

        // computeIfAbsent keeps the drawn target until breeding triggers, so repeated clicks aim
        // at one number; a draw of 5 gives smoke on clicks 1 to 4 and love on click 5.
        int needed = PolarBearState.breedNeeded.computeIfAbsent(uid,
                k -> ADULT_BREED_FISH_MIN + sl.getRandom().nextInt(ADULT_BREED_FISH_MAX - ADULT_BREED_FISH_MIN + 1));
        int count = PolarBearState.fishFed.getOrDefault(uid, 0) + 1;
        PolarBearState.fishFed.put(uid, count);

        if (count >= needed) {
            // Set in love so vanilla breeding works
            self.setInLove(player);
            // Clearing fishFed and breedNeeded makes the next round, after the cooldown, draw a
            // fresh target.
            PolarBearState.fishFed.remove(uid);
            PolarBearState.breedNeeded.remove(uid);
            // Set feed cooldown (10 minutes)
            PolarBearState.feedCooldown.put(uid, now + PolarBearState.FEED_COOLDOWN_TICKS);
            // Find a wild adult in love for a breeding pair
            List<PolarBear> nearby = sl.getEntitiesOfClass(PolarBear.class, self.getBoundingBox().inflate(24.0),
                p -> p != self && !p.isBaby() && p.isInLove() &&
                     !PolarBearState.tameOwners.containsKey(p.getUUID()) &&
                     !PolarBearState.breedPairs.containsKey(p.getUUID()));
            // The partner search within 24 blocks accepts only adults already in love, untamed and
            // unpaired. The pairing is written both ways, and the partner gets the same cooldown
            // and grace end. The feeding guard above therefore refuses both bears while those
            // entries hold.
            if (!nearby.isEmpty()) {
                // With several candidates, whichever bear getEntitiesOfClass lists first is
                // chosen.
                PolarBear partner = nearby.get(0);
                PolarBearState.breedPairs.put(uid, partner.getUUID());
                PolarBearState.breedPairs.put(partner.getUUID(), uid);
                PolarBearState.feedCooldown.put(partner.getUUID(), now + PolarBearState.FEED_COOLDOWN_TICKS);
                // Breeding active for ~3 minutes (grace period)
                long breedEnd = now + PolarBearState.BREED_GRACE_TICKS;
                PolarBearState.breedGrace.put(uid, breedEnd);
                PolarBearState.breedGrace.put(partner.getUUID(), breedEnd);
            }
            // Hearts appear even when no partner is found, since the bear is still set in love for
            // vanilla breeding.
            sl.sendParticles(ParticleTypes.HEART,
                    self.getX(), self.getY() + self.getBbHeight(), self.getZ(),
                    8, 0.3, 0.3, 0.3, 0);
        } else {
            sl.sendParticles(ParticleTypes.SMOKE,
                    self.getX(), self.getY() + self.getBbHeight(), self.getZ(),
                    3, 0.2, 0.2, 0.2, 0);
        }
        cir.setReturnValue(InteractionResult.SUCCESS);
    }
}
