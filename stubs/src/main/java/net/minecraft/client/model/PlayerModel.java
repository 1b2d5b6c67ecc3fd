// Stand-in for Minecraft's PlayerModel.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> extends EntityModel<T> {
    public final ModelPart root;
    public final boolean slim;

    public PlayerModel(ModelPart root, boolean slim) {
        this.root = root;
        this.slim = slim;
    }

    /** createMesh: the player body mesh. */
    public static MeshDefinition m_170825_(CubeDeformation deformation, boolean slim) {
        // Names the body only; Minecraft's createMesh builds every player part.
        return new MeshDefinition("player" + (slim ? "_slim" : ""), deformation);
    }
}
