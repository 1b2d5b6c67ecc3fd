// Stand-in for Minecraft's Entity: position, motion with block collisions, rotation, synced data and saving.
package net.minecraft.world.entity;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final EntityType<?> type;
    private Level level;
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    protected final SynchedEntityData f_19804_;
    private UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot;
    private float xRot;
    public float f_19859_;
    private boolean onGround;
    public boolean f_19862_;
    public boolean f_19864_;
    public boolean f_19812_;
    public int f_19797_;
    public int f_19802_;
    private float maxUpStep = 0.6F;
    private RemovalReason removalReason;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
    }

    /** defineSynchedData */
    protected abstract void m_8097_();

    /** readAdditionalSaveData */
    protected abstract void m_7378_(CompoundTag tag);

    /** addAdditionalSaveData */
    protected abstract void m_7380_(CompoundTag tag);

    public EntityType<?> m_6095_() { return type; }
    public Level m_9236_() { return level; }
    public UUID m_20148_() { return uuid; }
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }
    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 motion) { this.deltaMovement = motion; }
    public void m_20334_(double dx, double dy, double dz) { this.deltaMovement = new Vec3(dx, dy, dz); }
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float yaw) { this.yRot = yaw; }
    public boolean m_20096_() { return onGround; }
    public void m_6853_(boolean onGround) { this.onGround = onGround; }
    public float m_20205_() { return type.m_20678_(); }
    public float m_20206_() { return type.m_20679_(); }
    public void m_274367_(float step) { this.maxUpStep = step; }
    public RandomSource m_217043_() { return f_19796_; }

    /** setPos */
    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** moveTo */
    public void m_7678_(double x, double y, double z, float yaw, float pitch) {
        m_6034_(x, y, z);
        this.yRot = yaw;
        this.f_19859_ = yaw;
        this.xRot = pitch;
    }

    /** teleportTo */
    public void m_6021_(double x, double y, double z) {
        m_6034_(x, y, z);
    }

    /** getBoundingBox */
    public AABB m_20191_() {
        double half = m_20205_() / 2.0D;
        return new AABB(x - half, y, z - half, x + half, y + m_20206_(), z + half);
    }

    /** distanceToSqr */
    public double m_20280_(Entity other) {
        return m_20182_().m_82557_(other.m_20182_());
    }

    /** distanceTo */
    public float m_20270_(Entity other) {
        return (float) Math.sqrt(m_20280_(other));
    }

    /** getViewVector */
    public Vec3 m_20252_(float partialTick) {
        double yaw = Math.toRadians(yRot);
        double pitch = Math.toRadians(xRot);
        // Ignores partialTick and uses the current angles; Minecraft interpolates from the
        // previous tick's rotation.
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    /** isAlive */
    public boolean m_6084_() {
        return removalReason == null;
    }

    /** isRemoved */
    public boolean m_213877_() {
        return removalReason != null;
    }

    /** remove */
    public void m_142687_(RemovalReason reason) {
        if (removalReason == null) {
            removalReason = reason;
        }
    }

    /** discard */
    public void m_146870_() {
        m_142687_(RemovalReason.DISCARDED);
    }

    /** isSpectator */
    public boolean m_5833_() {
        return false;
    }

    /** isAlliedTo: the stand-in world has no teams, so only the entity itself. */
    public boolean m_7307_(Entity other) {
        // True for the entity itself; Minecraft's check goes through teams and is false when the
        // entity has none.
        return other == this;
    }

    /** isInWater: the stand-in world holds no fluids. */
    public boolean m_20069_() {
        return false;
    }

    /** getVehicle: nothing in the stand-in world rides. */
    public Entity m_20202_() {
        return null;
    }

    /** hurt: a plain entity takes no damage. */
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    /** tick */
    public void m_8119_() {
        // The counter rises inside tick here, while Minecraft's level raises it before calling
        // tick, so an override that skips super stops counting only in this stub.
        f_19797_++;
        if (f_19802_ > 0) {
            f_19802_--;
        }
    }

    /** Moves by the delta movement against solid blocks, stepping up to the step height. */
    protected void moveWithCollisions() {
        Vec3 wanted = deltaMovement;
        AABB box = m_20191_();
        double dy = collide(box, 1, wanted.f_82480_);
        box = box.m_82386_(0.0D, dy, 0.0D);
        // X is always settled before Z; Minecraft settles Z first when its magnitude is greater
        // than X's.
        double dx = collide(box, 0, wanted.f_82479_);
        box = box.m_82386_(dx, 0.0D, 0.0D);
        double dz = collide(box, 2, wanted.f_82481_);
        boolean blocked = dx != wanted.f_82479_ || dz != wanted.f_82481_;
        boolean grounded = wanted.f_82480_ < 0.0D && dy != wanted.f_82480_;
        if (blocked && (grounded || onGround) && maxUpStep > 0.0F) {
            AABB raised = m_20191_();
            double up = collide(raised, 1, maxUpStep);
            raised = raised.m_82386_(0.0D, up, 0.0D);
            double sx = collide(raised, 0, wanted.f_82479_);
            raised = raised.m_82386_(sx, 0.0D, 0.0D);
            double sz = collide(raised, 2, wanted.f_82481_);
            raised = raised.m_82386_(0.0D, 0.0D, sz);
            double down = collide(raised, 1, -up);
            if (sx * sx + sz * sz > dx * dx + dz * dz + 1.0E-7D) {
                dx = sx;
                dz = sz;
                dy = up + down;
                blocked = dx != wanted.f_82479_ || dz != wanted.f_82481_;
            }
        }
        m_6034_(x + dx, y + dy, z + dz);
        f_19862_ = blocked;
        onGround = grounded || (wanted.f_82480_ <= 0.0D && dy == 0.0D && !m_9236_().m_45756_(this, m_20191_().m_82386_(0.0D, -0.01D, 0.0D)));
        deltaMovement = new Vec3(dx != wanted.f_82479_ ? 0.0D : wanted.f_82479_, dy != wanted.f_82480_ ? 0.0D : wanted.f_82480_,
                dz != wanted.f_82481_ ? 0.0D : wanted.f_82481_);
    }

    /** How far the box can move along one axis (0 x, 1 y, 2 z) before it meets a solid block. */
    private double collide(AABB box, int axis, double distance) {
        if (distance == 0.0D) {
            return 0.0D;
        }
        AABB swept = box.m_82386_(axis == 0 ? distance : 0.0D, axis == 1 ? distance : 0.0D, axis == 2 ? distance : 0.0D);
        AABB area = new AABB(Math.min(box.f_82288_, swept.f_82288_), Math.min(box.f_82289_, swept.f_82289_), Math.min(box.f_82290_, swept.f_82290_),
                Math.max(box.f_82291_, swept.f_82291_), Math.max(box.f_82292_, swept.f_82292_), Math.max(box.f_82293_, swept.f_82293_));
        double[] min = {box.f_82288_, box.f_82289_, box.f_82290_};
        double[] max = {box.f_82291_, box.f_82292_, box.f_82293_};
        for (int bx = Mth.m_14107_(area.f_82288_); bx < Math.ceil(area.f_82291_); bx++) {
            for (int by = Mth.m_14107_(area.f_82289_); by < Math.ceil(area.f_82292_); by++) {
                for (int bz = Mth.m_14107_(area.f_82290_); bz < Math.ceil(area.f_82293_); bz++) {
                    // A block passing this test blocks as a full unit cube; Minecraft uses each
                    // block's own collision shape.
                    if (!m_9236_().m_8055_(new BlockPos(bx, by, bz)).m_280296_()) {
                        continue;
                    }
                    int[] cell = {bx, by, bz};
                    if (distance > 0.0D && max[axis] <= cell[axis] + 1.0E-7D) {
                        distance = Math.min(distance, cell[axis] - max[axis]);
                    } else if (distance < 0.0D && min[axis] >= cell[axis] + 1 - 1.0E-7D) {
                        distance = Math.max(distance, cell[axis] + 1 - min[axis]);
                    }
                }
            }
        }
        return distance;
    }

    /** saveWithoutId */
    public CompoundTag m_20240_(CompoundTag tag) {
        // Saves only these five entries; Minecraft also stores fields such as FallDistance, Fire
        // and Air.
        tag.putList("Pos", List.of(x, y, z));
        tag.putList("Motion", List.of(deltaMovement.f_82479_, deltaMovement.f_82480_, deltaMovement.f_82481_));
        tag.putList("Rotation", List.of(yRot, xRot));
        tag.m_128379_("OnGround", onGround);
        tag.m_128362_("UUID", uuid);
        m_7380_(tag);
        return tag;
    }

    /** load */
    public void m_20258_(CompoundTag tag) {
        List<?> pos = tag.getList("Pos");
        if (pos.size() == 3) {
            m_6034_((Double) pos.get(0), (Double) pos.get(1), (Double) pos.get(2));
        }
        // Motion, saved above, is not read back here; Minecraft's load restores the delta movement
        // from it.
        List<?> rotation = tag.getList("Rotation");
        if (rotation.size() == 2) {
            yRot = (Float) rotation.get(0);
            xRot = (Float) rotation.get(1);
        }
        onGround = tag.m_128471_("OnGround");
        if (tag.m_128403_("UUID")) {
            uuid = tag.m_128342_("UUID");
        }
        m_7378_(tag);
    }

    public enum RemovalReason {
        KILLED,
        DISCARDED,
        UNLOADED_TO_CHUNK,
        CHANGED_DIMENSION
    }
}
