package com.example.examplemod.client;

import com.example.examplemod.entity.LesserWarriorEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.EntityType;

import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.client.mesh.HumanoidMesh;
import yesman.epicfight.client.renderer.patched.entity.PHumanoidRenderer;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/**
 * Epic Fight patched renderer for the Lesser Warrior: the standard humanoid rendering.
 */
public class LesserWarriorPatchedRenderer extends PHumanoidRenderer<LesserWarriorEntity, LivingEntityPatch<LesserWarriorEntity>, ArmoredWarriorModel<LesserWarriorEntity>, LesserWarriorRenderer, HumanoidMesh> {
    /** The type is cast unchecked, so callers must pass the Lesser Warrior entity type. */
    @SuppressWarnings("unchecked")
    public LesserWarriorPatchedRenderer(AssetAccessor mesh, EntityRendererProvider.Context context, EntityType<?> type) {
        super(mesh, context, (EntityType<LesserWarriorEntity>) type);
    }
}
