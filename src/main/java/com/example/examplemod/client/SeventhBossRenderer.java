/*
 * Draws the seventh boss with a vanilla player model, switching the skin, render type and scale by
 * form. The doppelganger form takes precedence over the Sin Devil form, and the default shadow
 * skin is used only when neither applies. A held-item layer is added in the constructor.
 */
package com.example.examplemod.client;

import com.example.examplemod.entity.SeventhBossEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;

public class SeventhBossRenderer extends MobRenderer<SeventhBossEntity, PlayerModel<SeventhBossEntity>> {
    /** Default shadow boss skin. */
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("epicfight_falling_blossom", "textures/entity/shadow_boss.png");
    /** Sin Devil Trigger form skin. */
    private static final ResourceLocation TEXTURE_SDT = ResourceLocation.fromNamespaceAndPath("epicfight_falling_blossom", "textures/entity/seventh_boss_sdt.png");
    /** Doppelganger form skin. */
    private static final ResourceLocation TEXTURE_DOPPELGANGER = ResourceLocation.fromNamespaceAndPath("epicfight_falling_blossom", "textures/entity/seventh_boss_doppelganger.png");

    public SeventhBossRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new PlayerModel<>(ctx.m_174023_(ModelLayers.f_171162_), false), 0.66F);
        this.m_115326_(new ItemInHandLayer<>(this, ctx.m_234598_()));
    }

    @Override
    public ResourceLocation m_5478_(SeventhBossEntity entity) {
        // Checked first, so a doppelganger gets its own skin even if its Sin Devil flag is also
        // set.
        if (entity.isDoppelganger()) {
            return TEXTURE_DOPPELGANGER;
        }
        return entity.isSinDevilTriggered() ? TEXTURE_SDT : TEXTURE;
    }

    @Override
    protected RenderType m_7225_(SeventhBossEntity entity, boolean visible, boolean translucent, boolean glowing) {
        // Reuses the form-selected texture, so the doppelganger skin reaches this render type.
        if (entity.isDoppelganger()) {
            // The doppelganger always uses the cutout render type, regardless of the visibility flags.
            return RenderType.m_110473_(this.m_5478_(entity));
        }
        // Every other form keeps the parent's choice, which depends on the visibility flags.
        return super.m_7225_(entity, visible, translucent, glowing);
    }

    @Override
    protected void m_7546_(SeventhBossEntity entity, PoseStack pose, float partialTicks) {
        // The doppelganger is drawn slightly smaller than the boss, at 1.04 against 1.16, which
        // makes the two easy to tell apart.
        float scale = entity.isDoppelganger() ? 1.04F : 1.16F;
        pose.m_85841_(scale, scale, scale);
    }
}
