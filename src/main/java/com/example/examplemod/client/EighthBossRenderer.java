/*
 * Draws the eighth boss with a vanilla player model and one fixed skin. The constructor bakes a
 * player model from a vanilla model layer, sets a 0.66 shadow radius and adds a held-item layer;
 * the scale hook then enlarges every draw by 1.16.
 */
package com.example.examplemod.client;

import com.example.examplemod.entity.EighthBossEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;

public class EighthBossRenderer extends MobRenderer<EighthBossEntity, PlayerModel<EighthBossEntity>> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("epicfight_falling_blossom", "textures/entity/shadow_boss.png");

    public EighthBossRenderer(EntityRendererProvider.Context ctx) {
        // The false argument selects the wide-arm player model. 0.66 is the shadow radius.
        super(ctx, new PlayerModel<>(ctx.m_174023_(ModelLayers.f_171162_), false), 0.66F);
        // Without this layer the boss would be drawn empty-handed.
        this.m_115326_(new ItemInHandLayer<>(this, ctx.m_234598_()));
    }

    @Override
    public ResourceLocation m_5478_(EighthBossEntity entity) {
        return TEXTURE;
    }

    @Override
    protected void m_7546_(EighthBossEntity entity, PoseStack pose, float partialTicks) {
        // Applied uniformly on all three axes, so a model about two blocks tall is drawn about 2.3
        // blocks tall.
        pose.m_85841_(1.16F, 1.16F, 1.16F);
    }
}
