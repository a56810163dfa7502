// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.item.component.Consumables;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/**
 * A kind of item: its default data components and what using it does. The default behaviour is
 * that of a consumable (eat or drink it over its use duration, then apply its food and effects).
 */
public class Item {
    private final Map<DataComponentType<?>, Object> components;
    private final Item useRemainder;
    private final ResourceKey<Item> id;

    public Item(Properties properties) {
        this.components = Map.copyOf(properties.components);
        this.useRemainder = properties.useRemainder;
        this.id = properties.id;
    }

    Map<DataComponentType<?>, Object> components() {
        return components;
    }

    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (!components.containsKey(DataComponents.CONSUMABLE)) return InteractionResult.PASS;
        player.startUsingItem(hand);
        return InteractionResult.CONSUME;
    }

    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    /**
     * Ends a use that ran its full duration; a consumable is consumed and the leftover returned, or
     * the use remainder once none is left.
     */
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        Consumable consumable = stack.get(DataComponents.CONSUMABLE);
        if (consumable == null) return stack;
        ItemStack left = consumable.onConsume(level, entity, stack);
        boolean creative = entity instanceof Player p && p.isCreative();
        if (left.isEmpty() && useRemainder != null && !creative) return new ItemStack(useRemainder);
        return left;
    }

    /** Ends a use let go before its full duration; true when that did something. */
    public boolean releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        return false;
    }

    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        Consumable consumable = stack.get(DataComponents.CONSUMABLE);
        return consumable == null ? 0 : consumable.consumeTicks();
    }

    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        Consumable consumable = stack.get(DataComponents.CONSUMABLE);
        return consumable == null ? ItemUseAnimation.NONE : consumable.animation();
    }

    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                Consumer<Component> tooltip, TooltipFlag flag) {
    }

    public String getDescriptionId() {
        Identifier key = BuiltInRegistries.ITEM.getKey(this);
        if (key == null && id != null) key = id.identifier();
        return key == null ? "item.unregistered" : "item." + key.getNamespace() + "." + key.getPath();
    }

    public Component getName() {
        return Component.translatable(getDescriptionId());
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.ITEM.getKey(this));
    }

    /** What a tooltip is built for (registries, the game's state); the stand-in needs none of it. */
    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() { };

        /** The registries that data-driven entries are read with; the empty context has none. */
        default HolderLookup.Provider registries() {
            return null;
        }
    }

    public static class Properties {
        private final Map<DataComponentType<?>, Object> components = new HashMap<>();
        private Item useRemainder;
        private ResourceKey<Item> id;

        public Properties() {
            components.put(DataComponents.MAX_STACK_SIZE, 64);
        }

        public <T> Properties component(DataComponentType<T> type, T value) {
            components.put(type, value);
            return this;
        }

        public Properties stacksTo(int max) {
            return component(DataComponents.MAX_STACK_SIZE, max);
        }

        /** Food that is eaten as food is by default (unless a consumable is given too). */
        public Properties food(net.minecraft.world.food.FoodProperties food) {
            components.putIfAbsent(DataComponents.CONSUMABLE, Consumables.defaultFood().build());
            return component(DataComponents.FOOD, food);
        }

        /** What the item turns into once used up, as a bowl after a stew. */
        public Properties usingConvertsTo(Item item) {
            this.useRemainder = item;
            return this;
        }

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }
    }
}
