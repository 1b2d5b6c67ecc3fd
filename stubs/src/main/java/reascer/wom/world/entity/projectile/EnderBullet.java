// Stand-in for WOM's EnderBullet: a projectile that hurts what it hits with its own damage.
package reascer.wom.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

public class EnderBullet extends Projectile {
    public static final EntityType<EnderBullet> TYPE =
            EntityType.Builder.m_20704_(EnderBullet::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20712_("ender_bullet");
    /** WOM's own bullet damage is content; the stand-in uses a plain default of 4. */
    public static final float DEFAULT_DAMAGE = 4.0F;

    public EnderBullet(EntityType<? extends EnderBullet> type, Level level) {
        super(type, level);
    }

    /** A mob-projectile hit from this bullet, attributed to its living owner if any. */
    @Override
    protected void m_5790_(EntityHitResult result) {
        Entity owner = this.m_19749_();
        result.m_82443_().m_6469_(this.m_9236_().m_269111_().m_269299_(this, owner instanceof LivingEntity living ? living : null),
                DEFAULT_DAMAGE);
    }
}
