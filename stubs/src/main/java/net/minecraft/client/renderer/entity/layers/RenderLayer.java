// Stand-in for Minecraft's RenderLayer.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;

/**
 * Minecraft keeps the parent private behind getParentModel; this stub has no getParentModel.
 */
public abstract class RenderLayer<T extends Entity, M extends EntityModel<T>> {
    protected final RenderLayerParent<T, M> parent;

    public RenderLayer(RenderLayerParent<T, M> parent) {
        this.parent = parent;
    }

    /** render */
    public abstract void m_6494_(PoseStack pose, MultiBufferSource buffer, int light, T entity, float limbSwing,
                                 float limbSwingAmount, float partialTick, float ageInTicks, float headYaw, float headPitch);
}
