package net.selnotro.mobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;

import net.fabricmc.loader.standin.Launcher;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * The one shared fixture: a fresh world started through the stand-in launcher (the mod is loaded
 * once per test JVM), with its overworld and one player, the player's ways of acting, and the
 * small helpers the tests share.
 */
public final class MvoTestWorld {
    public final MinecraftServer server;
    public final ServerLevel level;
    public final ServerPlayer player;

    private MvoTestWorld(MinecraftServer server) {
        this.server = server;
        this.level = server.overworld();
        this.player = server.getPlayerList().getPlayers().get(0);
    }

    public static MvoTestWorld start() {
        try {
            return new MvoTestWorld(Launcher.startServer(Files.createTempDirectory("mvo-world")));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) Launcher.tick(server);
    }

    public ItemStack hold(ItemStack stack) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return stack;
    }

    public InteractionResult useOn(BlockPos pos, Direction face) {
        return player.gameMode.useItemOn(InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false));
    }

    public InteractionResult use() {
        return player.gameMode.useItem(InteractionHand.MAIN_HAND);
    }

    /** Holds the stack, uses it and ticks through the 32 ticks of eating or drinking. */
    public void consume(ItemStack stack) {
        hold(stack);
        assertEquals(InteractionResult.CONSUME, use());
        tick(32);
    }

    public InteractionResult interact(Entity entity) {
        return player.gameMode.interact(entity, InteractionHand.MAIN_HAND);
    }

    public <T extends Entity> T spawn(T entity, double x, double y, double z) {
        entity.setPos(x, y, z);
        level.addFreshEntity(entity);
        return entity;
    }

    /** Sets every block of the box between the two corners to the block's default state. */
    public void fill(int x1, int y1, int z1, int x2, int y2, int z2, Block block) {
        for (BlockPos p : BlockPos.betweenClosed(new BlockPos(x1, y1, z1), new BlockPos(x2, y2, z2))) {
            level.setBlockAndUpdate(p, block.defaultBlockState());
        }
    }

    /** How many particles of the kind the level has recorded. */
    public long particles(Object what) {
        return level.particles.stream().filter(p -> p.what() == what).count();
    }

    /** The entity's save, as the world file keeps it. */
    public CompoundTag save(Entity entity) {
        TagValueOutput out = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, level.registryAccess());
        entity.save(out);
        return out.buildResult();
    }

    /** Loads the save into the fresh entity. */
    public <T extends Entity> T load(T fresh, CompoundTag tag) {
        fresh.load(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), tag));
        return fresh;
    }

    /** Fills all of the player's slots with full stacks of wheat, so that nothing else fits. */
    public void fillInventory() {
        for (int i = 0; i < 36; i++) player.getInventory().setItem(i, new ItemStack(Items.WHEAT, 64));
    }

    /** Whether an item entity of the item lies within two blocks of the player. */
    public boolean droppedNearPlayer(Item item) {
        return level.getEntitiesOfClass(ItemEntity.class, player.getBoundingBox().inflate(2)).stream()
                .anyMatch(e -> e.getItem().is(item));
    }

    public static ItemStack potion(Holder<Potion> potion) {
        ItemStack stack = new ItemStack(Items.POTION);
        stack.set(DataComponents.POTION_CONTENTS, new PotionContents(potion));
        return stack;
    }
}
