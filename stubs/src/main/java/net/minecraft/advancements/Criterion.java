// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.advancements;

public record Criterion<T extends CriterionTriggerInstance>(CriterionTrigger<T> trigger, T triggerInstance) {
}
