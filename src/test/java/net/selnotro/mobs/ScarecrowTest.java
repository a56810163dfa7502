/*
 * Exercises the mod's scarecrow and crop scarecrow in a live world. It covers placing them from
 * items, putting on and taking off heads and armour, and luring phantoms at night with a light
 * block. It also covers halved follow range for mobs that match the head, torchflower fuel, crop
 * growth boosts shared between two crop scarecrows, protection from trampling, hit flashes, drops,
 * and the client renderers' extracted flags and submitted passes. Each test builds a world with
 * world() and spawns through small factory helpers. It then reads block states, attributes, item
 * entities or render submissions as its results. describe() turns drops into "path xcount"
 * strings, so whole drop lists can be compared in order.
 */
package net.selnotro.mobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.vertex.PoseStack;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.phys.AABB;
import net.selnotro.mobs.client.CropScarecrowRenderState;
import net.selnotro.mobs.client.ScarecrowRenderState;
import net.selnotro.mobs.entity.CropScarecrowEntity;
import net.selnotro.mobs.entity.MvoMobsEntities;
import net.selnotro.mobs.entity.ScarecrowEntity;
import net.selnotro.mobs.item.MvoMobsItems;

/** Scarecrows and crop scarecrows. */
class ScarecrowTest {

    /** A world with a stone floor at y 64 around the origin and the player standing on it. */
    private static MvoTestWorld world() {
        MvoTestWorld world = MvoTestWorld.start();
        // The floor is at y 64, so every helper spawns at y 65, and crops sit at y 65 on farmland
        // at y 64.
        world.fill(-20, 64, -20, 20, 64, 20, Blocks.STONE);
        // The player starts at z −6.5, away from the origin where most scarecrows are placed.
        world.player.setPos(0.5, 65, -6.5);
        return world;
    }

    private static ScarecrowEntity scarecrow(MvoTestWorld world, double x, double z) {
        // Create is called with SPAWN_ITEM_USE for the scarecrows, NATURAL for other mobs and LOAD
        // for reloads.
        return world.spawn(MvoMobsEntities.SCARECROW.create(world.level, EntitySpawnReason.SPAWN_ITEM_USE), x, 65, z);
    }

    private static CropScarecrowEntity cropScarecrow(MvoTestWorld world, double x, double z) {
        return world.spawn(MvoMobsEntities.CROP_SCARECROW.create(world.level, EntitySpawnReason.SPAWN_ITEM_USE), x, 65, z);
    }

    private static <T extends Entity> T mob(MvoTestWorld world, EntityType<T> type, double x, double z) {
        return world.spawn(type.create(world.level, EntitySpawnReason.NATURAL), x, 65, z);
    }

    private static BlockPos crop(MvoTestWorld world, int x, int z) {
        // Farmland replaces the stone floor block so that the wheat above it, at default age 0,
        // can grow. The tests count a crop as grown once age() reaches 2.
        world.level.setBlock(new BlockPos(x, 64, z), Blocks.FARMLAND.defaultBlockState(), 3);
        world.level.setBlock(new BlockPos(x, 65, z), Blocks.WHEAT.defaultBlockState(), 3);
        return new BlockPos(x, 65, z);
    }

    private static int age(MvoTestWorld world, BlockPos pos) {
        return world.level.getBlockState(pos).getValue(CropBlock.AGE);
    }

    private static List<ItemStack> drops(MvoTestWorld world) {
        // Removed item entities are filtered out, so stacks that were picked up or discarded do
        // not count.
        return world.level.getAllEntities().stream()
                .filter(e -> e instanceof ItemEntity && !e.isRemoved()).map(e -> ((ItemEntity) e).getItem()).toList();
    }

    /** Saves the entity and loads the save into a new one of its type. */
    @SuppressWarnings("unchecked")
    private static <T extends Entity> T reloaded(MvoTestWorld world, T entity) {
        // A fresh entity of the same type is loaded from the save, so only saved state carries
        // over.
        return world.load((T) entity.getType().create(world.level, EntitySpawnReason.LOAD), world.save(entity));
    }

