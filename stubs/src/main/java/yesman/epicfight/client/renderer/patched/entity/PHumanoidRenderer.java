// Stand-in for Epic Fight's PHumanoidRenderer: draws the humanoid mesh with the base renderer's texture, then the held item.
package yesman.epicfight.client.renderer.patched.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.client.ClientEngine;
import yesman.epicfight.client.mesh.HumanoidMesh;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class PHumanoidRenderer<E extends LivingEntity, T extends LivingEntityPatch<E>, M extends EntityModel<E>, R extends LivingEntityRenderer<E, M>, AM extends HumanoidMesh>
        extends PatchedEntityRenderer<E, T, R> {
    protected final AssetAccessor<? extends AM> mesh;
    protected final EntityType<E> entityType;

    public PHumanoidRenderer(AssetAccessor<? extends AM> mesh, EntityRendererProvider.Context context, EntityType<E> entityType) {
        this.mesh = mesh;
        this.entityType = entityType;
    }

    /** Finishes setting up the layers; the stand-in's only patched layer is the held item, drawn by render. */
    public PHumanoidRenderer<E, T, M, R, AM> initLayerLast(EntityRendererProvider.Context context, EntityType<?> entityType) {
        return this;
    }

    @Override
    public void render(E entity, T entitypatch, R baseRenderer, MultiBufferSource buffer, PoseStack poseStack, int packedLight, float partialTick) {
        Armature armature = entitypatch.getArmature();
        poseStack.m_85836_();
        this.mulPoseStack(poseStack, armature, entity, entitypatch, partialTick);
        this.setArmaturePose(entitypatch, armature, partialTick);
        AM humanoid = mesh.get();
        if (humanoid != null) {
            humanoid.draw(poseStack, buffer, RenderType.m_110458_(baseRenderer.m_5478_(entity)), packedLight, 1F, 1F, 1F, 1F,
                    OverlayTexture.f_118083_, armature, armature.getPoseMatrices());
        }
        ItemStack held = entity.m_21205_();
        if (!held.m_41619_()) {
            ClientEngine.getInstance().renderEngine.getItemRenderer(held)
                    .renderItemInHand(held, entitypatch, InteractionHand.MAIN_HAND, armature.getPoseMatrices(), buffer, poseStack, packedLight, partialTick);
        }
        poseStack.m_85849_();
    }

    /** Places the entity; the stand-in pose stack keeps scale only, and the entity's own scale is 1. */
    protected void mulPoseStack(PoseStack poseStack, Armature armature, E entity, T entitypatch, float partialTick) {
    }

    /** Poses the armature from the animator; stand-in animations carry no pose data, so the armature keeps its pose. */
    protected void setArmaturePose(T entitypatch, Armature armature, float partialTick) {
    }
}
