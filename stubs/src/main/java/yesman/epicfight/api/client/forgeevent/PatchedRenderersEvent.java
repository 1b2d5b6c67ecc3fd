// Stand-in for Epic Fight's PatchedRenderersEvent.
package yesman.epicfight.api.client.forgeevent;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.api.Event;
import yesman.epicfight.client.renderer.patched.entity.PatchedEntityRenderer;

public abstract class PatchedRenderersEvent extends Event {
    public static class Add extends PatchedRenderersEvent {
        /** The added renderer factories by entity type. */
        public final Map<EntityType<?>, Function<EntityType<?>, PatchedEntityRenderer>> providers = new LinkedHashMap<>();
        private final EntityRendererProvider.Context context;

        public Add(EntityRendererProvider.Context context) {
            this.context = context;
        }

        public void addPatchedEntityRenderer(EntityType<?> entityType, Function<EntityType<?>, PatchedEntityRenderer> provider) {
            providers.put(entityType, provider);
        }

        public EntityRendererProvider.Context getContext() {
            return context;
        }
    }
}
