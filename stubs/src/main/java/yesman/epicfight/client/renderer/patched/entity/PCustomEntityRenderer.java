// Stand-in for Epic Fight's custom (data-driven) patched renderer: draws the mesh its json path names.
package yesman.epicfight.client.renderer.patched.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class PCustomEntityRenderer extends PatchedEntityRenderer<LivingEntity, LivingEntityPatch<LivingEntity>, EntityRenderer<LivingEntity>> {
    public final String jsonPath;
    public final CompoundTag tag;

    public PCustomEntityRenderer(String jsonPath, CompoundTag tag) {
        this.jsonPath = jsonPath;
        this.tag = tag;
    }

    @Override
    public void render(LivingEntity entity, LivingEntityPatch<LivingEntity> entitypatch, EntityRenderer<LivingEntity> baseRenderer,
                       MultiBufferSource buffer, PoseStack poseStack, int packedLight, float partialTick) {
        // Writes only a label with the json path; the tag and entity are ignored and no mesh is
        // drawn.
        buffer.draw("custom mesh=" + jsonPath, null, poseStack, "");
    }
}
