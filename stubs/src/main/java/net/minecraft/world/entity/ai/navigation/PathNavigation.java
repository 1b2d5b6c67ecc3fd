// Stand-in for Minecraft's PathNavigation: walks in a straight line to a standable destination.
package net.minecraft.world.entity.ai.navigation;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class PathNavigation {
    protected final Mob f_26494_;
    protected final Level f_26495_;
    @Nullable
    private Vec3 destination;
    private double speedModifier;

    protected PathNavigation(Mob mob, Level level) {
        this.f_26494_ = mob;
        this.f_26495_ = level;
    }

    /** moveTo an entity */
    public boolean m_5624_(Entity entity, double speed) {
        return m_26519_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), speed);
    }

    /** moveTo a position: refused when nothing solid lies under it or it is inside a block. */
    public boolean m_26519_(double x, double y, double z, double speed) {
        BlockPos feet = BlockPos.m_274561_(x, y, z);
        boolean ground = false;
        for (int down = 1; down <= 3 && !ground; down++) {
            ground = f_26495_.m_8055_(feet.m_6630_(-down)).m_280296_();
        }
        if (!ground || f_26495_.m_8055_(feet).m_280296_()) {
            return false;
        }
        this.destination = new Vec3(x, y, z);
        this.speedModifier = speed;
        return true;
    }

    /** stop */
    public void m_26573_() {
        this.destination = null;
    }

    /** isDone */
    public boolean m_26571_() {
        return destination == null;
    }

    /** tick: steers the move control toward the destination until within half a block. */
    public void m_7638_() {
        if (destination == null) {
            return;
        }
        double dx = destination.f_82479_ - f_26494_.m_20185_();
        double dz = destination.f_82481_ - f_26494_.m_20189_();
        if (dx * dx + dz * dz < 0.25D) {
            destination = null;
            return;
        }
        f_26494_.m_21566_().m_6849_(destination.f_82479_, destination.f_82480_, destination.f_82481_, speedModifier);
    }
}
