/*
 * Registers five potion types under mvo_mobs and keeps their registry holders in static fields,
 * which stay null until register() runs. Durations are in ticks, at 20 ticks per second.
 */
package net.selnotro.mobs.item;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.alchemy.Potion;
import net.selnotro.mobs.effect.MvoMobsEffects;

public class MvoMobsPotions {

    public static Holder<Potion> ECHO;
    public static Holder<Potion> PERCEPTION;
    public static Holder<Potion> NAUSEA;
    public static Holder<Potion> ROTTEN_BLINDNESS;
    public static Holder<Potion> SPOILED_SLOWNESS;

    public static void register() {
        // Echo II lasts 200 ticks, or 10 seconds. PERCEPTION below uses the same effect and
        // duration at level I, so the two potions differ only in level.
        ECHO = Registry.registerForHolder(BuiltInRegistries.POTION, Identifier.fromNamespaceAndPath("mvo_mobs", "echo"),
                new Potion("echo", new MobEffectInstance(MvoMobsEffects.ECHO, 200, 1)));

        PERCEPTION = Registry.registerForHolder(BuiltInRegistries.POTION, Identifier.fromNamespaceAndPath("mvo_mobs", "perception"),
                new Potion("perception", new MobEffectInstance(MvoMobsEffects.ECHO, 200, 0)));

        // 600 ticks is 30 seconds of Nausea I.
        NAUSEA = Registry.registerForHolder(BuiltInRegistries.POTION, Identifier.fromNamespaceAndPath("mvo_mobs", "nausea"),
                new Potion("nausea", new MobEffectInstance(MobEffects.NAUSEA, 600, 0)));

        // Blindness lasts 400 ticks here, or 20 seconds. The spoiled slowness below is Slowness II
        // for 30 seconds.
        ROTTEN_BLINDNESS = Registry.registerForHolder(BuiltInRegistries.POTION, Identifier.fromNamespaceAndPath("mvo_mobs", "rotten_blindness"),
                new Potion("rotten_blindness", new MobEffectInstance(MobEffects.BLINDNESS, 400, 0)));

        SPOILED_SLOWNESS = Registry.registerForHolder(BuiltInRegistries.POTION, Identifier.fromNamespaceAndPath("mvo_mobs", "spoiled_slowness"),
                new Potion("spoiled_slowness", new MobEffectInstance(MobEffects.SLOWNESS, 600, 1)));
    }
}
