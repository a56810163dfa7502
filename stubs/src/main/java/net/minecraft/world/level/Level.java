// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.alchemy.PotionBrewing;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** A block map, a block entity map and an entity list; the server and client levels share it. */
public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD =
            ResourceKey.create(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("dimension")),
                    Identifier.withDefaultNamespace("overworld"));

    /** What a level heard: the host records sounds and particles instead of playing them. */
    public record Heard(Object what, double x, double y, double z) {}

    private final ResourceKey<Level> dimension;
    private final boolean clientSide;
    protected final RandomSource random = RandomSource.create();
    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    public final List<Heard> sounds = new ArrayList<>();
    public final List<Heard> particles = new ArrayList<>();
    protected long gameTime;
    protected long dayTime;

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.clientSide = clientSide;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    @Override
    public boolean isClientSide() {
        return clientSide;
    }

    @Override
    public RandomSource getRandom() {
        return random;
    }

    public abstract MinecraftServer getServer();

    public RegistryAccess registryAccess() {
        return getServer().registryAccess();
    }

    public DamageSources damageSources() {
        return getServer().damageSources();
    }

    public PotionBrewing potionBrewing() {
        return getServer().potionBrewing();
    }

    public long getGameTime() {
        return gameTime;
    }

    public long getOverworldClockTime() {
        return dayTime;
    }

    public void setDayTime(long time) {
        dayTime = time;
    }

    // ---- blocks ----

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockPos key = pos.immutable();
        BlockState old = getBlockState(key);
        if (state.isAir()) blocks.remove(key);
        else blocks.put(key, state);
        BlockEntity be = blockEntities.get(key);
        if (old.getBlock() != state.getBlock() || be == null) {
            if (be != null) be.setRemoved();
            blockEntities.remove(key);
            if (state.getBlock() instanceof EntityBlock entityBlock) {
                BlockEntity created = entityBlock.newBlockEntity(key, state);
                if (created != null) setBlockEntity(created);
            }
        } else {
            be.setBlockState(state);
        }
        // Always true, with flags ignored; the host returns false outside the build height or when
        // the state is unchanged, and reads flags for neighbour and client updates.
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, 3);
    }

    public boolean removeBlock(BlockPos pos, boolean movedByPiston) {
        // Always air, with movedByPiston ignored; the host leaves the block's fluid behind and
        // passes the piston flag on.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void setBlockEntity(BlockEntity be) {
        be.setLevel(this);
        blockEntities.put(be.getBlockPos(), be);
    }

    /** No client connection: both sides read the same level, so there is nothing to send. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    /** Block light spreads from light-emitting blocks, one level a block; sky light is 15 by day, 4 by night. */
    public int getMaxLocalRawBrightness(BlockPos pos) {
        long time = dayTime % 24000L;
        int light = time >= 13000L && time < 23000L ? 4 : 15;
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
            int emission = e.getValue().getLightEmission();
            if (emission <= light) continue;
            BlockPos p = e.getKey();
            // Light crosses any block here and sky light reaches every position; the host's light
            // engine is blocked by opaque blocks and dims sky light under cover.
            int dist = Math.abs(p.getX() - pos.getX()) + Math.abs(p.getY() - pos.getY()) + Math.abs(p.getZ() - pos.getZ());
            light = Math.max(light, emission - dist);
        }
        return light;
    }

    // ---- entities ----

    public boolean addFreshEntity(Entity entity) {
        // Always added, even with a repeated UUID; the host's server level refuses such an entity
        // and returns false.
        entities.add(entity);
        return true;
    }

    public List<Entity> getAllEntities() {
        return List.copyOf(entities);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities) {
            if (!e.isRemoved() && type.isInstance(e) && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) {
                found.add(type.cast(e));
            }
        }
        return found;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, e -> true);
    }

    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        return getEntitiesOfClass(Entity.class, box, e -> e != except && filter.test(e));
    }

    public Entity getEntity(UUID uuid) {
        for (Entity e : entities) {
            if (!e.isRemoved() && e.getUUID().equals(uuid)) return e;
        }
        return null;
    }

    public List<? extends Player> players() {
        List<Player> players = new ArrayList<>();
        for (Entity e : entities) {
            if (e instanceof Player p && !p.isRemoved()) players.add(p);
        }
        return players;
    }

    public Player getPlayerByUUID(UUID uuid) {
        return getEntity(uuid) instanceof Player p ? p : null;
    }

    public Player getNearestPlayer(Entity from, double maxDistance) {
        return getNearestPlayer(from.getX(), from.getY(), from.getZ(), maxDistance);
    }

    public Player getNearestPlayer(double x, double y, double z, double maxDistance) {
        Player nearest = null;
        double best = maxDistance < 0 ? Double.MAX_VALUE : maxDistance * maxDistance;
        // Spectators count here; the host skips them.
        for (Player p : players()) {
            double d = p.position().distanceToSqr(new Vec3(x, y, z));
            if (d < best) {
                best = d;
                nearest = p;
            }
        }
        return nearest;
    }

    // ---- sounds and particles, recorded ----

    public void playSound(Entity except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public void playSound(Entity except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Except, volume and pitch are dropped; the host plays the sound to nearby players other
        // than except.
        sounds.add(new Heard(sound, x, y, z));
    }
}
