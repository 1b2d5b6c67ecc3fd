// Stand-in for the DMC mod's summoned-sword formation controller (shared part of the blade entities).
package com.dmc.invincible_dmc.entity.summonedsword;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class SummonedBladesController extends Entity {
    /** The blades' flight is content; a launched formation lasts a plain default of 20 ticks, then ends. */
    static final int FLIGHT_TICKS = 20;
    /** How far from its owner triggerLaunch looks for the owner's formations. */
    private static final double LAUNCH_SEARCH_RANGE = 128.0D;

    @Nullable
    private UUID ownerId;
    public boolean launched;
    private int flightTicks;

    protected SummonedBladesController(EntityType<?> type, Level level) {
        super(type, level);
    }

    /** Places the controller and adds it to the level. */
    <C extends SummonedBladesController> C spawn(ServerLevel level, LivingEntity owner, Vec3 position) {
        this.ownerId = owner.m_20148_();
        this.m_6034_(position.f_82479_, position.f_82480_, position.f_82481_);
        level.m_7967_(this);
        @SuppressWarnings("unchecked")
        C self = (C) this;
        return self;
    }

    @Nullable
    public UUID getOwnerId() {
        return ownerId;
    }

    @Nullable
    public Entity getOwner() {
        return ownerId != null && this.m_9236_() instanceof ServerLevel level ? level.m_8791_(ownerId) : null;
    }

    /** Launches the not yet launched live formations of this class owned by owner. */
    static void launchOwned(Class<? extends SummonedBladesController> type, LivingEntity owner) {
        for (SummonedBladesController controller : owner.m_9236_().m_6443_(type, owner.m_20191_().m_82400_(LAUNCH_SEARCH_RANGE),
                c -> c.m_6084_() && !c.launched && owner.m_20148_().equals(c.getOwnerId()))) {
            controller.launched = true;
        }
    }

    /** Ends with its owner gone, or when a launched formation's flight is over. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            return;
        }
        Entity owner = this.getOwner();
        if (owner == null || !owner.m_6084_() || (launched && ++flightTicks >= FLIGHT_TICKS)) {
            this.m_146870_();
        }
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Owner")) {
            ownerId = tag.m_128342_("Owner");
        }
        launched = tag.m_128471_("Launched");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        if (ownerId != null) {
            tag.m_128362_("Owner", ownerId);
        }
        tag.m_128379_("Launched", launched);
    }
}
