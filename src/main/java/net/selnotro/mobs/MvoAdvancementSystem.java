package net.selnotro.mobs;

import net.minecraft.server.level.ServerPlayer;
import net.selnotro.mobs.advancement.MvoTrigger;

/**
 * Grants the mod's advancements. Each advancement file has one mvo_mobs:mvo_trigger criterion
 * whose key is the advancement's own full id, so firing the trigger with that id completes it.
 */
public class MvoAdvancementSystem {

    public static void grant(ServerPlayer player, String advancementId) {
        MvoTrigger.INSTANCE.trigger(player, advancementId);
    }
}
