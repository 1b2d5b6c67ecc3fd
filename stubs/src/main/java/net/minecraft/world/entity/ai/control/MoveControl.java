// Stand-in for Minecraft's MoveControl: turns a wanted position or strafe input into walking input.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MoveControl {
    protected final Mob f_24974_;
    protected double f_24975_;
    protected double f_24976_;
    protected double f_24977_;
    protected double f_24978_;
    protected float f_24979_;
    protected float f_24980_;
    protected Operation f_24981_ = Operation.WAIT;

    public MoveControl(Mob mob) {
        this.f_24974_ = mob;
    }

    /** setWantedPosition */
    public void m_6849_(double x, double y, double z, double speed) {
        this.f_24975_ = x;
        this.f_24976_ = y;
        this.f_24977_ = z;
        this.f_24978_ = speed;
        this.f_24981_ = Operation.MOVE_TO;
    }

    /** strafe */
    public void m_24988_(float forward, float strafe) {
        this.f_24981_ = Operation.STRAFE;
        this.f_24979_ = forward;
        this.f_24980_ = strafe;
        this.f_24978_ = 0.25D;
    }

    /** tick */
    public void m_8126_() {
        float speed = (float) (f_24978_ * f_24974_.m_21133_(Attributes.f_22279_));
        if (f_24981_ == Operation.STRAFE) {
            f_24974_.m_7910_(speed);
            f_24974_.f_20902_ = f_24979_;
            f_24974_.f_20900_ = f_24980_;
            f_24981_ = Operation.WAIT;
        } else if (f_24981_ == Operation.MOVE_TO) {
            f_24981_ = Operation.WAIT;
            double dx = f_24975_ - f_24974_.m_20185_();
            double dz = f_24977_ - f_24974_.m_20189_();
            // Only horizontal distance is checked and no jump is made toward a higher Y, unlike
            // Minecraft, which includes dy and jumps when needed.
            if (dx * dx + dz * dz < 2.5E-7D) {
                f_24974_.f_20902_ = 0.0F;
                return;
            }
            float yaw = (float) (Math.atan2(dz, dx) * (180.0D / Math.PI)) - 90.0F;
            float turn = Mth.m_14036_(Mth.m_14177_(yaw - f_24974_.m_146908_()), -90.0F, 90.0F);
            f_24974_.m_146922_(f_24974_.m_146908_() + turn);
            f_24974_.f_20900_ = 0.0F;
            f_24974_.m_7910_(speed);
        } else {
            f_24974_.f_20902_ = 0.0F;
            f_24974_.f_20900_ = 0.0F;
        }
    }

    public enum Operation {
        WAIT,
        MOVE_TO,
        STRAFE
    }
}
