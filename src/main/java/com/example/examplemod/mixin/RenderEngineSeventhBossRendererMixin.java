/*
 * Stops Epic Fight's RenderEngine from registering a custom renderer for the mod's seventh_boss
 * entity type, so the call has no effect for that type. Every other entity type passes through to
 * the original registerCustomEntityRenderer.
 */
package com.example.examplemod.mixin;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import yesman.epicfight.client.events.engine.RenderEngine;

@Mixin(value = RenderEngine.class, remap = false)
public class RenderEngineSeventhBossRendererMixin {
    private static final ResourceLocation SEVENTH_BOSS_ID =
            ResourceLocation.fromNamespaceAndPath("epicfight_falling_blossom", "seventh_boss");

    @Inject(
            method = "registerCustomEntityRenderer",
            at = @At("HEAD"),
            cancellable = true
    )
    private void keepSeventhBossPatchedRenderer(EntityType<?> entityType,
                                                String jsonPath,
                                                CompoundTag compoundTag,
                                                CallbackInfo ci) {
        // The null check comes first so that m_20613_ is only called with a real type. Its key is
        // then compared with the namespace and path pair built once in SEVENTH_BOSS_ID.
        if (entityType != null && SEVENTH_BOSS_ID.equals(EntityType.m_20613_(entityType))) {
            ci.cancel();
        }
    }
}
