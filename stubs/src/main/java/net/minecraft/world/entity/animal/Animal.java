// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.world.entity.animal;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** An ageable mob that falls in love when fed its food and has young. */
public abstract class Animal extends AgeableMob {
    private int inLove;

    protected Animal(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    /**
     * Every stack is refused here, while the game's Animal leaves isFood abstract so that each
     * species names its own food.
     */
    public boolean isFood(ItemStack stack) {
        return false;
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (isFood(stack) && (getAge() == 0 && canFallInLove() || isBaby())) {
            stack.consume(1, player);
            if (isBaby()) ageUp(-getAge() / 10);
            else setInLove(player);
            return InteractionResult.SUCCESS;
        }
        return super.mobInteract(player, hand);
    }

    public boolean canFallInLove() {
        return inLove <= 0;
    }

    /**
     * The player argument is ignored here, while the game records that player as the cause of the
     * love and credits them when the pair breeds.
     */
    public void setInLove(Player player) {
        inLove = 600;
        if (level() instanceof ServerLevel level) {
            level.sendParticles(ParticleTypes.HEART, getX(), getY() + getBbHeight(), getZ(), 3, 0.3, 0.3, 0.3, 0.0);
        }
    }

    public boolean isInLove() {
        return inLove > 0;
    }

    public int getInLoveTime() {
        return inLove;
    }

    public void setInLoveTime(int ticks) {
        inLove = ticks;
    }

    public void resetLove() {
        inLove = 0;
    }

    /** A baby of this kind appears beside this animal; both parents wait 6000 ticks before breeding again. */
    public void spawnChildFromBreeding(ServerLevel level, Animal partner) {
        AgeableMob child = getBreedOffspring(level, partner);
        if (child == null) return;
        child.setBaby(true);
        child.snapTo(getX(), getY(), getZ(), getYRot(), 0f);
        level.addFreshEntity(child);
        setAge(6000);
        partner.setAge(6000);
        resetLove();
        partner.resetLove();
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (getAge() != 0) inLove = 0;
        if (inLove > 0) inLove--;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putInt("InLove", inLove);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        inLove = input.getIntOr("InLove", 0);
    }
}
