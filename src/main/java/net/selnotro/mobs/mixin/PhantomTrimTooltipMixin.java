/*
 * Appends a gray line about a 10% mob detection range reduction per piece to an item stack's
 * tooltip when the stack carries an armor trim whose material is the phantom_membrane trim
 * material in the minecraft namespace. Stacks with no trim, or with any other material, get the
 * vanilla tooltip unchanged.
 */
package net.selnotro.mobs.mixin;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.equipment.trim.ArmorTrim;
import net.minecraft.world.item.equipment.trim.TrimMaterial;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ItemStack.class)
public class PhantomTrimTooltipMixin {

    /**
     * Injecting at RETURN lets vanilla build the whole list first, so the extra line always lands
     * at the end of the tooltip.
     */
    @Inject(method = "getTooltipLines", at = @At("RETURN"))
    private void mvoPhantomTrimTooltip(
            Item.TooltipContext ctx,
            Player player,
            TooltipFlag flag,
            CallbackInfoReturnable<List<Component>> cir) {

        ItemStack self = (ItemStack) (Object) this;

        // Absent on untrimmed stacks, which returns before any key is built.
        ArmorTrim trim = self.get(DataComponents.TRIM);
        if (trim == null) return;

        // The key is compared by registry and identifier, so a fresh key made on each call still
        // matches the registered material.
        ResourceKey<TrimMaterial> phantomKey = ResourceKey.create(
                Registries.TRIM_MATERIAL,
                Identifier.fromNamespaceAndPath("minecraft", "phantom_membrane")
        );

        if (!trim.material().is(phantomKey)) return;

        // The text is fixed and is not multiplied by how many trimmed pieces are worn.
        cir.getReturnValue().add(
                Component.literal("-10% mob detection range per piece")
                        .withStyle(ChatFormatting.GRAY)
        );
    }
}
