/*
 * Boots a test world and checks that the mod's registrations, block hooks and mixins are in place.
 * For each built-in registry it compares the sorted paths of the mod's namespace with a fixed
 * list, so a missing or extra entry fails. It then checks composter chances, the ink sac's
 * dispenser behavior and the mixin interfaces on a bat and the player. Last, it audits the mixin
 * environment, runs twenty ticks and stops the server.
 */
package net.selnotro.mobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.ComposterBlock;
import net.minecraft.world.level.block.DispenserBlock;
import net.selnotro.mobs.entity.BatOwnerAccess;
import net.selnotro.mobs.entity.MvoMobsEntities;
import net.selnotro.mobs.entity.PlayerBatShoulderAccess;
import net.selnotro.mobs.item.MvoMobsItems;

/** The start job: the launcher loads the mod with its mixins and runs its entrypoints. */
class StartTest {

    /**
     * Keeps only ids in the "mvo_mobs" namespace and returns their paths in alphabetical order, so
     * the assertions do not depend on registry order. For example, "minecraft:stone" and
     * "mvo_mobs:guano" give ["guano"].
     */
    private static List<String> modIds(Iterable<Identifier> ids) {
        List<String> out = new java.util.ArrayList<>();
        ids.forEach(id -> { if (id.getNamespace().equals("mvo_mobs")) out.add(id.getPath()); });
        return out.stream().sorted().collect(Collectors.toList());
    }

    @Test
    void bootRegistersEverythingAndAppliesTheMixins() {
        MvoTestWorld world = MvoTestWorld.start();

        assertEquals(List.of("bat_wing", "blindness_arrow", "crop_scarecrow", "goat_milk_bucket", "guano",
                        "haunted_soil", "mvo_stew", "pitcher_pod", "rotten_carrot", "scarecrow", "sonar_pellet",
                        "spoiled_beetroot"),
                modIds(BuiltInRegistries.ITEM.keySet()));
        assertEquals(List.of("blindness_arrow", "crop_scarecrow", "ink_projectile", "scarecrow"),
                modIds(BuiltInRegistries.ENTITY_TYPE.keySet()));
        // Both scarecrow entity types must have a default attribute supplier registered, not just
        // an entity type.
        assertTrue(DefaultAttributes.hasSupplier(MvoMobsEntities.SCARECROW));
        assertTrue(DefaultAttributes.hasSupplier(MvoMobsEntities.CROP_SCARECROW));
        assertEquals(List.of("cauldron"), modIds(BuiltInRegistries.BLOCK_ENTITY_TYPE.keySet()));
        assertEquals(List.of("echo"), modIds(BuiltInRegistries.MOB_EFFECT.keySet()));
        assertEquals(List.of("echo", "nausea", "perception", "rotten_blindness", "spoiled_slowness"),
                modIds(BuiltInRegistries.POTION.keySet()));
        assertEquals(List.of("sonar_glow"), modIds(BuiltInRegistries.CONSUME_EFFECT_TYPE.keySet()));
        assertEquals(List.of("haunted_farmland"), modIds(BuiltInRegistries.BLOCK.keySet()));

        // A chance of 1.0 makes the composter level rise on every insert; the poisonous potato is
        // held to the same value as the mod's two items.
        assertEquals(1.0F, ComposterBlock.COMPOSTABLES.get(MvoMobsItems.ROTTEN_CARROT));
        assertEquals(1.0F, ComposterBlock.COMPOSTABLES.get(MvoMobsItems.SPOILED_BEETROOT));
        assertEquals(1.0F, ComposterBlock.COMPOSTABLES.get(Items.POISONOUS_POTATO));
        assertInstanceOf(InkSacDispenserBehavior.class, DispenserBlock.getBehavior(new ItemStack(Items.INK_SAC)));

        // A bat built directly here implements BatOwnerAccess only if the mixin was applied to the
        // Bat class.
        assertInstanceOf(BatOwnerAccess.class, new Bat(EntityType.BAT, world.level));
        assertInstanceOf(PlayerBatShoulderAccess.class, world.player);
        // Every mixin in the config applies to its target (defaultRequire 1 fails loudly otherwise).
        org.spongepowered.asm.mixin.MixinEnvironment.getCurrentEnvironment().audit();
        // Runs a second of game ticks with the mixed-in code active, then stops the server this
        // test started.
        world.tick(20);
        world.server.stop();
    }
}
