/*
 * Extends the player renderer in two ways. It adds a glow-trim layer and a bat-on-shoulder layer
 * at the end of each renderer's construction. During state extraction it copies the bat shoulder
 * flags from the player to the AvatarRenderState, moving them from PlayerBatShoulderAccess on the
 * entity to AvatarRenderStateBatAccess on the state.
 */
package net.selnotro.mobs.mixin.client;

import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.world.entity.Avatar;
import net.minecraft.world.entity.player.Player;
import net.selnotro.mobs.client.AvatarRenderStateBatAccess;
import net.selnotro.mobs.client.BatOnShoulderLayer;
import net.selnotro.mobs.client.GlowTrimEmissiveLayer;
import net.selnotro.mobs.entity.PlayerBatShoulderAccess;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AvatarRenderer.class)
public abstract class AvatarRendererMixin extends LivingEntityRenderer<Player, AvatarRenderState, PlayerModel> {

    /**
     * This constructor is needed only to compile against LivingEntityRenderer so that getModel and
     * addLayer can be called; the mixin's constructor itself is not merged into AvatarRenderer.
     */
    protected AvatarRendererMixin(EntityRendererProvider.Context ctx, PlayerModel model, float shadowRadius) {
        super(ctx, model, shadowRadius);
    }

    /**
     * At TAIL the vanilla layers are already in the list, so this layer is appended after them for
     * every renderer instance, slim or not.
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void mvo$addGlowTrimLayer(EntityRendererProvider.Context ctx,
                                       boolean slim, CallbackInfo ci) {
        PlayerModel model = this.getModel();
        // The same player model is passed for both of the layer's model arguments.
        this.addLayer(new GlowTrimEmissiveLayer<>(this, model, model));
    }

    @Inject(method = "<init>", at = @At("TAIL"))
    private void mvo$addBatShoulderLayer(EntityRendererProvider.Context ctx,
                                         boolean slim, CallbackInfo ci) {
        this.addLayer(new BatOnShoulderLayer(this, ctx.getModelSet()));
    }

    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void mvo$extractBatShoulderState(Avatar entity, AvatarRenderState state,
                                               float partialTick, CallbackInfo ci) {
        // An Avatar that is not a Player is skipped, and its state flags are not written.
        if (!(entity instanceof Player player)) return;
        // This cast needs Player to implement PlayerBatShoulderAccess, or it throws a
        // ClassCastException.
        PlayerBatShoulderAccess playerAccess = (PlayerBatShoulderAccess) player;
        AvatarRenderStateBatAccess stateAccess = (AvatarRenderStateBatAccess) state;
        stateAccess.mvo$setBatOnLeftShoulder(playerAccess.mvo$isBatOnShoulderLeft());
        stateAccess.mvo$setBatOnRightShoulder(playerAccess.mvo$isBatOnShoulderRight());
    }
}
