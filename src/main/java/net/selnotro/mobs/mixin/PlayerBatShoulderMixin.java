/*
 * Gives every Player two synced boolean entity-data entries, one for each shoulder, and exposes
 * them through PlayerBatShoulderAccess. Both entries are registered with a default of false while
 * Player defines its synced data. All four accessors then read and write them through the entity
 * data reached via the EntityFieldAccessorMixin cast. Because the entries live in
 * SynchedEntityData, values set on the server reach clients tracking the player.
 */
package net.selnotro.mobs.mixin;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.player.Player;
import net.selnotro.mobs.entity.PlayerBatShoulderAccess;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Player.class)
public class PlayerBatShoulderMixin implements PlayerBatShoulderAccess {

    /**
     * defineId against Player.class hands out the next free data slot. That is why these statics
     * must stay on the Player mixin and be created once per class load.
     */
    private static final EntityDataAccessor<Boolean> MVO_BAT_LEFT =
            SynchedEntityData.defineId(Player.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> MVO_BAT_RIGHT =
            SynchedEntityData.defineId(Player.class, EntityDataSerializers.BOOLEAN);

    /**
     * Works only because EntityFieldAccessorMixin is applied to Entity, which every Player
     * extends.
     */
    private SynchedEntityData mvo$data() {
        return ((EntityFieldAccessorMixin) this).mvo$getEntityData();
    }

    /**
     * TAIL places both entries after Player's own. Both must be defined before any getter or
     * setter runs, or the lookup fails.
     */
    @Inject(method = "defineSynchedData", at = @At("TAIL"))
    private void mvo$defineBatShoulderData(SynchedEntityData.Builder entityData, CallbackInfo ci) {
        entityData.define(MVO_BAT_LEFT, false);
        entityData.define(MVO_BAT_RIGHT, false);
    }

    @Override
    public boolean mvo$isBatOnShoulderLeft() {
        return this.mvo$data().get(MVO_BAT_LEFT);
    }

    @Override
    public void mvo$setBatOnShoulderLeft(boolean value) {
        this.mvo$data().set(MVO_BAT_LEFT, value);
    }

    @Override
    public boolean mvo$isBatOnShoulderRight() {
        return this.mvo$data().get(MVO_BAT_RIGHT);
    }

    @Override
    public void mvo$setBatOnShoulderRight(boolean value) {
        this.mvo$data().set(MVO_BAT_RIGHT, value);
    }
}
