// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.squid.GlowSquid;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;

/** The server's level: ticks its entities, block entity tickers and random ticks, and spawns mobs naturally. */
public class ServerLevel extends Level implements ServerLevelAccessor {
    /** A type's placement rule, asked before a natural spawn (as the host's spawn placements do). */
    public interface SpawnRule {
        boolean test(EntityType<?> type, ServerLevelAccessor level, EntitySpawnReason reason, BlockPos pos, RandomSource random);
    }

    public static final Map<EntityType<?>, SpawnRule> SPAWN_RULES = new HashMap<>();

    static {
        SPAWN_RULES.put(EntityType.GLOW_SQUID, (type, level, reason, pos, random) ->
                GlowSquid.checkGlowSquidSpawnRules(EntityType.GLOW_SQUID, level, reason, pos, random));
    }

    /** Chance that a block gets a random tick in a given tick: 3 positions of a 4096-block section. */
    private static final float RANDOM_TICK_CHANCE = 3f / 4096f;

    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<ServerPlayer> players() {
        return (List<ServerPlayer>) (List<?>) super.players().stream().filter(p -> p instanceof ServerPlayer).toList();
    }

    public int sendParticles(ParticleOptions particle, double x, double y, double z, int count,
                             double dx, double dy, double dz, double speed) {
        for (int i = 0; i < count; i++) particles.add(new Heard(particle, x, y, z));
        return count;
    }

    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        return new DifficultyInstance(1.5f);
    }

    /** One game tick: time, entities, block entities, random ticks, then END_LEVEL_TICK. */
    public void tick() {
        gameTime++;
        dayTime++;
        for (Entity e : new ArrayList<>(entities)) {
            if (!e.isRemoved()) e.tick();
        }
        entities.removeIf(Entity::isRemoved);
        tickBlockEntities();
        for (Map.Entry<BlockPos, BlockState> e : new ArrayList<>(blocks.entrySet())) {
            BlockState state = e.getValue();
            if (state.isRandomlyTicking() && random.nextFloat() < RANDOM_TICK_CHANCE
                    && getBlockState(e.getKey()) == state) {
                state.randomTick(this, e.getKey(), random);
            }
        }
        ServerTickEvents.END_LEVEL_TICK.invoker().onEndTick(this);
    }

    @SuppressWarnings("unchecked")
    private void tickBlockEntities() {
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) {
            if (be.isRemoved() || !(be.getBlockState().getBlock() instanceof EntityBlock block)) continue;
            BlockEntityTicker<BlockEntity> ticker = (BlockEntityTicker<BlockEntity>) block.getTicker(
                    this, be.getBlockState(), (net.minecraft.world.level.block.entity.BlockEntityType<BlockEntity>) be.getType());
            if (ticker != null) ticker.tick(this, be.getBlockPos(), be.getBlockState(), be);
        }
    }

    /**
     * A natural spawn attempt: the type's placement rule, then the mob's own spawn rules, then
     * finalizeSpawn with NATURAL. Returns the spawned mob, or null when a rule refused it.
     */
    public <T extends Mob> T spawnNaturally(EntityType<T> type, BlockPos pos) {
        SpawnRule rule = SPAWN_RULES.get(type);
        if (rule != null && !rule.test(type, this, EntitySpawnReason.NATURAL, pos, random)) return null;
        T mob = type.create(this, EntitySpawnReason.NATURAL);
        if (mob == null) return null;
        mob.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        if (!mob.checkSpawnRules(this, EntitySpawnReason.NATURAL)) return null;
        mob.finalizeSpawn(this, getCurrentDifficultyAt(pos), EntitySpawnReason.NATURAL, null);
        addFreshEntity(mob);
        return mob;
    }
}
