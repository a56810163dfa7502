/*
 * Registers the mod's potion recipes at the head of addVanillaMixes, so they enter the brewing
 * builder before vanilla's own mixes. Each addStartMix pairs an ingredient with a potion brewed
 * from the builder's starting base. The ingredients and results come from MvoMobsItems and
 * MvoMobsPotions, plus the vanilla poisonous potato.
 */
package net.selnotro.mobs.mixin;

import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionBrewing;
import net.selnotro.mobs.item.MvoMobsItems;
import net.selnotro.mobs.item.MvoMobsPotions;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PotionBrewing.class)
public class PotionBrewingMixin {

    @Inject(method = "addVanillaMixes", at = @At("HEAD"))
    private static void addMvoMixes(PotionBrewing.Builder builder, CallbackInfo ci) {
        // Normal potions
        builder.addStartMix(MvoMobsItems.BAT_WING,         MvoMobsPotions.ECHO);
        builder.addStartMix(MvoMobsItems.SONAR_PELLET,     MvoMobsPotions.PERCEPTION);
        builder.addStartMix(Items.POISONOUS_POTATO,        MvoMobsPotions.NAUSEA);
        // Rotten potions
        builder.addStartMix(MvoMobsItems.ROTTEN_CARROT,    MvoMobsPotions.ROTTEN_BLINDNESS);
        builder.addStartMix(MvoMobsItems.SPOILED_BEETROOT, MvoMobsPotions.SPOILED_SLOWNESS);
    }
}
