// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.item.consume_effects;

import com.mojang.serialization.MapCodec;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Something that happens to the consumer when an item is consumed. */
public interface ConsumeEffect {
    Type<? extends ConsumeEffect> getType();

    /** Applies the effect; true when it did something. */
    boolean apply(Level level, ItemStack stack, LivingEntity consumer);

    record Type<T extends ConsumeEffect>(MapCodec<T> codec, StreamCodec<FriendlyByteBuf, T> streamCodec) {
    }
}
