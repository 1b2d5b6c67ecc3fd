/*
 * Draws the Boss Warrior with the player model baked from a vanilla layer, one fixed skin and a
 * layer for held items; BossWarriorPatchedRenderer wraps this renderer.
 */
package com.example.examplemod.client;

import com.example.examplemod.entity.BossWarriorEntity;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;

/**
 * Renders the Boss Warrior with the vanilla player model, its own skin and the held item.
 */
public class BossWarriorRenderer extends MobRenderer<BossWarriorEntity, PlayerModel<BossWarriorEntity>> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("epicfight_falling_blossom", "textures/entity/boss_warrior.png");

    public BossWarriorRenderer(EntityRendererProvider.Context ctx) {
        // False picks the player model without slim arms, and 0.66 is the shadow radius.
        super(ctx, new PlayerModel<>(ctx.m_174023_(ModelLayers.f_171162_), false), 0.66F);
        this.m_115326_(new ItemInHandLayer<>(this, ctx.m_234598_()));
    }

    @Override
    public ResourceLocation m_5478_(BossWarriorEntity entity) {
        // Every Boss Warrior gets the same texture, whatever its state.
        return TEXTURE;
    }
}