    @Test
    void placingPutsEachScarecrowOnTheClickedBlockAndItFallsAndStandsStill() {
        MvoTestWorld world = world();
        ItemStack held = world.hold(new ItemStack(MvoMobsItems.SCARECROW));
        world.useOn(new BlockPos(2, 64, 2), Direction.UP);
        // Placing in survival uses up the single item, and the scarecrow is centred on the clicked
        // block at x 2.5.
        assertTrue(held.isEmpty());
        ScarecrowEntity scarecrow = world.level.getEntitiesOfClass(ScarecrowEntity.class,
                new AABB(new BlockPos(2, 65, 2))).get(0);
        assertEquals(2.5, scarecrow.getX());

        // Creative keeps the item; placed beside a pillar, the crop scarecrow falls.
        world.player.getAbilities().instabuild = true;
        world.level.setBlock(new BlockPos(6, 70, 0), Blocks.STONE.defaultBlockState(), 3);
        held = world.hold(new ItemStack(MvoMobsItems.CROP_SCARECROW));
        // Clicking the east face of the stone at (6, 70, 0) puts the crop scarecrow in the block
        // beside it, at x 7 and y 70. 40 ticks bring it down to the floor at y 65.
        world.useOn(new BlockPos(6, 70, 0), Direction.EAST);
        assertEquals(1, held.getCount());
        CropScarecrowEntity crop = world.level.getEntitiesOfClass(CropScarecrowEntity.class,
                new AABB(new BlockPos(7, 70, 0))).get(0);
        world.tick(40);
        assertEquals(65.0, crop.getY(), 1.0E-6);
        assertTrue(crop.onGround());

        // Hits and mobs do not move them.
        world.player.attack(scarecrow);
        mob(world, EntityType.ZOMBIE, 2.6, 2.5);
        world.tick(2);
        // After a player hit and a zombie spawned 0.1 away, the scarecrow is still exactly at
        // (2.5, 2.5).
        assertEquals(2.5, scarecrow.getX(), 1.0E-9);
        assertEquals(2.5, scarecrow.getZ(), 1.0E-9);
    }

    @Test
    void aHeadIsPutOnKeptByCreativeSavedAndTakenBackBySneaking() {
        MvoTestWorld world = world();
        ScarecrowEntity scarecrow = scarecrow(world, 0.5, 0.5);
        ItemStack head = world.hold(new ItemStack(Items.ZOMBIE_HEAD));
        world.interact(scarecrow);
        // A zombie head gives the head type "zombie" and leaves the hand.
        assertEquals("zombie", scarecrow.getHeadType());
        assertTrue(head.isEmpty());
        // A second head does not replace the first.
        ItemStack skull = world.hold(new ItemStack(Items.SKELETON_SKULL));
        world.interact(scarecrow);
        assertEquals(1, skull.getCount());

        assertEquals("zombie", reloaded(world, scarecrow).getHeadType());

        world.hold(ItemStack.EMPTY);
        world.player.setShiftKeyDown(true);
        world.interact(scarecrow);
        // Sneaking with an empty hand clears the head type to empty and gives the zombie head
        // back.
        assertEquals("", scarecrow.getHeadType());
        assertTrue(world.player.getInventory().hasAnyMatching(s -> s.is(Items.ZOMBIE_HEAD)));

        world.player.setShiftKeyDown(false);
        world.player.getAbilities().instabuild = true;
        ItemStack dragon = world.hold(new ItemStack(Items.DRAGON_HEAD));
        world.interact(scarecrow);
        // In creative the dragon head goes on, but the held stack keeps its count of 1.
        assertEquals("dragon", scarecrow.getHeadType());
        assertEquals(1, dragon.getCount());

        // With a full inventory, the head taken back by the empty off hand drops at the player.
        world.fillInventory();
        world.player.setShiftKeyDown(true);
        // The off hand is empty, so this sneaking off-hand click removes the head. With all 36
        // slots full of wheat, the head is the only new drop.
        world.player.gameMode.interact(scarecrow, InteractionHand.OFF_HAND);
        assertEquals(List.of("dragon_head x1"), describe(drops(world)));
    }

