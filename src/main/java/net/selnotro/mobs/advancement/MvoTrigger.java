/*
 * A custom advancement criterion trigger, registered under the id mvo_mobs:mvo_trigger. Each
 * advancement criterion decodes into an Instance with an optional player predicate and an optional
 * key. Calling trigger(player, key) fires every criterion of that player that matches the key.
 */
package net.selnotro.mobs.advancement;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.advancements.criterion.ContextAwarePredicate;
import net.minecraft.advancements.criterion.SimpleCriterionTrigger;
import net.minecraft.server.level.ServerPlayer;

public class MvoTrigger extends SimpleCriterionTrigger<MvoTrigger.Instance> {

	public static final MvoTrigger INSTANCE = new MvoTrigger();

	@Override
	public Codec<Instance> codec() {
		return Instance.CODEC;
	}

	public void trigger(ServerPlayer player, String key) {
		// An instance with no key matches any call; an instance with key "x" matches only
		// trigger(player, "x").
		trigger(player, inst -> inst.key.isEmpty() || inst.key.get().equals(key));
	}

	public static void register() {
		// Advancement files refer to this trigger by the id string given here.
		CriteriaTriggers.register("mvo_mobs:mvo_trigger", INSTANCE);
	}

	public record Instance(Optional<ContextAwarePredicate> player, Optional<String> key)
			implements SimpleInstance {
		public static final Codec<Instance> CODEC = RecordCodecBuilder.create(i -> i.group(
				ContextAwarePredicate.CODEC.optionalFieldOf("player").forGetter(Instance::player),
				Codec.STRING.optionalFieldOf("key").forGetter(Instance::key)
		).apply(i, Instance::new));
	}
}
