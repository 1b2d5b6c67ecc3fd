// Stand-in for Epic Fight's HumanoidMesh: a skinned mesh read from its json; draws are recorded.
package yesman.epicfight.client.mesh;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.api.utils.math.OpenMatrix4f;

import static net.minecraft.client.renderer.MultiBufferSource.num;

public class HumanoidMesh {
    public final ResourceLocation location;
    public final String json;
    public final HumanoidMesh parent;
    public final ResourceLocation texture;

    public HumanoidMesh(ResourceLocation location, String json, HumanoidMesh parent, ResourceLocation texture) {
        this.location = location;
        this.json = json;
        this.parent = parent;
        this.texture = texture;
    }

    /**
     * This draw only records the mesh, tint and alpha, and ignores light, overlay and joint poses,
     * unlike Epic Fight, which draws the mesh's vertices posed by those matrices.
     */
    public void draw(PoseStack pose, MultiBufferSource buffer, RenderType type, int light, float r, float g, float b, float a,
                     int overlay, Armature armature, OpenMatrix4f[] poses) {
        buffer.draw("mesh=" + location, type, pose, " tint=" + num(r) + "," + num(g) + "," + num(b) + " alpha=" + num(a));
    }
}
