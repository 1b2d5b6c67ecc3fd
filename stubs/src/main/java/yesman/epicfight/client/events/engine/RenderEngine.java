// Stand-in for Epic Fight's RenderEngine: the patched renderer of each entity type and the item renderer.
package yesman.epicfight.client.events.engine;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import yesman.epicfight.api.client.forgeevent.PatchedRenderersEvent;
import yesman.epicfight.client.renderer.RenderItemBase;
import yesman.epicfight.client.renderer.patched.entity.PCustomEntityRenderer;
import yesman.epicfight.client.renderer.patched.entity.PatchedEntityRenderer;

public class RenderEngine {
    /** The patched renderer of each entity type. */
    public final Map<EntityType<?>, PatchedEntityRenderer> patchedRenderers = new LinkedHashMap<>();
    /** Every item is drawn by the base item renderer (the stand-in has no per-item renderers). */
    private final RenderItemBase baseItemRenderer = new RenderItemBase();

    /** Fires PatchedRenderersEvent.Add on the mod bus and builds each added renderer for its type. */
    public void registerRenderers(IEventBus modBus, EntityRendererProvider.Context context) {
        PatchedRenderersEvent.Add event = new PatchedRenderersEvent.Add(context);
        modBus.post(event);
        for (Map.Entry<EntityType<?>, Function<EntityType<?>, PatchedEntityRenderer>> entry : event.providers.entrySet()) {
            patchedRenderers.put(entry.getKey(), entry.getValue().apply(entry.getKey()));
        }
    }

    public RenderItemBase getItemRenderer(ItemStack stack) {
        return baseItemRenderer;
    }

    /** Replaces the type's patched renderer with one drawn from the mesh at jsonPath. */
    public void registerCustomEntityRenderer(EntityType<?> entityType, String jsonPath, CompoundTag compoundTag) {
        patchedRenderers.put(entityType, new PCustomEntityRenderer(jsonPath, compoundTag));
    }
}
