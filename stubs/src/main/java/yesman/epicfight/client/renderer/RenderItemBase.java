// Stand-in for Epic Fight's RenderItemBase: records the item drawn in a hand on the armature.
package yesman.epicfight.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class RenderItemBase {
    /**
     * Writes an item-and-hand label instead of rendering the item model as Epic Fight does.
     */
    public void renderItemInHand(ItemStack stack, LivingEntityPatch<?> entitypatch, InteractionHand hand, OpenMatrix4f[] poses,
                                 MultiBufferSource buffer, PoseStack poseStack, int packedLight, float partialTick) {
        buffer.draw("item=" + ForgeRegistries.ITEMS.getKey(stack.m_41720_()) + " hand=" + hand.name().toLowerCase(), null, poseStack, "");
    }
}
