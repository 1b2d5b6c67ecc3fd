// Stand-in for the client's frame loop: client registration, then one recorded frame of the world.
package net.minecraftforge.standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterClientTooltipComponentFactoriesEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import yesman.epicfight.client.ClientEngine;
import yesman.epicfight.client.gui.HealthBar;
import yesman.epicfight.client.renderer.patched.entity.PatchedEntityRenderer;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public final class StandInClient {
    /** GUI size of the stand-in screen. */
    public static final int GUI_WIDTH = 427, GUI_HEIGHT = 240;
    /** Full-bright packed light and the partial tick of every frame. */
    private static final int LIGHT = 0xF000F0;
    private static final float PARTIAL_TICK = 1.0F;

    public static RegisterKeyMappingsEvent keyMappings;
    public static RegisterClientTooltipComponentFactoriesEvent tooltipFactories;
    public static RegisterParticleProvidersEvent particleProviders;
    public static EntityRenderersEvent.RegisterLayerDefinitions layerDefinitions;
    public static EntityRendererProvider.Context context;
    /** The entity renderers built from EntityRenderers' providers. */
    public static Map<EntityType<?>, EntityRenderer<?>> renderers = Map.of();
    private static final HealthBar HEALTH_BAR = new HealthBar();

    private StandInClient() { }

    /** Client registration on the mod bus, after client setup's enqueued work has run. */
    public static void registerClient(IEventBus modBus) {
        modBus.post(keyMappings = new RegisterKeyMappingsEvent());
        modBus.post(tooltipFactories = new RegisterClientTooltipComponentFactoriesEvent());
        modBus.post(particleProviders = new RegisterParticleProvidersEvent());
        modBus.post(layerDefinitions = new EntityRenderersEvent.RegisterLayerDefinitions());
        context = new EntityRendererProvider.Context(layerDefinitions.definitions);
        renderers = EntityRenderers.m_174049_(context);
        ClientEngine.getInstance().renderEngine.registerRenderers(modBus, context);
    }

    /** One frame: each entity's renderer, patched renderer and health bar, then the HUD overlays. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static List<String> renderFrame(List<? extends Entity> entities) {
        List<String> out = new ArrayList<>();
        Map<EntityType<?>, PatchedEntityRenderer> patched = ClientEngine.getInstance().renderEngine.patchedRenderers;
        for (Entity entity : entities) {
            EntityRenderer renderer = renderers.get(entity.m_6095_());
            if (renderer == null) {
                continue;
            }
            String name = EntityType.m_20613_(entity.m_6095_()).getPath();
            MultiBufferSource buffer = new MultiBufferSource();
            // The renderer is called directly with a fresh pose stack, so the dispatcher's camera
            // translation, shadow and fire that the game adds around it are left out.
            renderer.m_7392_(entity, entity.m_146908_(), PARTIAL_TICK, new PoseStack(), buffer, LIGHT);
            buffer.lines.forEach(line -> out.add(name + " renderer: " + line));
            LivingEntityPatch patch = EpicFightCapabilities.getEntityPatch(entity, LivingEntityPatch.class);
            PatchedEntityRenderer patchedRenderer = patched.get(entity.m_6095_());
            if (patch != null && patchedRenderer != null) {
                buffer = new MultiBufferSource();
                patchedRenderer.render((LivingEntity) entity, patch, renderer, buffer, new PoseStack(), LIGHT, PARTIAL_TICK);
                buffer.lines.forEach(line -> out.add(name + " patched: " + line));
            }
            if (entity instanceof LivingEntity living && HEALTH_BAR.shouldDraw(living, patch, null, PARTIAL_TICK)) {
                out.add(name + " health bar: " + MultiBufferSource.num(living.m_21223_()) + "/" + MultiBufferSource.num(living.m_21233_()));
            }
        }
        GuiGraphics gui = new GuiGraphics(GUI_WIDTH, GUI_HEIGHT);
        // Only Post events fire here, and the overlays themselves draw nothing; Forge's HUD fires
        // Pre first, draws the overlay, and skips it when Pre is canceled.
        for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) {
            MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(gui, overlay.type()));
        }
        gui.lines.forEach(line -> out.add("hud: " + line));
        return out;
    }
}
