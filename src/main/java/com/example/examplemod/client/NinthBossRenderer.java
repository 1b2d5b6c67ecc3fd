/*
 * Draws the ninth boss with the same setup as the eighth: a vanilla player model, the shared
 * shadow boss skin and a held-item layer. Every frame is scaled by 1.16 before the model is drawn.
 */
package com.example.examplemod.client;

import com.example.examplemod.entity.NinthBossEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;

public class NinthBossRenderer extends MobRenderer<NinthBossEntity, PlayerModel<NinthBossEntity>> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("epicfight_falling_blossom", "textures/entity/shadow_boss.png");

    public NinthBossRenderer(EntityRendererProvider.Context ctx) {
        // The player model is built without slim arms, and the shadow radius is 0.66.
        super(ctx, new PlayerModel<>(ctx.m_174023_(ModelLayers.f_171162_), false), 0.66F);
        // This layer draws whatever item the boss holds.
        this.m_115326_(new ItemInHandLayer<>(this, ctx.m_234598_()));
    }

    @Override
    public ResourceLocation m_5478_(NinthBossEntity entity) {
        return TEXTURE;
    }

    @Override
    protected void m_7546_(NinthBossEntity entity, PoseStack pose, float partialTicks) {
        // Uniform 1.16 scale, applied each frame before the model is drawn.
        pose.m_85841_(1.16F, 1.16F, 1.16F);
    }
}
