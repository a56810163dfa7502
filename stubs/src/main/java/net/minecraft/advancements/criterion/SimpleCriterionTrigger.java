// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.advancements.criterion;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.server.level.ServerPlayer;

/** Fired for one player: awards every loaded criterion of this trigger whose instance matches. */
public abstract class SimpleCriterionTrigger<T extends SimpleCriterionTrigger.SimpleInstance> implements CriterionTrigger<T> {

    @SuppressWarnings("unchecked")
    protected void trigger(ServerPlayer player, Predicate<T> test) {
        // Scans every loaded advancement on each call, finished ones too; Minecraft checks only
        // the listeners this player registered for unfinished criteria.
        for (AdvancementHolder holder : player.level().getServer().getAdvancements().getAllAdvancements()) {
            holder.value().criteria().forEach((name, criterion) -> {
                if (criterion.trigger() != this) return;
                T instance = ((Criterion<T>) criterion).triggerInstance();
                boolean playerOk = instance.player().map(p -> p.matches(player)).orElse(true);
                if (playerOk && test.test(instance)) player.getAdvancements().award(holder, name);
            });
        }
    }

    public interface SimpleInstance extends CriterionTriggerInstance {
        Optional<ContextAwarePredicate> player();
    }
}
