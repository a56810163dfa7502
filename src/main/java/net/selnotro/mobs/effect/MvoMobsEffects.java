/*
 * Registers the echo mob effect under the mvo_mobs namespace and keeps the resulting holder in a
 * static field for other code to apply.
 */
package net.selnotro.mobs.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffect;

public class MvoMobsEffects {

    /**
     * Null until register() runs, so any read must come after registration.
     */
    public static Holder<MobEffect> ECHO;

    public static void register() {
        ECHO = Registry.registerForHolder(
                BuiltInRegistries.MOB_EFFECT,
                Identifier.fromNamespaceAndPath("mvo_mobs", "echo"),
                new EchoEffect()
        );
    }
}
