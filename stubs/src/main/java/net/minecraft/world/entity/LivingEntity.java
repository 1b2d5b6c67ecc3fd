// Stand-in for Minecraft's LivingEntity: attributes, health, hurt and heal, equipment, effects, sight and walking.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;

public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();
    private float health;
    public float f_20883_;
    public float f_20884_;
    public float f_20885_;
    public float f_20900_;
    public float f_20902_;
    private float speed;
    @Nullable
    private DamageSource lastDamageSource;
    @Nullable
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        DefaultAttributes.m_22297_(type).createInstances(attributes);
        this.health = m_21233_();
    }

    /** getAttribute */
    @Nullable
    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.get(attribute);
    }

    /** getAttributeValue */
    public double m_21133_(Attribute attribute) {
        AttributeInstance instance = attributes.get(attribute);
        // A missing attribute gives its default value here, where Minecraft throws
        // IllegalArgumentException.
        return instance == null ? attribute.m_22082_() : instance.m_22135_();
    }

    public float m_21223_() { return health; }

    public float m_21233_() {
        return (float) m_21133_(Attributes.f_22276_);
    }

    /** setHealth */
    public void m_21153_(float value) {
        this.health = Math.max(0.0F, Math.min(value, m_21233_()));
    }

    /** heal */
    public void m_5634_(float amount) {
        if (m_21223_() > 0.0F) {
            m_21153_(m_21223_() + amount);
        }
    }

    @Override
    public boolean m_6084_() {
        return super.m_6084_() && health > 0.0F;
    }

    /** hurt: lowers health unless still invulnerable from the last hit; dies at zero. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Unlike Minecraft, a hit during invulnerability is simply refused rather than dealing its
        // excess over the last hit, and no armor, effect or Forge hurt event reduces the amount.
        if (m_9236_().f_46443_ || !m_6084_() || f_19802_ > 10) {
            return false;
        }
        f_19802_ = 20;
        lastDamageSource = source;
        if (source.m_7639_() instanceof LivingEntity attacker) {
            lastHurtByMob = attacker;
            lastHurtByMobTimestamp = f_19797_;
        }
        m_21153_(health - amount);
        if (health <= 0.0F) {
            // The entity is removed at once, without Minecraft's death handling and twenty-tick
            // death delay.
            m_142687_(RemovalReason.KILLED);
        }
        return true;
    }

    /** getLastDamageSource */
    @Nullable
    public DamageSource m_21225_() { return lastDamageSource; }

    /** getLastHurtByMob */
    @Nullable
    public LivingEntity m_21188_() { return lastHurtByMob; }

    /** getLastHurtByMobTimestamp */
    public int m_21213_() { return lastHurtByMobTimestamp; }

    /** getItemBySlot */
    public ItemStack m_6844_(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.f_41583_);
    }

    /** setItemSlot */
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    /** getMainHandItem */
    public ItemStack m_21205_() {
        return m_6844_(EquipmentSlot.MAINHAND);
    }

    /** addEffect */
    public boolean m_7292_(MobEffectInstance effect) {
        effects.put(effect.m_19544_(), effect);
        return true;
    }

    /** hasEffect */
    public boolean m_21023_(MobEffect effect) {
        return effects.containsKey(effect);
    }

    /** onClimbable: the stand-in world has no ladders or vines. */
    public boolean m_6147_() {
        return false;
    }

    /** hasLineOfSight: no solid block on the segment between the two eyes. */
    public boolean m_142582_(Entity other) {
        if (other.m_9236_() != m_9236_()) {
            return false;
        }
        Vec3 from = new Vec3(m_20185_(), m_20186_() + m_20206_() * 0.85D, m_20189_());
        Vec3 to = new Vec3(other.m_20185_(), other.m_20186_() + other.m_20206_() * 0.85D, other.m_20189_());
        Vec3 step = to.m_82546_(from);
        // Samples about ten points per block between the eye points, excluding both ends, and
        // tests isSolid at each; Minecraft clips against collision shapes and gives false beyond
        // 128 blocks, a limit absent here.
        int samples = Math.max(1, (int) Math.ceil(Math.sqrt(step.m_82556_()) * 10.0D));
        for (int i = 1; i < samples; i++) {
            Vec3 point = from.m_82549_(step.m_82490_((double) i / samples));
            if (m_9236_().m_8055_(BlockPos.m_274561_(point.f_82479_, point.f_82480_, point.f_82481_)).m_280296_()) {
                return false;
            }
        }
        return true;
    }

    /** setSpeed */
    public void m_7910_(float speed) {
        this.speed = speed;
    }

    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this));
        super.m_8119_();
        if (!m_6084_()) {
            return;
        }
        for (MobEffect effect : new ArrayList<>(effects.keySet())) {
            if (!effects.get(effect).tickDown()) {
                effects.remove(effect);
            }
        }
        f_20884_ = f_20883_;
        if (!m_9236_().f_46443_) {
            m_6140_();
        }
        travel();
    }

    /** serverAiStep: nothing for a plain living entity. */
    protected void m_6140_() {
    }

    /** Walks by the forward and strafe inputs, falls, then slows by friction. */
    private void travel() {
        // 1.327 is 0.216 / 0.546³, Minecraft's ground factor for default friction 0.6 × 0.91 =
        // 0.546; this stub never uses a block's own slipperiness.
        double amount = m_20096_() ? speed * 1.327D : 0.02D;
        double forward = f_20902_;
        double strafe = f_20900_;
        double length = forward * forward + strafe * strafe;
        if (length > 1.0D) {
            forward /= Math.sqrt(length);
            strafe /= Math.sqrt(length);
        }
        double yaw = Math.toRadians(m_146908_());
        double sin = Math.sin(yaw);
        double cos = Math.cos(yaw);
        Vec3 motion = m_20184_().m_82520_((strafe * cos - forward * sin) * amount, 0.0D, (forward * cos + strafe * sin) * amount);
        m_20256_(motion);
        moveWithCollisions();
        double friction = m_20096_() ? 0.546D : 0.91D;
        Vec3 after = m_20184_();
        m_20334_(after.f_82479_ * friction, m_20096_() && after.f_82480_ <= 0.0D ? 0.0D : (after.f_82480_ - 0.08D) * 0.98D,
                after.f_82481_ * friction);
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        tag.m_128350_("Health", health);
        List<CompoundTag> saved = new ArrayList<>();
        for (AttributeInstance instance : attributes.values()) {
            CompoundTag entry = new CompoundTag();
            // Minecraft saves the attribute's registry id as Name; this stub saves the description
            // id and writes no modifiers.
            entry.m_128359_("Name", instance.m_22099_().m_22087_());
            entry.m_128347_("Base", instance.m_22115_());
            saved.add(entry);
        }
        tag.putList("Attributes", saved);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        for (Object entry : tag.getList("Attributes")) {
            CompoundTag saved = (CompoundTag) entry;
            for (AttributeInstance instance : attributes.values()) {
                if (instance.m_22099_().m_22087_().equals(saved.m_128461_("Name"))) {
                    instance.m_22100_(saved.m_128459_("Base"));
                }
            }
        }
        if (tag.m_128441_("Health")) {
            m_21153_(tag.m_128457_("Health"));
        }
    }
}
