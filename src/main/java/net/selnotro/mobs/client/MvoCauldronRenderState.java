/*
 * Holds one item render slot per soup ingredient. MvoCauldronRenderer resizes and refills this
 * list during extraction and reads it during submission.
 */
package net.selnotro.mobs.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.item.ItemStackRenderState;

public class MvoCauldronRenderState extends BlockEntityRenderState {
    /**
     * The list is final and reused across frames rather than replaced.
     */
    public final List<ItemStackRenderState> items = new ArrayList<>();
}
