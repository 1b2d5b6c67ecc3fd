// Stand-in for Minecraft's RenderType: a named render type bound to a texture.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public record RenderType(String name, ResourceLocation texture) {
    /** entityCutout */
    public static RenderType m_110473_(ResourceLocation texture) {
        return new RenderType("entity_cutout", texture);
    }

    /** entityCutoutNoCull: what entity models use by default. */
    public static RenderType m_110458_(ResourceLocation texture) {
        return new RenderType("entity_cutout_no_cull", texture);
    }

    /** eyes: the emissive layer. */
    public static RenderType m_110488_(ResourceLocation texture) {
        return new RenderType("eyes", texture);
    }
}
