// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.advancements;

/** A criterion's decoded conditions. */
public interface CriterionTriggerInstance {
}
