// Stand-in for Minecraft's EntityModel.
package net.minecraft.client.model;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityModel<T extends Entity> {
    /** renderType: the model's render type for a texture. */
    public RenderType m_103119_(ResourceLocation texture) {
        return RenderType.m_110458_(texture);
    }
}
