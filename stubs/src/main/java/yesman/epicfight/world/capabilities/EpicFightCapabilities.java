// Stand-in for Epic Fight's capabilities: the patch attached to each entity.
package yesman.epicfight.world.capabilities;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import yesman.epicfight.api.forgeevent.EntityPatchRegistryEvent;
import yesman.epicfight.world.capabilities.entitypatch.EntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class EpicFightCapabilities {
    /**
     * Patches live in this weak map, filled on level join; Epic Fight attaches them through Forge
     * capabilities instead.
     */
    private static final Map<Entity, EntityPatch<?>> PATCHES = Collections.synchronizedMap(new WeakHashMap<>());
    private static Map<EntityType<?>, Function<Entity, Supplier>> typeEntry = Map.of();

    @Nullable
    public static <T extends EntityPatch> T getEntityPatch(@Nullable Entity entity, Class<T> type) {
        EntityPatch<?> patch = entity == null ? null : PATCHES.get(entity);
        return type.isInstance(patch) ? type.cast(patch) : null;
    }

    /** Fires EntityPatchRegistryEvent on the mod bus and keeps the entries it collected. */
    public static Map<EntityType<?>, Function<Entity, Supplier>> firePatchRegistryEvent(IEventBus modBus) {
        EntityPatchRegistryEvent event = new EntityPatchRegistryEvent(new HashMap<>());
        modBus.post(event);
        typeEntry = Map.copyOf(event.getTypeEntry());
        return typeEntry;
    }

    /** An entity joining a level gets the patch its type's entry creates (once). */
    @SubscribeEvent
    @SuppressWarnings("unchecked")
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        Entity entity = event.getEntity();
        Function<Entity, Supplier> entry = typeEntry.get(entity.m_6095_());
        if (entry != null && !PATCHES.containsKey(entity)) {
            EntityPatch<Entity> patch = (EntityPatch<Entity>) entry.apply(entity).get();
            patch.onConstructed(entity);
            PATCHES.put(entity, patch);
        }
    }

    /** The server side ticks each living patch once per entity tick. */
    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntityPatch<?> patch = getEntityPatch(event.getEntity(), LivingEntityPatch.class);
        // Ticks on the server only; Epic Fight also ticks patches on the client.
        if (patch != null && !event.getEntity().m_9236_().f_46443_) {
            patch.tick();
        }
    }
}
