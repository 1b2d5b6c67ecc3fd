/*
 * Replaces the animated humanoid rendering of the seventh boss while it is a doppelganger or in
 * its Sin Devil form. In those states it draws a skinned armour mesh twice: first a base texture,
 * then one of five emissive frames picked from the wall clock. The main-hand item is drawn last,
 * all inside one pushed pose. In the normal form, or when the mesh asset cannot be loaded, it
 * falls back to the parent renderer.
 */
package com.example.examplemod.client;

import com.example.examplemod.entity.SeventhBossEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;

import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.client.model.Meshes;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.client.ClientEngine;
import yesman.epicfight.client.mesh.HumanoidMesh;
import yesman.epicfight.client.renderer.patched.entity.PHumanoidRenderer;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class SeventhBossPatchedRenderer extends PHumanoidRenderer<SeventhBossEntity, LivingEntityPatch<SeventhBossEntity>, PlayerModel<SeventhBossEntity>, SeventhBossRenderer, HumanoidMesh> {
	private static final String DMC = "invincible_dmc";
	/**
	 * The armour mesh is loaded as a skinned humanoid mesh from the DMC namespace. It can still be
	 * null at render time, which render checks for.
	 */
	private static final AssetAccessor<HumanoidMesh> SIN_DEVIL_ARMOR = Meshes.MeshAccessor.create(DMC, "entity/sin_devil_armor",
			loader -> loader.loadSkinnedMesh(HumanoidMesh::new));

	private static ResourceLocation mesh(String path) {
		return ResourceLocation.fromNamespaceAndPath(DMC, "textures/mesh/sin_devil/" + path + ".png");
	}

	/**
	 * Builds the paths prefix1 to prefix5. For example, "sin_devil_s_" yields sin_devil_s_1.png
	 * through sin_devil_s_5.png under textures/mesh/sin_devil/.
	 */
	private static ResourceLocation[] glowFrames(String prefix) {
		ResourceLocation[] frames = new ResourceLocation[5];
		for (int i = 0; i < frames.length; i++) frames[i] = mesh(prefix + (i + 1));
		return frames;
	}

	private static final ResourceLocation SDT_BASE = mesh("sin_devil");
	private static final ResourceLocation DOPPELGANGER_BASE = mesh("sin_devil_white");
	private static final ResourceLocation[] SDT_GLOW = glowFrames("sin_devil_s_");
	private static final ResourceLocation[] DOPPELGANGER_GLOW = glowFrames("sin_devil_white_");
	private static final float SIN_DEVIL_SCALE = 1.1F;
	/**
	 * Each glow frame is held for 70 ms, so a full five-frame cycle takes 350 ms.
	 */
	private static final long GLOW_FRAME_MS = 70L;
	/**
	 * The tint colour is stored as RGB channels in the 0 to 1 range.
	 */
	private static final float TINT_R = 10F / 255F;
	private static final float TINT_G = 178F / 255F;
	private static final float TINT_B = 243F / 255F;
	/**
	 * This is the fraction of the way from white toward the tint colour used for the doppelganger.
	 */
	private static final float DOPPELGANGER_TINT = 0.85F;
	private static final float DOPPELGANGER_ALPHA = 0.62F;
	/**
	 * The emissive pass is drawn at 90% of the base alpha: 0.9 for the boss and 0.62 × 0.9 = 0.558
	 * for the doppelganger.
	 */
	private static final float GLOW_ALPHA_FACTOR = 0.9F;

	public SeventhBossPatchedRenderer(AssetAccessor mesh, EntityRendererProvider.Context context, EntityType<?> type) {
		super(mesh, context, (EntityType<SeventhBossEntity>)type);
	}

	@Override
	public void render(SeventhBossEntity entity, LivingEntityPatch<SeventhBossEntity> entitypatch, SeventhBossRenderer baseRenderer, MultiBufferSource buffer, PoseStack poseStack, int packedLight, float partialTick) {
		boolean doppelganger = entity.isDoppelganger();
		// Only the doppelganger and the Sin Devil form use the armour mesh.
		if (!doppelganger && !entity.isSinDevilTriggered()) {
			super.render(entity, entitypatch, baseRenderer, buffer, poseStack, packedLight, partialTick);
			return;
		}
		HumanoidMesh mesh = SIN_DEVIL_ARMOR.get();
		// Without this fallback, an unloaded mesh would leave the entity invisible.
		if (mesh == null) {
			super.render(entity, entitypatch, baseRenderer, buffer, poseStack, packedLight, partialTick);
			return;
		}
		// The doppelganger is drawn with a translucent blue tint; the boss is drawn untinted.
		// White blended 85% toward the tint colour: red is 1 - 0.85 × 245/255 = 0.18333334, green
		// is 0.74333334 and blue is 0.96.
		float tintR = doppelganger ? 1.0F - DOPPELGANGER_TINT * (1.0F - TINT_R) : 1.0F;
		float tintG = doppelganger ? 1.0F - DOPPELGANGER_TINT * (1.0F - TINT_G) : 1.0F;
		float tintB = doppelganger ? 1.0F - DOPPELGANGER_TINT * (1.0F - TINT_B) : 1.0F;
		float alpha = doppelganger ? DOPPELGANGER_ALPHA : 1.0F;
		ResourceLocation deco = doppelganger ? DOPPELGANGER_BASE : SDT_BASE;
		ResourceLocation[] frames = doppelganger ? DOPPELGANGER_GLOW : SDT_GLOW;
		// The frame comes from the system clock rather than the tick, so it keeps cycling at the
		// same speed whatever the tick rate. For example, at 1000 ms: 1000 / 70 = 14, and 14 % 5 =
		// 4, which selects the fifth frame.
		ResourceLocation emissive = frames[(int)((System.currentTimeMillis() / GLOW_FRAME_MS) % frames.length)];
		Armature armature = entitypatch.getArmature();
		// The push is matched by the pop at the end. Both early returns happen before it, so the
		// stack stays balanced.
		poseStack.m_85836_();
		poseStack.m_85841_(SIN_DEVIL_SCALE, SIN_DEVIL_SCALE, SIN_DEVIL_SCALE);
		// The pose and armature are set up before any draw, because both mesh passes and the
		// weapon read the armature's pose matrices.
		this.mulPoseStack(poseStack, armature, entity, entitypatch, partialTick);
		this.setArmaturePose(entitypatch, armature, partialTick);
		int overlay = OverlayTexture.f_118083_;
		mesh.draw(poseStack, buffer, RenderType.m_110473_(deco), packedLight, tintR, tintG, tintB, alpha, overlay, armature, armature.getPoseMatrices());
		// The second pass draws the current emissive frame over the base texture, using the same
		// tint and a reduced alpha.
		mesh.draw(poseStack, buffer, RenderType.m_110488_(emissive), packedLight, tintR, tintG, tintB, alpha * GLOW_ALPHA_FACTOR, overlay, armature, armature.getPoseMatrices());
		// Hold the boss / doppelganger's weapon.
		this.renderWeapon(entity, entitypatch, armature, buffer, poseStack, packedLight, partialTick);
		// Restores the pose so the scale and armature transforms do not leak to later renders.
		poseStack.m_85849_();
	}

	/** Draws the main-hand item on the Sin Devil armature. */
	private void renderWeapon(SeventhBossEntity entity, LivingEntityPatch<SeventhBossEntity> entitypatch, Armature armature, MultiBufferSource buffer, PoseStack poseStack, int packedLight, float partialTick) {
		ItemStack weapon = entity.m_21205_();
		// An empty main hand draws nothing.
		if (weapon.m_41619_()) return;
		ClientEngine.getInstance().renderEngine.getItemRenderer(weapon)
				.renderItemInHand(weapon, entitypatch, InteractionHand.MAIN_HAND, armature.getPoseMatrices(), buffer, poseStack, packedLight, partialTick);
	}
}
