// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.serialization.Codec;

import net.minecraft.core.Holder;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** One entity's attribute instances, made from its type's supplier. */
public class AttributeMap {
    private final Map<Holder<Attribute>, AttributeInstance> instances = new LinkedHashMap<>();

    public AttributeMap(AttributeSupplier supplier) {
        supplier.baseValues().forEach((attribute, base) -> instances.put(attribute, new AttributeInstance(attribute, base)));
    }

    public AttributeInstance getInstance(Holder<Attribute> attribute) {
        return instances.get(attribute);
    }

    /** An attribute the entity does not have reads as its default. */
    public double getValue(Holder<Attribute> attribute) {
        AttributeInstance instance = instances.get(attribute);
        return instance == null ? attribute.value().getDefaultValue() : instance.getValue();
    }

    /** Saves each attribute's base value under the attribute's id. */
    public void save(ValueOutput output) {
        instances.forEach((attribute, instance) -> output.store(key(attribute), Codec.DOUBLE, instance.getBaseValue()));
    }

    /** Reads back the base values that {@link #save} wrote; a missing one keeps the type's default. */
    public void load(ValueInput input) {
        instances.forEach((attribute, instance) -> input.read(key(attribute), Codec.DOUBLE).ifPresent(instance::setBaseValue));
    }

    private static String key(Holder<Attribute> attribute) {
        return "attributes." + attribute.unwrapKey().orElseThrow().identifier();
    }
}
