/*
 * Adds one gray tooltip line per ingredient to stew stacks, reading a list of item stacks stored
 * under the "ingredients" key of the stack's custom data. A stack with no custom data, or with no
 * such key, shows only the base tooltip lines.
 */
package net.selnotro.mobs.item;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.TooltipDisplay;

public class MvoStewItem extends Item {

    public MvoStewItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display,
                                Consumer<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, display, tooltip, flag);
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        if (data == null) return;
        CompoundTag tag = data.copyTag();
        Tag raw = tag.get("ingredients");
        if (raw == null) return;
        // An ingredients list that fails to decode becomes an empty list, so no lines are added. It
        // is read with the registries, where the context has them, as it was stored with them.
        HolderLookup.Provider registries = context.registries();
        // With no registries in the context, the list is parsed with plain NBT ops instead.
        List<ItemStack> ingredients = ItemStack.CODEC.listOf()
                .parse(registries == null ? NbtOps.INSTANCE : registries.createSerializationContext(NbtOps.INSTANCE), raw)
                .result()
                .orElse(List.of());
        for (ItemStack ingredient : ingredients) {
            // Each entry becomes "- " followed by the ingredient's display name, so a stew of a
            // carrot and a potato adds two lines.
            tooltip.accept(Component.literal("- ")
                    .append(ingredient.getHoverName())
                    .withStyle(ChatFormatting.GRAY));
        }
    }
}
