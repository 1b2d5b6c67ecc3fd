package com.example.examplemod.client;

import com.example.examplemod.entity.LesserWarriorEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;

/**
 * Renders the Lesser Warrior with the armored warrior model baked from its own layer, its own skin
 * and the held item.
 */
public class LesserWarriorRenderer extends MobRenderer<LesserWarriorEntity, ArmoredWarriorModel<LesserWarriorEntity>> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("epicfight_falling_blossom", "textures/entity/lesser_warrior.png");

    public LesserWarriorRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new ArmoredWarriorModel<>(ctx.m_174023_(ArmoredWarriorModel.LESSER_LAYER)), 0.66F);
        this.m_115326_(new ItemInHandLayer<>(this, ctx.m_234598_()));
    }

    @Override
    public ResourceLocation m_5478_(LesserWarriorEntity entity) {
        return TEXTURE;
    }
}
