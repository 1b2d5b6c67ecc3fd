package com.example.examplemod.client;

import com.example.examplemod.block.DuelAltarBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

/**
 * Block entity renderer registered for the duel altar.
 */
public class DuelAltarRenderer implements BlockEntityRenderer<DuelAltarBlockEntity> {
    public DuelAltarRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void m_6922_(DuelAltarBlockEntity altar, float partialTick, PoseStack pose, MultiBufferSource buffer, int light, int overlay) {
        // Nothing extra is described for the altar beyond its block model.
    }
}
