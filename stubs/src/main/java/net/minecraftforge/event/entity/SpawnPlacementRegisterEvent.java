// Stand-in for Forge's SpawnPlacementRegisterEvent: records each registration in order.
package net.minecraftforge.event.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.eventbus.api.Event;

public class SpawnPlacementRegisterEvent extends Event {
    /** How a registration combines with the predicate the type already has. */
    public enum Operation {
        REPLACE,
        OR,
        AND
    }

    public record Entry(EntityType<?> type, SpawnPlacements.Type placementType, Heightmap.Types heightmap,
                        SpawnPlacements.SpawnPredicate<?> predicate, Operation operation) {
    }

    private final List<Entry> entries = new ArrayList<>();

    public <T extends Entity> void register(EntityType<T> entityType, SpawnPlacements.Type placementType,
                                            Heightmap.Types heightmap, SpawnPlacements.SpawnPredicate<T> predicate,
                                            Operation operation) {
        entries.add(new Entry(entityType, placementType, heightmap, predicate, operation));
    }

    /** Read by the host after posting, to apply in order. */
    public List<Entry> getEntries() {
        return Collections.unmodifiableList(entries);
    }
}