    @Test
    void atNightWithPhantomsItGlowsDrawsThemAndWardsThePlayerAndByDayTheLightGoes() {
        MvoTestWorld world = world();
        ScarecrowEntity scarecrow = scarecrow(world, 0.5, 0.5);
        Phantom near = mob(world, EntityType.PHANTOM, 10.5, 0.5);
        Phantom far = mob(world, EntityType.PHANTOM, 50.5, 0.5);
        near.setTarget(world.player);
        // Setting day time to 13999 and running 20 ticks puts the world at night.
        world.level.setDayTime(14000 - 1);
        world.tick(20);

        // Both phantoms are redirected: the one 10 away that was chasing the player, and the one
        // 50 away.
        assertSame(scarecrow, near.getTarget());
        assertSame(scarecrow, far.getTarget());
        assertTrue(scarecrow.isPhantomsNearby());
        BlockPos at = new BlockPos(0, 65, 0);
        // While phantoms are near, a level 3 light block stands in the scarecrow's block, and the
        // player earns the night_ward advancement.
        assertEquals(3, world.level.getBlockState(at).getValue(LightBlock.LEVEL));
        assertTrue(world.player.getAdvancements().isDone(Identifier.parse("mvo_mobs:adventure/night_ward")));

        // 25000 is day time 1000 of the next day. 20 ticks later the flag has cleared and the
        // light block is gone.
        world.level.setDayTime(24000 + 1000);
        world.tick(20);
        assertFalse(scarecrow.isPhantomsNearby());
        assertTrue(world.level.getBlockState(at).isAir());
    }

    @Test
    void aHeadHalvesTheFollowRangeOfMatchingMobsAndDropsPlayersBeyondIt() {
        MvoTestWorld world = world();
        ScarecrowEntity scarecrow = scarecrow(world, 0.5, 0.5);
        Zombie zombie = mob(world, EntityType.ZOMBIE, 10.5, 0.5);
        Creeper creeper = mob(world, EntityType.CREEPER, -10.5, 0.5);
        world.player.setPos(10.5, 65, -10.5); // 11 from the zombie: within 17.5
        zombie.setTarget(world.player);
        world.hold(new ItemStack(Items.ZOMBIE_HEAD));
        world.interact(scarecrow);
        world.tick(20);

        AttributeInstance range = zombie.getAttribute(Attributes.FOLLOW_RANGE);
        // Worked: the zombie's follow range of 35, halved, is 17.5, so the player 11 away stays
        // targeted. The creeper does not match the head and keeps 16.
        assertEquals(17.5, range.getValue(), 1.0E-9);
        assertSame(world.player, zombie.getTarget());
        assertEquals(16.0, creeper.getAttribute(Attributes.FOLLOW_RANGE).getValue(), 1.0E-9);

        // A player 20 away is beyond the reduced range; the modifier is added only once.
        world.player.setPos(10.5, 65, -19.5);
        world.tick(20);
        // At 20 from the zombie, the player is beyond 17.5, so the target is dropped. The range is
        // still 17.5, which shows the halving was not applied twice.
        assertNull(zombie.getTarget());
        assertEquals(17.5, range.getValue(), 1.0E-9);

        // Taken off, the head gives the zombie its range back; swapped for a creeper head, the creeper is halved.
        world.player.setShiftKeyDown(true);
        world.hold(ItemStack.EMPTY);
        world.interact(scarecrow);
        // Taking the head off restores the zombie's 35 at once.
        assertEquals(35.0, range.getValue(), 1.0E-9);
        world.player.setShiftKeyDown(false);
        world.hold(new ItemStack(Items.CREEPER_HEAD));
        world.interact(scarecrow);
        world.tick(20);
        assertEquals(35.0, range.getValue(), 1.0E-9);
        AttributeInstance creeperRange = creeper.getAttribute(Attributes.FOLLOW_RANGE);
        // With a creeper head on, the zombie stays at 35 and the creeper is halved from 16 to 8.
        assertEquals(8.0, creeperRange.getValue(), 1.0E-9);

        // A creeper gone beyond the wide box, and one near the scarecrow when it dies, get it back too.
        creeper.setPos(-50.5, 65, 0.5);
        world.tick(20);
        // At x −50.5 the creeper is outside the wide box and back to 16. Moved back to x −10.5, it
        // is halved again.
        assertEquals(16.0, creeperRange.getValue(), 1.0E-9);
        creeper.setPos(-10.5, 65, 0.5);
        world.tick(20);
        assertEquals(8.0, creeperRange.getValue(), 1.0E-9);
        world.player.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(50);
        world.player.attack(scarecrow);
        // Killing the scarecrow with a 50-damage hit gives the nearby creeper back its 16.
        assertEquals(16.0, creeperRange.getValue(), 1.0E-9);
    }

