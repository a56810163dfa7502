/*
 * Runs before the vanilla trim method and replaces its result when the addition is a glow ink sac
 * or a phantom membrane. The matching material is looked up by key in the running server's
 * registry. If it is found, a one-item copy of the base carrying the new trim is returned and
 * vanilla is skipped. Any missing piece, whether no server, another addition, no registry or no
 * material, returns early and leaves the vanilla result in place.
 */
package net.selnotro.mobs.mixin;

import java.util.Objects;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.SmithingTrimRecipe;
import net.minecraft.world.item.equipment.trim.ArmorTrim;
import net.minecraft.world.item.equipment.trim.TrimMaterial;
import net.minecraft.world.item.equipment.trim.TrimPattern;
import net.selnotro.mobs.MvoMobsServerState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Patcht das Anwenden von Rüstungsverzierungen am Schmiedetisch:
 * Ist das Zusatz-Item ein leuchtender Tintenbeutel oder eine Phantomhaut und
 * der Server-State bekannt, wird das passende datengetriebene Trim-Material
 * aus der Registry verwendet.
 */
@Mixin(SmithingTrimRecipe.class)
public abstract class SmithingTrimMixin {

    @Inject(
        method = "applyTrim",
        at = @At("HEAD"),
        cancellable = true
    )
    private static void mvo$injectCustomTrimMaterial(
            ItemStack base, ItemStack addition,
            Holder<TrimPattern> pattern,
            CallbackInfoReturnable<ItemStack> cir) {
        // MvoMobsServerState.server is read as a static field; while it is null the injection does
        // nothing.
        if (MvoMobsServerState.server == null) return;

        String materialKey = null;
        if (addition.is(Items.GLOW_INK_SAC)) {
            materialKey = "glow_ink_sac";
        } else if (addition.is(Items.PHANTOM_MEMBRANE)) {
            materialKey = "phantom_membrane";
        }
        if (materialKey == null) return;

        Registry<TrimMaterial> registry = MvoMobsServerState.server.registryAccess()
                .lookup(Registries.TRIM_MATERIAL)
                .orElse(null);
        if (registry == null) return;

        // The key uses the minecraft namespace, so the data-driven materials must be registered as
        // minecraft:glow_ink_sac and minecraft:phantom_membrane or the lookup returns early.
        var key = ResourceKey.create(Registries.TRIM_MATERIAL,
                Identifier.fromNamespaceAndPath("minecraft", materialKey));
        var materialHolder = registry.get(key).orElse(null);
        if (materialHolder == null) return;

        // Schon gleich verziert? Dann gibt es kein Ergebnis.
        ArmorTrim existingTrim = base.get(DataComponents.TRIM);
        ArmorTrim newTrim = new ArmorTrim(materialHolder, pattern);
        // A base with no trim gives null here, which never equals the new trim, so it goes on to
        // build a result.
        if (Objects.equals(existingTrim, newTrim)) {
            cir.setReturnValue(ItemStack.EMPTY);
            return;
        }

        // copyWithCount(1) keeps the output to a single item even when the base stack is larger,
        // and the base stack itself is not changed.
        ItemStack result = base.copyWithCount(1);
        result.set(DataComponents.TRIM, newTrim);
        cir.setReturnValue(result);
    }
}
