package com.example.examplemod.client;

import com.example.examplemod.entity.BossWarriorEntity;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.EntityType;

import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.client.mesh.HumanoidMesh;
import yesman.epicfight.client.renderer.patched.entity.PHumanoidRenderer;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/**
 * Epic Fight patched renderer for the Boss Warrior: the standard humanoid rendering.
 */
public class BossWarriorPatchedRenderer extends PHumanoidRenderer<BossWarriorEntity, LivingEntityPatch<BossWarriorEntity>, PlayerModel<BossWarriorEntity>, BossWarriorRenderer, HumanoidMesh> {
    /** The type is cast unchecked, so callers must pass the Boss Warrior entity type. */
    @SuppressWarnings("unchecked")
    public BossWarriorPatchedRenderer(AssetAccessor mesh, EntityRendererProvider.Context context, EntityType<?> type) {
        super(mesh, context, (EntityType<BossWarriorEntity>) type);
    }
}
