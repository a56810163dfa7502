// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

/** A count of one item with its data components (the item's defaults, then this stack's changes). */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);

    /** Saved as {"id", "count", "components": only those that differ from the item's defaults}. */
    public static final Codec<ItemStack> CODEC = Codec.of(ItemStack::write, ItemStack::read);

    private static Object write(ItemStack stack) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", String.valueOf(BuiltInRegistries.ITEM.getKey(stack.getItem())));
        map.put("count", stack.getCount());
        Map<String, Object> components = new LinkedHashMap<>();
        // A component removed from the stack is not written, so it comes back on reading, whereas
        // Minecraft saves a removal as a key prefixed with '!'.
        stack.components.forEach((type, value) -> {
            if (type.codec() != null && !Objects.equals(stack.item.components().get(type), value)) {
                components.put(type.toString(), writeComponent(type, value));
            }
        });
        if (!components.isEmpty()) map.put("components", components);
        return map;
    }

    @SuppressWarnings("unchecked")
    private static <V> Object writeComponent(DataComponentType<V> type, Object value) {
        return type.codec().write((V) value);
    }

    private static DataResult<ItemStack> read(Object input) {
        Objects.requireNonNull(Items.AIR); // the vanilla items are registered when Items loads
        if (!(input instanceof Map<?, ?> map) || !(map.get("id") instanceof String id)) return DataResult.error("Not a stack: " + input);
        Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(id));
        if (item == null) return DataResult.error("Unknown item " + id);
        // Any count is accepted here, zero or negative too, whereas Minecraft's codec only allows
        // 1 to 99.
        ItemStack stack = new ItemStack(item, map.get("count") instanceof Number n ? n.intValue() : 1);
        if (map.get("components") instanceof Map<?, ?> components) {
            for (Map.Entry<?, ?> e : components.entrySet()) {
                DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(Identifier.parse((String) e.getKey()));
                if (type == null || type.codec() == null) return DataResult.error("Unknown component " + e.getKey());
                DataResult<?> value = type.codec().read(e.getValue());
                if (value.error().isPresent()) return DataResult.error(value.error().get());
                stack.components.put(type, value.getOrThrow());
            }
        }
        return DataResult.success(stack);
    }

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
        this.components = item == null ? new HashMap<>() : new HashMap<>(item.components());
    }

    private ItemStack(ItemStack other, int count) {
        this.item = other.item;
        this.count = count;
        this.components = new HashMap<>(other.components);
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean is(Item other) {
        return !isEmpty() && item == other;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void grow(int n) {
        count += n;
    }

    public void shrink(int n) {
        count -= n;
    }

    /** Uses up n items unless the entity is a creative player. */
    public void consume(int n, LivingEntity entity) {
        if (!(entity instanceof Player p && p.isCreative())) shrink(n);
    }

    /** Takes up to n items off this stack into a new one. */
    public ItemStack split(int n) {
        int taken = Math.min(n, getCount());
        ItemStack out = copyWithCount(taken);
        shrink(taken);
        return out;
    }

    public int getMaxStackSize() {
        return getOrDefault(DataComponents.MAX_STACK_SIZE, 1);
    }

    public ItemStack copy() {
        return isEmpty() ? EMPTY : new ItemStack(this, count);
    }

    public ItemStack copyWithCount(int n) {
        return isEmpty() ? EMPTY : new ItemStack(this, n);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        return isEmpty() ? null : (T) components.get(type);
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    public boolean has(DataComponentType<?> type) {
        return !isEmpty() && components.containsKey(type);
    }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<T> type, T value) {
        return value == null ? (T) components.remove(type) : (T) components.put(type, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T remove(DataComponentType<? extends T> type) {
        return (T) components.remove(type);
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && (a.isEmpty() && b.isEmpty() || a.components.equals(b.components));
    }

    public ItemStack finishUsingItem(Level level, LivingEntity entity) {
        return getItem().finishUsingItem(this, level, entity);
    }

    public boolean releaseUsing(Level level, LivingEntity entity, int timeLeft) {
        return getItem().releaseUsing(this, level, entity, timeLeft);
    }

    public int getUseDuration(LivingEntity entity) {
        return getItem().getUseDuration(this, entity);
    }

    public ItemUseAnimation getUseAnimation() {
        return getItem().getUseAnimation(this);
    }

    /**
     * Ignores the custom_name and item_name components, which Minecraft's stack shows in place of
     * the item's name.
     */
    public Component getHoverName() {
        return getItem().getName();
    }

    /** The name, then what the item adds. */
    public List<Component> getTooltipLines(Item.TooltipContext context, Player player, TooltipFlag flag) {
        // Minecraft also adds lines from components such as enchantments and attribute modifiers,
        // but this stub adds none.
        List<Component> lines = new ArrayList<>();
        lines.add(getHoverName());
        getItem().appendHoverText(this, context, TooltipDisplay.DEFAULT, lines::add, flag);
        return lines;
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
