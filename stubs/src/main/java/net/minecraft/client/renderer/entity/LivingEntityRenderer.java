// Stand-in for Minecraft's LivingEntityRenderer: scales, picks the render type, draws the model, then its layers.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.layers.RenderLayerParent;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> implements RenderLayerParent<T, M> {
    /** model */
    protected M f_115290_;
    /** layers */
    protected final List<RenderLayer<T, M>> f_115291_ = new ArrayList<>();

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.f_115290_ = model;
        this.f_114477_ = shadowRadius;
    }

    /** addLayer */
    public final boolean m_115326_(RenderLayer<T, M> layer) {
        return f_115291_.add(layer);
    }

    @Override
    public M m_7200_() {
        return f_115290_;
    }

    /** getRenderType: the model's type for the texture when visible, else nothing. */
    protected RenderType m_7225_(T entity, boolean visible, boolean translucent, boolean glowing) {
        return visible ? f_115290_.m_103119_(m_5478_(entity)) : null;
    }

    /** scale */
    protected void m_7546_(T entity, PoseStack pose, float partialTick) {
    }

    @Override
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffer, int light) {
        pose.m_85836_();
        m_7546_(entity, pose, partialTick);
        // The stand-in world has no invisibility or glowing: every entity is visible, unglowing.
        RenderType type = m_7225_(entity, true, false, false);
        if (type != null) {
            buffer.draw("model", type, pose, "");
        }
        for (RenderLayer<T, M> layer : f_115291_) {
            layer.m_6494_(pose, buffer, light, entity, 0F, 0F, partialTick, entity.f_19797_ + partialTick, 0F, 0F);
        }
        pose.m_85849_();
    }
}
