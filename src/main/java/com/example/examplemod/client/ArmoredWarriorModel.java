package com.example.examplemod.client;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

/**
 * Player-shaped model of the armored warriors. The lesser warrior's layer is registered in
 * ExampleMod.ClientModEvents and baked by LesserWarriorRenderer.
 */
public class ArmoredWarriorModel<T extends LivingEntity> extends PlayerModel<T> {
    public static final ModelLayerLocation LESSER_LAYER = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("epicfight_falling_blossom", "lesser_warrior"), "main");

    public ArmoredWarriorModel(ModelPart root) {
        super(root, false);
    }

    /** The player body on a 64×64 texture. */
    public static LayerDefinition createLesserBodyLayer() {
        return LayerDefinition.m_171565_(PlayerModel.m_170825_(CubeDeformation.f_171458_, false), 64, 64);
    }
}
