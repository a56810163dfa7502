/*
 * Holds the state of a water cauldron that can act as plain water, a soup pot or a potion brewer.
 * It tracks up to four soup ingredients and a snapshot of them taken when the soup finishes. It
 * also tracks the potion stage and stacks, a special colour and glow, and timers driven by
 * MvoCauldronTicker. Most setters call setChanged so the chunk is saved. One writer routine feeds
 * both the disk save and the client sync tag, and loadAdditional reads either back with defaults
 * for missing keys.
 */
package net.selnotro.mobs.block;

import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class MvoCauldronBlockEntity extends BlockEntity {

	// -------------------------------------------------------------------------
	// Mode / stage enums
	// -------------------------------------------------------------------------

	public enum Mode { WATER, SOUP, POTION }

	/**
	 * MvoCauldronTicker moves a potion from INITIAL to AWKWARD to READY.
	 */
	public enum PotionStage { NONE, INITIAL, AWKWARD, READY }

	// -------------------------------------------------------------------------
	// Field setter interfaces (shared by CompoundTag and ValueOutput writers)
	// -------------------------------------------------------------------------

	private interface StringSetter { void set(String key, String value); }
	/**
	 * These interfaces let writeCommon target either a CompoundTag or a ValueOutput through method
	 * references.
	 */
	private interface BoolSetter   { void set(String key, boolean value); }
	private interface IntSetter    { void set(String key, int value); }
	private interface ListSetter   { void set(String key, List<ItemStack> value); }
	private interface StackSetter  { void set(String key, ItemStack value); }

	// -------------------------------------------------------------------------
	// Fields
	// -------------------------------------------------------------------------

	// Current mode + shared metadata
	private Mode mode = Mode.WATER;
	/**
	 * Null means no dye; the key is written only when a colour is set.
	 */
	private DyeColor dyeColor = null;

	// Soup state
	private final List<ItemStack> soupItems = new ArrayList<>();
	private boolean soupReady = false;
	/**
	 * Holds the ingredients of finished soup, because the ticker clears soupItems once the soup is
	 * ready.
	 */
	private final List<ItemStack> soupSnapshot = new ArrayList<>();

	// Special color and glow
	private int specialColor = -1;
	/**
	 * Defaults to -1, which resetToWater and loadAdditional both restore.
	 */
	private boolean specialGlow = false;

	// Potion state
	private PotionStage potionStage = PotionStage.NONE;
	private ItemStack potionResult = ItemStack.EMPTY;
	private ItemStack potionExtraItem = ItemStack.EMPTY;

	// Timers
	private int heatedTicks = 0;
	/**
	 * heatedTicks is not written by writeCommon, so a freshly loaded cauldron starts counting from
	 * 0.
	 */
	private int cookProgress = 0;

	public MvoCauldronBlockEntity(BlockPos pos, BlockState state) {
		super(MvoMobsBlockEntities.CAULDRON, pos, state);
	}

	// -------------------------------------------------------------------------
	// Getters / setters
	// -------------------------------------------------------------------------

	public Mode getMode() { return mode; }

	public void setMode(Mode m) { mode = m; setChanged(); }

	public DyeColor getDyeColor() { return dyeColor; }

	public void setDyeColor(DyeColor c) { dyeColor = c; setChanged(); }

	public List<ItemStack> getSoupItems() { return soupItems; }

	public boolean addSoupItem(ItemStack stack) {
		// Rejects empty stacks and a fifth ingredient. It stores a one-count copy, so adding from
		// a stack of 16 carrots keeps one carrot, and the caller must shrink its own stack.
		if (stack.isEmpty() || soupItems.size() >= 4) return false;
		soupItems.add(stack.copyWithCount(1));
		setChanged();
		return true;
	}

	public boolean removeLastSoupItem() {
		if (soupItems.isEmpty()) return false;
		// Removes in last-in, first-out order.
		soupItems.remove(soupItems.size() - 1);
		setChanged();
		return true;
	}

	public void clearSoupItems() {
		soupItems.clear();
		setChanged();
	}

	public boolean isSoupReady() { return soupReady; }

	public void setSoupReady(boolean v) { soupReady = v; setChanged(); }

	public List<ItemStack> getSoupSnapshot() { return soupSnapshot; }

	public void snapshotSoup() {
		soupSnapshot.clear();
		// addAll keeps the same stack objects. Clearing soupItems afterwards empties only that
		// list, and the snapshot keeps the stacks.
		soupSnapshot.addAll(soupItems);
		setChanged();
	}

	public void clearSoupSnapshot() {
		soupSnapshot.clear();
		setChanged();
	}

	public int getSpecialColor() { return specialColor; }

	public void setSpecialColor(int c) { specialColor = c; setChanged(); }

	public boolean isSpecialGlow() { return specialGlow; }

	public void setSpecialGlow(boolean g) { specialGlow = g; setChanged(); }

	public PotionStage getPotionStage() { return potionStage; }

	public void setPotionStage(PotionStage s) { potionStage = s; setChanged(); }

	public ItemStack getPotionResult() { return potionResult; }

	public void setPotionResult(ItemStack stack) { potionResult = stack; setChanged(); }

	public ItemStack getPotionExtraItem() { return potionExtraItem; }

	public void setPotionExtraItem(ItemStack stack) { potionExtraItem = stack; setChanged(); }

	public int getHeatedTicks() { return heatedTicks; }

	public void setHeatedTicks(int t) { heatedTicks = t; }

	public int getCookProgress() { return cookProgress; }

	public void setCookProgress(int p) { cookProgress = p; setChanged(); }

	public void incrementCookProgress() { cookProgress++; setChanged(); }

	/** Completely reset to vanilla water state. */
	public void resetToWater() {
		// heatedTicks is not reset here, because the ticker recomputes it from the block below on
		// every tick.
		mode = Mode.WATER;
		dyeColor = null;
		soupItems.clear();
		soupReady = false;
		soupSnapshot.clear();
		specialColor = -1;
		specialGlow = false;
		potionStage = PotionStage.NONE;
		potionResult = ItemStack.EMPTY;
		potionExtraItem = ItemStack.EMPTY;
		cookProgress = 0;
		setChanged();
	}

	// -------------------------------------------------------------------------
	// Network sync
	// -------------------------------------------------------------------------

	@Override
	public Packet<ClientGamePacketListener> getUpdatePacket() {
		// The packet carries the tag built by getUpdateTag.
		return ClientboundBlockEntityDataPacket.create(this);
	}

	@Override
	public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
		CompoundTag tag = new CompoundTag();
		// Stacks can carry data-driven components, such as enchantments, that encode only with the
		// registries.
		DynamicOps<Tag> ops = registries.createSerializationContext(NbtOps.INSTANCE);
		writeCommon(
			tag::putString,
			tag::putBoolean,
			tag::putInt,
			(key, list) -> tag.store(key, ItemStack.CODEC.listOf(), ops, list),
			(key, stack) -> tag.store(key, ItemStack.CODEC, ops, stack)
		);
		return tag;
	}

	// -------------------------------------------------------------------------
	// NBT persistence (saves to disk)
	// -------------------------------------------------------------------------

	@Override
	protected void saveAdditional(ValueOutput output) {
		// The superclass data is written first, then the mod keys.
		super.saveAdditional(output);
		writeCommon(
			output::putString,
			output::putBoolean,
			output::putInt,
			(key, list) -> output.store(key, ItemStack.CODEC.listOf(), list),
			(key, stack) -> output.store(key, ItemStack.CODEC, stack)
		);
	}

	private void writeCommon(
			StringSetter str, BoolSetter bool, IntSetter intSet,
			ListSetter list, StackSetter stack) {

		// Empty optional fields are skipped rather than written. A client loading the tag then
		// falls back to loadAdditional's defaults, which clears those fields on its side.
		str.set("mvo_mode", mode.name());
		if (dyeColor != null) {
			str.set("mvo_dye_color", dyeColor.getName());
		}
		if (!soupItems.isEmpty()) {
			list.set("mvo_soup_items", soupItems);
		}
		bool.set("mvo_soup_ready", soupReady);
		if (!soupSnapshot.isEmpty()) {
			list.set("mvo_soup_snapshot", soupSnapshot);
		}
		intSet.set("mvo_special_color", specialColor);
		bool.set("mvo_special_glow", specialGlow);
		str.set("mvo_potion_stage", potionStage.name());
		if (!potionResult.isEmpty()) {
			stack.set("mvo_potion_result", potionResult);
		}
		if (!potionExtraItem.isEmpty()) {
			stack.set("mvo_potion_extra", potionExtraItem);
		}
	}

	@Override
	protected void loadAdditional(ValueInput input) {
		super.loadAdditional(input);

		// valueOf needs the stored names to match the enum constants, so renaming a constant
		// changes which saved names can load.
		mode = Mode.valueOf(input.getStringOr("mvo_mode", "WATER"));
		// An unknown dye name falls back to null.
		dyeColor = input.getString("mvo_dye_color")
				.map(s -> DyeColor.byName(s, null))
				.orElse(null);

		// Clearing before addAll makes a reload replace the list instead of appending to it.
		soupItems.clear();
		soupItems.addAll(input.read("mvo_soup_items", ItemStack.CODEC.listOf())
				.orElse(List.of()));

		soupReady = input.getBooleanOr("mvo_soup_ready", false);

		soupSnapshot.clear();
		soupSnapshot.addAll(input.read("mvo_soup_snapshot", ItemStack.CODEC.listOf())
				.orElse(List.of()));

		specialColor = input.getIntOr("mvo_special_color", -1);
		specialGlow = input.getBooleanOr("mvo_special_glow", false);
		potionStage = PotionStage.valueOf(input.getStringOr("mvo_potion_stage", "NONE"));

		potionResult = input.read("mvo_potion_result", ItemStack.CODEC)
				.orElse(ItemStack.EMPTY);
		potionExtraItem = input.read("mvo_potion_extra", ItemStack.CODEC)
				.orElse(ItemStack.EMPTY);
	}
}
