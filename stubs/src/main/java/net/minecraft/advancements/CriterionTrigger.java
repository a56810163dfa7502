// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.advancements;

import com.mojang.serialization.Codec;

/** A trigger that advancement criteria name; its codec decodes a criterion's conditions. */
public interface CriterionTrigger<T extends CriterionTriggerInstance> {
    Codec<T> codec();
}