    @Test
    void cropScarecrowWearsArmourAndTakesTorchflowerFuelUpTo32() {
        MvoTestWorld world = world();
        CropScarecrowEntity crop = cropScarecrow(world, 0.5, 0.5);
        ItemStack helmet = world.hold(new ItemStack(Items.LEATHER_HELMET));
        // The helmet and the chestplate go from the hand into the empty head and chest slots.
        world.interact(crop);
        ItemStack chest = world.hold(new ItemStack(Items.LEATHER_CHESTPLATE));
        world.interact(crop);
        assertTrue(helmet.isEmpty() && chest.isEmpty());
        assertTrue(crop.getItemBySlot(EquipmentSlot.HEAD).is(Items.LEATHER_HELMET));
        assertTrue(crop.getItemBySlot(EquipmentSlot.CHEST).is(Items.LEATHER_CHESTPLATE));

        ItemStack flowers = world.hold(new ItemStack(Items.TORCHFLOWER, 40));
        // Worked: 33 clicks with 40 flowers. Fuel stops at 32, so the 33rd click takes nothing and
        // 8 flowers are left.
        for (int i = 0; i < 33; i++) world.interact(crop);
        assertEquals(32, crop.getBulbFuel());
        assertEquals(8, flowers.getCount());

        assertEquals(32, reloaded(world, crop).getBulbFuel());

        // An empty hand takes the chestplate; sneaking, the helmet (both go to the first free slot).
        world.player.getInventory().setSelectedSlot(8);
        // An empty hand without sneaking takes the chestplate first; sneaking then takes the
        // helmet.
        world.interact(crop);
        assertTrue(crop.getItemBySlot(EquipmentSlot.CHEST).isEmpty());
        assertFalse(crop.getItemBySlot(EquipmentSlot.HEAD).isEmpty());
        world.player.setShiftKeyDown(true);
        world.interact(crop);
        assertTrue(crop.getItemBySlot(EquipmentSlot.HEAD).isEmpty());
        assertTrue(world.player.getInventory().hasAnyMatching(s -> s.is(Items.LEATHER_HELMET)));
        assertTrue(world.player.getInventory().hasAnyMatching(s -> s.is(Items.LEATHER_CHESTPLATE)));

        // With a full inventory, each piece taken by the empty off hand drops at the player.
        crop.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.LEATHER_HELMET));
        crop.setItemSlot(EquipmentSlot.CHEST, new ItemStack(Items.LEATHER_CHESTPLATE));
        world.fillInventory();
        // Sneaking is still on, so the first off-hand click takes the helmet. After sneaking
        // stops, the second click takes the chestplate, and both pieces drop in that order.
        world.player.gameMode.interact(crop, InteractionHand.OFF_HAND);
        world.player.setShiftKeyDown(false);
        world.player.gameMode.interact(crop, InteractionHand.OFF_HAND);
        assertEquals(List.of("leather_helmet x1", "leather_chestplate x1"), describe(drops(world)));
    }

    @Test
    void cropScarecrowGrowsOneCropAfter200TicksAndTwoWithFuelAndPushesMobsAway() {
        MvoTestWorld world = world();
        // A fixed seed makes it repeatable which of the two crops is boosted at tick 200.
        world.level.getRandom().setSeed(8);
        CropScarecrowEntity crop = cropScarecrow(world, 0.5, 0.5);
        BlockPos a = crop(world, 2, 2);
        BlockPos b = crop(world, -2, 3);
        Zombie zombie = mob(world, EntityType.ZOMBIE, 2.5, 0.5);
        world.tick(20);
        // Within 20 ticks, the zombie spawned 2 blocks away is pushed beyond x 2.7.
        assertTrue(zombie.getX() > 2.7, "pushed away: " + zombie.getX());

        world.tick(179);
        // After 199 ticks neither crop has reached age 2. The 200th tick grows exactly one of
        // them.
        assertTrue(age(world, a) < 2 && age(world, b) < 2);
        world.tick(1);
        assertEquals(1, (age(world, a) >= 2 ? 1 : 0) + (age(world, b) >= 2 ? 1 : 0));

        // With fuel, the next boost grows two crops and burns one fuel.
        world.level.setBlock(a, Blocks.WHEAT.defaultBlockState(), 3);
        world.level.setBlock(b, Blocks.WHEAT.defaultBlockState(), 3);
        world.hold(new ItemStack(Items.TORCHFLOWER, 2));
        // Two torchflowers give fuel 2. Within 150 ticks both crops grow and one fuel is burned,
        // leaving 1.
        world.interact(crop);
        world.interact(crop);
        world.tick(150);
        assertTrue(age(world, a) >= 2 && age(world, b) >= 2);
        assertEquals(1, crop.getBulbFuel());
    }

    @Test
    void aCropNearTwoCropScarecrowsIsLeftToTheNearerOneAndATieToTheFirst() {
        MvoTestWorld world = world();
        cropScarecrow(world, 0.5, 0.5);
        BlockPos shared = crop(world, 4, 4); // 5.7 from the first, 2 from the second
        BlockPos tied = crop(world, 3, 2); // 3.6 from each
        // The first crop scarecrow runs 100 ticks alone before the second is placed. At 200 ticks
        // the first boosts only the tied crop, because the shared crop is nearer the second.
        world.tick(100);
        cropScarecrow(world, 6.5, 4.5);
        world.tick(100);
        assertTrue(age(world, shared) < 2);
        assertTrue(age(world, tied) >= 2);
        // Once the second has run 200 ticks of its own, it grows the shared crop.
        world.tick(100);
        assertTrue(age(world, shared) >= 2);
    }

    @Test
    void farmlandNearACropScarecrowIsNotTrampled() {
        MvoTestWorld world = world();
        cropScarecrow(world, 0.5, 0.5);
        // One farmland tile lies 3 from the crop scarecrow and one lies 15 away, and a zombie
        // drops onto each from y 68.
        for (int x : new int[] {3, 15}) {
            world.level.setBlock(new BlockPos(x, 64, 0), Blocks.FARMLAND.defaultBlockState(), 3);
            world.spawn(EntityType.ZOMBIE.create(world.level, EntitySpawnReason.NATURAL), x + 0.5, 68, 0.5);
        }
        world.tick(30);
        assertTrue(world.level.getBlockState(new BlockPos(3, 64, 0)).is(Blocks.FARMLAND));
        // Within 30 ticks only the far tile is trampled to dirt.
        assertTrue(world.level.getBlockState(new BlockPos(15, 64, 0)).is(Blocks.DIRT));
    }

    @Test
    void hitsFlashWithHayAndKilledEachDropsItsOwnItems() {
        MvoTestWorld world = world();
        ScarecrowEntity scarecrow = scarecrow(world, 0.5, 0.5);
        CropScarecrowEntity crop = cropScarecrow(world, 10.5, 0.5);
        world.player.attack(scarecrow);
        world.player.attack(crop);
        assertTrue(scarecrow.isHit() && crop.isHit());
        // Both report isHit, but only the crop scarecrow starts the 10-tick hurt flash. Block
        // particles mark the hits.
        assertEquals(0, scarecrow.hurtTime); // no red flash for the scarecrow
        assertEquals(10, crop.hurtTime);
        assertTrue(world.level.particles.stream().anyMatch(p -> p.what() instanceof BlockParticleOption));
        world.tick(10);
        // The scarecrow's hit flag clears within 10 ticks, and the crop scarecrow's between 10 and
        // 15.
        assertFalse(scarecrow.isHit());
        assertTrue(crop.isHit());
        world.tick(5);
        assertFalse(crop.isHit());

        // A light block placed in the scarecrow's block shows that the scarecrow's death removes
        // it.
        world.level.setBlock(new BlockPos(0, 65, 0), Blocks.LIGHT.defaultBlockState(), 3);
        world.player.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(50);
        world.player.attack(scarecrow);
        assertTrue(scarecrow.isRemoved());
        assertTrue(world.level.getBlockState(new BlockPos(0, 65, 0)).isAir());
        // A plain scarecrow drops one hay block and one phantom membrane.
        assertEquals(List.of("hay_block x1", "phantom_membrane x1"), describe(drops(world)));

        // Earlier drops are discarded, so the crop scarecrow's drop list stands alone.
        world.level.getAllEntities().stream().filter(e -> e instanceof ItemEntity).forEach(Entity::discard);
        crop.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.LEATHER_HELMET));
        crop.setItemSlot(EquipmentSlot.CHEST, new ItemStack(Items.LEATHER_CHESTPLATE));
        crop.addFuel(5);
        world.player.attack(crop);
        // The crop scarecrow drops hay, its helmet and chestplate, and its 5 fuel as torchflowers,
        // in that order.
        assertEquals(List.of("hay_block x1", "leather_helmet x1", "leather_chestplate x1", "torchflower x5"),
                describe(drops(world)));
    }

    private static List<String> describe(List<ItemStack> stacks) {
        // Each entry is the item's registry path plus its count, for example "hay_block x1".
        return stacks.stream().map(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).getPath() + " x" + s.getCount()).toList();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static EntityRenderer renderer(Entity entity) {
        // The renderer comes from the provider registered for the entity's type and is given a new
        // model set and item model resolver.
        return EntityRendererRegistry.get(entity.getType())
                .create(new EntityRendererProvider.Context(new EntityModelSet(), new ItemModelResolver()));
    }

    /** Extracts and submits one frame; returns what was submitted. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<SubmitNodeCollector.Submission> frame(EntityRenderer renderer, Entity entity, Object[] stateOut) {
        EntityRenderState state = renderer.createRenderState(entity, 0f);
        // The render state is handed back through the one-element array, because the method
        // already returns the submissions.
        stateOut[0] = state;
        SubmitNodeCollector collector = new SubmitNodeCollector();
        renderer.submit(state, new PoseStack(), collector, new CameraRenderState());
        return collector.submissions();
    }

    @Test
    void renderersExtractTheFlagsAndTheEquipmentLayerSubmitsAHatAndATunicPass() {
        MvoTestWorld world = world();
        ScarecrowEntity scarecrow = scarecrow(world, 0.5, 0.5);
        world.player.attack(scarecrow);
        Object[] state = new Object[1];
        frame(renderer(scarecrow), scarecrow, state);
        // The hit scarecrow's state has isHit set but no red overlay, matching its hurtTime of 0.
        assertTrue(((ScarecrowRenderState) state[0]).isHit);
        assertFalse(((ScarecrowRenderState) state[0]).hasRedOverlay);

        CropScarecrowEntity crop = cropScarecrow(world, 5.5, 0.5);
        crop.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.LEATHER_HELMET));
        crop.setItemSlot(EquipmentSlot.CHEST, new ItemStack(Items.LEATHER_CHESTPLATE));
        EntityRenderer<?, ?> cropRenderer = renderer(crop);
        List<SubmitNodeCollector.Submission> passes = frame(cropRenderer, crop, state);
        assertTrue(((CropScarecrowRenderState) state[0]).hasHelmet && ((CropScarecrowRenderState) state[0]).hasChestplate);
        // With both helmet and chestplate there are three passes: a first pass, then one showing
        // the hat parts, then one showing the tunic parts.
        assertEquals(3, passes.size());
        assertEquals(List.of("hat_base", "hat_top"), passes.get(1).visibleParts());
        assertEquals(List.of("tunic_overlay", "tunic_sleeve_l", "tunic_sleeve_r"), passes.get(2).visibleParts());

        // The next frame, helmet only: the whole scarecrow with its hat, no tunic.
        crop.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
        List<SubmitNodeCollector.Submission> helmetOnly = frame(cropRenderer, crop, state);
        // Without the chestplate there are only two passes, and the first already lists the hat
        // parts after the body parts.
        assertEquals(2, helmetOnly.size());
        assertEquals(List.of("head", "body", "hands", "waist", "leg", "hat_base", "hat_top"),
                helmetOnly.get(0).visibleParts());
    }
}
