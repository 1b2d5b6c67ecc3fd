// Stand-in for Minecraft's ServerLevel: ticks its entities and announces new ones to Forge's bus.
package net.minecraft.server.level;

import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public class ServerLevel extends Level implements ServerLevelAccessor {
    public ServerLevel() {
        super();
    }

    @Override
    public ServerLevel m_6018_() {
        return this;
    }

    /** getEntity by UUID */
    public Entity m_8791_(UUID uuid) {
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.m_213877_() && entity.m_20148_().equals(uuid)) {
                return entity;
            }
        }
        return null;
    }

    @Override
    public boolean m_7967_(Entity entity) {
        if (!super.m_7967_(entity)) {
            return false;
        }
        // A cancelled event still joins here, unlike Forge.
        MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity));
        return true;
    }

    /** sendParticles */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count,
                                                  double dx, double dy, double dz, double speed) {
        // Only logs to events; Minecraft sends packets and returns how many players got them.
        events.add(String.format("particles %s x%d at (%.1f, %.1f, %.1f)", particle, count, x, y, z));
        return count;
    }

    /** tick: every entity ticks once, then removed ones leave the level. */
    public void m_8793_(BooleanSupplier hasTime) {
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.m_213877_()) {
                entity.m_8119_();
            }
        }
        entities.removeIf(Entity::m_213877_);
    }
}
