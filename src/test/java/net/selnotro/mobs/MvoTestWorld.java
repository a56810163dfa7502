package net.selnotro.mobs;

import java.io.IOException;
import java.nio.file.Files;

import net.fabricmc.loader.standin.Launcher;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * The one shared fixture: a fresh world started through the stand-in launcher (the mod is loaded
 * once per test JVM), with its overworld and one player, and the player's ways of acting.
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

    public InteractionResult interact(Entity entity) {
        return player.gameMode.interact(entity, InteractionHand.MAIN_HAND);
    }

    public <T extends Entity> T spawn(T entity, double x, double y, double z) {
        entity.setPos(x, y, z);
        level.addFreshEntity(entity);
        return entity;
    }
}
