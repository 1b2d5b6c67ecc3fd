// Stand-in for Minecraft's ItemInHandRenderer: records the item it draws.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class ItemInHandRenderer {
    /** renderItem */
    public void m_269530_(LivingEntity entity, ItemStack stack, boolean leftHand, PoseStack pose, MultiBufferSource buffer, int light) {
        // Records a line instead of drawing; light is ignored.
        buffer.draw("item=" + ForgeRegistries.ITEMS.getKey(stack.m_41720_()) + " hand=" + (leftHand ? "left" : "right"), null, pose, "");
    }
}
