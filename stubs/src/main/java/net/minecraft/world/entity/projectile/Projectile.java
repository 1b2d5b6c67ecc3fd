// Stand-in for Minecraft's Projectile: flies by its motion and hits the first entity it touches.
package net.minecraft.world.entity.projectile;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

/**
 * Moves itself each tick and is removed on its first entity hit; in Minecraft the base class does
 * neither, and subclasses trace their own movement and hits.
 */
public abstract class Projectile extends Entity {
    @Nullable
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    /** setOwner */
    public void m_5602_(@Nullable Entity owner) {
        this.owner = owner;
    }

    /** getOwner */
    @Nullable
    public Entity m_19749_() {
        return owner;
    }

    /** onHitEntity */
    protected void m_5790_(EntityHitResult result) {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        m_6034_(m_20185_() + m_20184_().f_82479_, m_20186_() + m_20184_().f_82480_, m_20189_() + m_20184_().f_82481_);
        List<Entity> touched = m_9236_().m_6443_(Entity.class, m_20191_(), entity -> entity != this && entity != owner && entity.m_6084_());
        if (!touched.isEmpty() && !m_9236_().f_46443_) {
            m_5790_(new EntityHitResult(touched.get(0)));
            m_146870_();
        }
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
    }
}
