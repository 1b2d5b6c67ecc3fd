/*
 * Drives a server-side melee boss whose attacks are Combat Evolution behavior roots. Each tick,
 * m_8119_ counts down its timers and then runs, in a fixed order, re-engagement, facing, stamina,
 * scheduler cooldowns, circling, range-gated root selection, an anti-stall fallback, publishing of
 * the synced root name, and terrain escape. NinthBossSkillScheduler supplies root choice, distance
 * bands and cooldowns, and every distance check here uses horizontal distance only. Incoming
 * damage passes through m_6469_, which may retarget, sidestep to a standable spot and skip the
 * damage, or raise a timed guard that queues a riposte. Most int fields are tick countdowns that
 * the tick loop decrements and the combat and damage paths set.
 */
package com.example.examplemod.entity;

import com.example.examplemod.ExampleMod;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;
import net.shelmarow.combat_evolution.ai.CECombatBehaviors;
import net.shelmarow.combat_evolution.ai.CEHumanoidPatch;
import net.shelmarow.combat_evolution.ai.util.BehaviorUtils;
import net.shelmarow.combat_evolution.ai.util.CEPatchUtils;
import net.shelmarow.combat_evolution.effect.CEMobEffects;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.DodgeAnimation;
import yesman.epicfight.api.utils.AttackResult;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.MobPatch;

/**
 * Ninth boss entity.
 *
 * <p>Skills are Combat Evolution behavior roots. Skill selection is <b>range-gated</b>: a root is
 * considered only when the target is inside that root's distance band. Cooldowns are tracked per
 * root by {@link NinthBossSkillScheduler}.
 */
public class NinthBossEntity extends Monster {
    /**
     * Registry id of the preferred main-hand weapon; ensureWeaponEquipped falls back to another
     * item when this id does not resolve.
     */
    private static final ResourceLocation KUSABIMARU_ID =
            ResourceLocation.fromNamespaceAndPath("efn", "kusabimaru");
    /**
     * Floor for the mid-combo leash: a root whose configured max distance is smaller still allows
     * 7.0 blocks before counting as out of range.
     */
    private static final double REENGAGE_TRIGGER_DISTANCE = 7.0;
    /**
     * Consecutive out-of-range ticks before tickComboReengage stops the running behavior; 2 means
     * one tick of separation is tolerated.
     */
    private static final int REENGAGE_OUT_OF_RANGE_TICKS = 2;
    /**
     * Ticks during which tickSkillSelection refuses to start a root after a reengage stop; while
     * it is set, tickAntiStall also keeps resetting its counter.
     */
    private static final int REENGAGE_RECUT_LOCK_TICKS = 5;
    /**
     * Written into the patch every tick by maintainInfiniteStamina, so stamina spent by attacks or
     * guarding is restored on the next tick.
     */
    private static final float INFINITE_STAMINA = 1_000_000.0F;
    /** Ticks standing still in range with no behavior running; then force the first root in range. */
    private static final int STALL_FORCE_TICKS = 60;
    /** Rest between two started behaviors. */
    private static final int COMBO_REST_MIN_TICKS = 6;
    /**
     * Together with COMBO_REST_MIN_TICKS this gives a rest of 6 to 16 ticks (6 plus a draw from 11
     * values).
     */
    private static final int COMBO_REST_MAX_TICKS = 16;
    /** Degrees/tick the boss may turn to track its target. */
    private static final float FACING_TURN_RATE = 30.0F;
    /**
     * Animation keys played by tryEnderStepDodge; the switch there maps choices 0, 1, 2 and 3 to
     * left, right, backward and forward in that order.
     */
    private static final String DODGE_LEFT = "efn:biped/dodge_mob/step_l";
    private static final String DODGE_RIGHT = "efn:biped/dodge_mob/step_r";
    private static final String DODGE_BACKWARD = "efn:biped/dodge_mob/dodge_b";
    private static final String DODGE_FORWARD = "efn:biped/dodge_mob/dodge_f";
    /**
     * Ticks before a normal dodge may trigger again; an escape dodge sets at least 20 instead.
     */
    private static final int PERFECT_DODGE_COOLDOWN = 12;
    /**
     * Attackers farther away than this, measured horizontally, never trigger a normal dodge; an
     * escape dodge ignores the limit.
     */
    private static final double PERFECT_DODGE_TRIGGER_DISTANCE = 5.6;
    /**
     * Length of a dodge step; the forward dash is shortened so the boss stops 1.10 blocks from the
     * attacker.
     */
    private static final double DEFENSIVE_STEP_DISTANCE = 2.65;
    /**
     * Chance that a started root is followed by circling instead of a plain rest.
     */
    private static final float STRAFE_CHANCE = 0.45F;
    /**
     * Circling lasts 20 to 60 ticks (20 plus a draw from 41 values), counted only while no
     * behavior is running.
     */
    private static final int STRAFE_MIN_TICKS = 20;
    private static final int STRAFE_MAX_TICKS = 60;
    /**
     * Circling direction flips after 20 to 40 ticks, and a new interval is drawn at each flip.
     */
    private static final int STRAFE_FLIP_MIN_TICKS = 20;
    private static final int STRAFE_FLIP_MAX_TICKS = 40;
    /** 绕圈环半径目标。 */
    private static final double STRAFE_RING_MIN = 2.5;
    /**
     * Preferred orbit distance: tickStrafe pushes forward when farther than 3.0 and backward when
     * closer.
     */
    private static final double STRAFE_RING_CENTER = 3.0;
    /** 绕圈中小概率反打；仅在已近角色（<=RIPOSTE_RANGE）时触发。 */
    private static final float STRAFE_POKE_CHANCE = 0.006F;
    /**
     * Maximum horizontal distance at which a delayed riposte or a circling poke may start.
     */
    private static final double RIPOSTE_RANGE = 3.6;
    /**
     * Root names passed to forceStartRoot for ripostes; one of the two is picked by a coin flip.
     */
    private static final String RIPOSTE_A = "RiposteA";
    private static final String RIPOSTE_B = "RiposteB";
    /** Chance to dodge a dodgeable hit once the dodge cooldown has expired. */
    private static final float DEFENSE_CHANCE = 0.35F;
    /** Hits within the pressure window that force an escape dodge. */
    private static final int HIT_PRESSURE_ESCAPE_HITS = 3;
    /**
     * Each counted hit restarts this 60-tick window, so the three hits must each come within 60
     * ticks of the previous one, not of the first.
     */
    private static final int HIT_PRESSURE_WINDOW_TICKS = 60;
    /**
     * After an escape dodge, recordHitPressure counts nothing for 200 ticks.
     */
    private static final int HIT_PRESSURE_ESCAPE_COOLDOWN = 200;
    /** 连击脱困时短时免疫硬直。 */
    private static final int HIT_PRESSURE_STUN_IMMUNITY_TICKS = 60;
    /**
     * Cooldown begins only when the 14-tick hold ends, so a new guard can start at the earliest
     * about 42 ticks after the previous one.
     */
    private static final int REACTIVE_GUARD_COOLDOWN = 28;
    private static final int REACTIVE_GUARD_HOLD_TICKS = 14;
    /**
     * Chance to raise a guard once every other gate in tryReactiveGuard has passed.
     */
    private static final float REACTIVE_GUARD_CHANCE = 0.65F;

    /**
     * Synced string holding the running root's name so the client can read it through
     * getCurrentSkillDisplay; m_8097_ registers it with the initial value "".
     */
    private static final EntityDataAccessor<String> DATA_CURRENT_SKILL =
            SynchedEntityData.m_135353_(NinthBossEntity.class, EntityDataSerializers.f_135030_);

    /**
     * Stepped last in every server tick; tickSkillSelection asks isHopping() so it will not force
     * a descent during a hop.
     */
    private final BossTerrainEscape terrainEscape = new BossTerrainEscape(this);
    /**
     * Per-entity scheduler seeded with Math::random, so its random draws are independent of the
     * entity's own f_19796_ random.
     */
    private final NinthBossSkillScheduler skillScheduler =
            new NinthBossSkillScheduler(Math::random);

    /**
     * Set by tickComboReengage, decremented at the start of each server tick and cleared by
     * forceStartRoot.
     */
    private int reengageLockTicks;
    private int comboOutOfRangeTicks;
    private int stallTicks;
    /**
     * Decremented only inside tickSkillSelection after its gates pass, so the rest does not elapse
     * while the target is out of range or the boss is airborne.
     */
    private int comboRestTicks;
    private int strafeTicks;
    private int strafeFlipIn;
    /**
     * Either 1 or -1, multiplied into the strafe input; tickStrafe negates it at each flip.
     */
    private byte strafeDir;
    /**
     * Countdown to tryRiposte; riposteTarget holds who it aims at and is cleared when it fires.
     */
    private int riposteTicks;
    private LivingEntity riposteTarget;

    private int perfectDodgeCooldown;
    private int reactiveGuardCooldown;
    private int reactiveGuardHold;
    /** Hit pressure: window ticks, hit count and escape cooldown. */
    private int hitPressureWindow;
    private int hitPressureCount;
    private int hitPressureEscapeCooldown;
    /**
     * Guards the one-shot log in tickStartupDiagnostic.
     */
    private boolean startupDiagnosticLogged;

    public NinthBossEntity(EntityType<? extends NinthBossEntity> entityType, Level level) {
        super(entityType, level);
        // Navigation and movement setup: water and lava get a -1.0F path malus, and ground
        // navigation flags are set on GroundPathNavigation only.
        this.f_21364_ = 140;
        this.m_274367_(1.25F);
        this.m_21441_(BlockPathTypes.WATER, -1.0F);
        this.m_21441_(BlockPathTypes.LAVA, -1.0F);
        if (this.m_21573_() instanceof GroundPathNavigation groundPathNavigation) {
            groundPathNavigation.m_7008_(true);
            groundPathNavigation.m_26490_(false);
        }
        // tickStrafe casts m_21566_() to CirclingMoveControl, so this assignment must remain for
        // circling to work.
        this.f_21342_ = new CirclingMoveControl(this);
        // Equipping in the constructor means even entities that never pass through m_6518_ hold
        // the weapon.
        this.ensureWeaponEquipped();
    }

    /**
     * Builds on Monster.m_33035_() and overrides eight attribute values; the result is returned
     * already built.
     */
    public static AttributeSupplier setAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 460.0D)
                .m_22268_(Attributes.f_22279_, 0.34D)
                .m_22268_(Attributes.f_22281_, 15.0D)
                .m_22268_(Attributes.f_22283_, 3.0D)
                .m_22268_(Attributes.f_22284_, 20.0D)
                .m_22268_(Attributes.f_22285_, 9.0D)
                .m_22268_(Attributes.f_22278_, 0.75D)
                .m_22268_(Attributes.f_22277_, 56.0D)
                .m_22265_();
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // The initial value "" matches what publishCurrentSkill writes when idle, so an idle boss
        // causes no write.
        this.f_19804_.m_135372_(DATA_CURRENT_SKILL, "");
    }

    /** Name of the behavior root currently playing, or "" when idle. */
    public String getCurrentSkillDisplay() {
        return this.f_19804_.m_135370_(DATA_CURRENT_SKILL);
    }

    /**
     * Reads the root name from the running CE behavior, or uses "" when there is none, and writes
     * it only when it differs from the synced value.
     */
    private void publishCurrentSkill() {
        CECombatBehaviors.Behavior<?> behavior = this.getCurrentCEBehavior();
        String id = "";
        if (behavior != null && behavior.getBehaviorRoot() != null) {
            id = behavior.getBehaviorRoot().getRootName();
        }
        if (!id.equals(this.f_19804_.m_135370_(DATA_CURRENT_SKILL))) {
            this.f_19804_.m_135381_(DATA_CURRENT_SKILL, id);
        }
    }

    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        // The boss never despawns.
        return false;
    }

    @Override
    protected void m_8099_() {
        // Only idle and targeting goals are registered; approaching, attacking and circling are
        // driven by the tick helpers rather than by goals.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(6, new BossIdleStrollGoal(this, 0.95D));
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 12.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));

        // Getting hit by something takes priority over acquiring the nearest player; m_6469_ also
        // sets the target directly for valid attackers.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    @Nullable
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty,
            MobSpawnType spawnType, @Nullable SpawnGroupData spawnGroupData,
            @Nullable CompoundTag tag) {
        SpawnGroupData data = super.m_6518_(level, difficulty, spawnType, spawnGroupData, tag);
        // Equipping after the superclass call means the spawn setup ends with this weapon in the
        // main hand.
        this.ensureWeaponEquipped();
        return data;
    }

    /**
     * Resolves efn:kusabimaru from the Forge item registry and falls back to Items.f_42393_ when
     * the lookup gives null or Items.f_42393_'s counterpart Items.f_41852_; it always replaces
     * whatever was in the main hand and passes 0.0F to m_21409_ for that slot.
     */
    private void ensureWeaponEquipped() {
        Item kusabimaru = ForgeRegistries.ITEMS.getValue(KUSABIMARU_ID);
        ItemStack weapon = new ItemStack(kusabimaru != null && kusabimaru != Items.f_41852_
                ? kusabimaru : Items.f_42393_);
        this.m_8061_(EquipmentSlot.MAINHAND, weapon);
        this.m_21409_(EquipmentSlot.MAINHAND, 0.0F);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Everything below runs on the server only; the client just reads the synced skill name.
        if (this.m_9236_().f_46443_) {
            return;
        }
        if (this.reengageLockTicks > 0) {
            this.reengageLockTicks--;
        }
        // The guard hold is stepped before the guard cooldown is decremented, so a cooldown set
        // here this tick already drops to 27 on the same tick.
        this.tickReactiveGuard();
        if (this.reactiveGuardCooldown > 0) {
            this.reactiveGuardCooldown--;
        }
        if (this.perfectDodgeCooldown > 0) {
            this.perfectDodgeCooldown--;
        }
        this.tickHitPressureWindows();
        // Delayed riposte after a reactive guard.
        if (this.riposteTicks > 0 && --this.riposteTicks == 0) {
            this.tryRiposte();
        }
        LivingEntity target = this.m_5448_();

        // Halt navigation while a behavior or an action is playing.
        final CECombatBehaviors.Behavior<?> behavior = this.getCurrentCEBehavior();
        final LivingEntityPatch<?> livingPatch = this.getLivingPatch();
        // An Epic Fight action counts as playing even without a CE behavior, for example a dodge
        // animation.
        boolean skillPlaying = behavior != null || (livingPatch != null && livingPatch.getEntityState().inaction());
        if (skillPlaying && !this.m_21573_().m_26571_()) {
            this.m_21573_().m_26573_();
        }
        // Re-engagement runs before selection so that a stop made this tick sets the lock before
        // tickSkillSelection checks it.
        this.tickComboReengage(target);
        this.tickCombatFacing(target);
        this.maintainInfiniteStamina();
        this.skillScheduler.tickCooldowns();
        this.tickStrafe(target);
        this.tickSkillSelection(target);
        this.tickAntiStall(target);
        this.tickStartupDiagnostic();
        this.publishCurrentSkill();
        this.terrainEscape.tick();
    }

    /** Logs patch class, weapon and weapon category once, at tick 20. */
    private void tickStartupDiagnostic() {
        // Runs once, when f_19797_ equals 20; a boss whose counter is already past 20 never logs.
        if (this.startupDiagnosticLogged || this.f_19797_ != 20) {
            return;
        }
        this.startupDiagnosticLogged = true;
        LivingEntityPatch<?> patch = this.getLivingPatch();
        String patchCls = patch == null ? "null" : patch.getClass().getName();
        ItemStack weapon = this.m_6844_(EquipmentSlot.MAINHAND);
        String weaponId = weapon.m_41619_() ? "AIR" : String.valueOf(ForgeRegistries.ITEMS.getKey(weapon.m_41720_()));
        String weaponCat = patch == null ? "n/a" : String.valueOf(patch.getHoldingItemCapability(InteractionHand.MAIN_HAND) == null ? "null_capability" : patch.getHoldingItemCapability(InteractionHand.MAIN_HAND).getWeaponCategory());
        ExampleMod.LOGGER.info("[Eosal] NinthBoss startup diagnostic: patch={}, weapon={}, weaponCategory={}", patchCls, weaponId, weaponCat);
    }

    /** Turn toward the target while a behavior runs or the target is within the catalog band. */
    private void tickCombatFacing(@Nullable LivingEntity target) {
        if (target == null || !target.m_6084_()) {
            return;
        }
        boolean behaviorActive = this.getCurrentCEBehavior() != null;
        // Facing turns on at the largest band distance in the scheduler catalog, so the boss
        // already turns to the target while it closes in.
        boolean inRange = this.horizontalDistanceTo(target) <= NinthBossSkillScheduler.maxCatalogBand();
        if (!behaviorActive && !inRange) {
            return;
        }
        this.faceTarget(target);
    }

    /**
     * Turns toward the target by at most 30 degrees per tick and sets the body yaw f_20883_ to the
     * same value. For example, with current yaw 0 and desired 100 the yaw goes 30, 60, 90, then
     * 100 on the fourth tick.
     */
    private void faceTarget(@Nullable LivingEntity target) {
        if (target == null) {
            return;
        }
        double dx = target.m_20185_() - this.m_20185_();
        double dz = target.m_20189_() - this.m_20189_();
        // Skips when the entities nearly overlap, where atan2 would give an unstable angle.
        if (dx * dx + dz * dz < 0.0001) {
            return;
        }
        // atan2(-dx, dz) in degrees gives the yaw whose look vector points from this entity to the
        // target.
        float desired = (float) (Math.atan2(-dx, dz) * (180.0 / Math.PI));
        float current = this.m_146908_();
        float delta = Mth.m_14177_(desired - current);
        float clamped = Mth.m_14036_(delta, -FACING_TURN_RATE, FACING_TURN_RATE);
        float yaw = current + clamped;
        this.m_146922_(yaw);
        this.f_20883_ = yaw;
    }

    /**
     * Mid-combo, if the target stays out of the current root's radius, stop the behavior and lock
     * re-cutting for a few ticks.
     */
    private void tickComboReengage(@Nullable LivingEntity target) {
        // Counts ticks on which the target is beyond the running root's leash, and after two in a
        // row stops the behavior and sets the re-cut lock.
        CECombatBehaviors.Behavior<?> behavior = this.getCurrentCEBehavior();
        if (behavior == null || behavior.getBehaviorRoot() == null) {
            // With no behavior running, any earlier out-of-range streak is discarded, so each new
            // root starts counting from zero.
            this.comboOutOfRangeTicks = 0;
            return;
        }
        if (target == null || !target.m_6084_()) {
            return;
        }
        double configuredMax =
                NinthBossSkillScheduler.maxDistanceOf(behavior.getBehaviorRoot().getRootName(), REENGAGE_TRIGGER_DISTANCE);
        // 以 7.0 为下限。
        double maxDistance = Math.max(REENGAGE_TRIGGER_DISTANCE, configuredMax);
        if (this.horizontalDistanceTo(target) < maxDistance) {
            this.comboOutOfRangeTicks = 0;
            return;
        }
        // For example, a root configured at 5.0 is leashed at 7.0: the target at 7.2 on two
        // consecutive ticks stops it, and 5 ticks of lock follow.
        if (++this.comboOutOfRangeTicks >= REENGAGE_OUT_OF_RANGE_TICKS) {
            BehaviorUtils.stopCurrentBehavior(this);
            this.comboOutOfRangeTicks = 0;
            this.reengageLockTicks = REENGAGE_RECUT_LOCK_TICKS;
        }
    }

    /**
     * Selects the next skill, gated by the target's current distance and the skill's cooldown.
     *
     * <p>Outside every band the boss walks toward the target; inside, it picks a root from the
     * scheduler and starts it, then either strafes or rests for a few ticks.
     */
    private void tickSkillSelection(@Nullable LivingEntity target) {
        // Circling also blocks selection, so a started root followed by circling delays the next
        // pick until the strafe counter runs out.
        if (target == null || !target.m_6084_() || this.getCurrentCEBehavior() != null
                || this.reengageLockTicks > 0 || this.strafeTicks > 0) {
            return;
        }
        if (!(this.m_9236_() instanceof ServerLevel)) {
            return;
        }
        // 在空中而目标在地面：向下拉，落地才出招。
        if (!this.m_20096_() && target.m_20096_() && !terrainEscape.isHopping()) {
            Vec3 dv = this.m_20184_();
            if (dv.f_82480_ > -0.25) {
                this.m_20334_(dv.f_82479_, -0.25, dv.f_82481_);
                this.f_19812_ = true;
            }
            return;
        }

        double horizontal = this.horizontalDistanceTo(target);
        // Beyond every band the boss paths toward the target at speed 1.0, unless an Epic Fight
        // action is in progress.
        if (horizontal > NinthBossSkillScheduler.maxCatalogBand()) {
            LivingEntityPatch<?> lp = this.getLivingPatch();
            if (lp == null || !lp.getEntityState().inaction()) {
                this.m_21573_().m_5624_(target, 1.0D);
            }
            return;
        }
        // A null pick with no band covering the distance means the target sits in a gap between
        // bands, so the boss moves instead of waiting. A null pick caused only by cooldowns leaves
        // the boss standing, which tickAntiStall then counts.
        if (this.skillScheduler.selectNext(horizontal, new HashSet<>()) == null
                && !this.anyBandCovers(horizontal)) {
            LivingEntityPatch<?> lp = this.getLivingPatch();
            if (lp == null || !lp.getEntityState().inaction()) {
                this.m_21573_().m_5624_(target, 1.0D);
            }
            return;
        }

        // Only cut a new behavior after a short rest.
        if (this.comboRestTicks > 0) {
            this.comboRestTicks--;
            return;
        }

        // 同帧内最多尝试几个 root：单次触发失败不应吞掉本帧其余随机选择。
        // 遇到成功启动立即退出(只起一个 behavior);遇到 null(所有候选都失败)也退出。
        Set<String> tried = new HashSet<>();
        // Up to four roots per tick: each failed start is added to tried so the scheduler does not
        // pick it again this tick.
        for (int attempt = 0; attempt < 4; attempt++) {
            if (this.getCurrentCEBehavior() != null) {
                return;
            }
            // Range-gated pick.
            String root = this.skillScheduler.selectNext(horizontal, tried);
            if (root == null) {
                return;
            }
            tried.add(root);
            this.faceTarget(target);
            MobPatch<?> patch = this.getMobPatch();
            if (patch == null) {
                return;
            }
            // The second argument names the root and the third its first entry, root plus "_00";
            // success is judged afterwards by whether any behavior is now running.
            BehaviorUtils.changeCurrentBehavior(patch, root, root + "_00", true);
            boolean started = this.getCurrentCEBehavior() != null;
            // Failed starts are also passed to the scheduler, so it can record the attempt as it
            // chooses.
            this.skillScheduler.recordStart(root, started);
            if (started) {
                if (this.f_19796_.m_188501_() < STRAFE_CHANCE) {
                    // Circling is armed while the new behavior runs; tickStrafe waits for the
                    // behavior to end and only then counts down.
                    this.strafeTicks = STRAFE_MIN_TICKS + this.f_19796_.m_188503_(STRAFE_MAX_TICKS - STRAFE_MIN_TICKS + 1);
                    this.strafeDir = this.f_19796_.m_188499_() ? (byte) 1 : (byte) -1;
                    this.strafeFlipIn = STRAFE_FLIP_MIN_TICKS + this.f_19796_.m_188503_(STRAFE_FLIP_MAX_TICKS - STRAFE_FLIP_MIN_TICKS + 1);
                    this.comboRestTicks = 0;
                } else {
                    this.comboRestTicks = COMBO_REST_MIN_TICKS
                            + this.f_19796_.m_188503_(COMBO_REST_MAX_TICKS - COMBO_REST_MIN_TICKS + 1);
                }
                return;
            }
        }
    }

    /**
     * Bands are half-open: a root with min 2.0 and max 5.0 covers 2.0 but not 5.0.
     */
    private boolean anyBandCovers(double distance) {
        for (NinthBossSkillScheduler.Entry entry : NinthBossSkillScheduler.rootEntries()) {
            if (distance >= entry.minDistance() && distance < entry.maxDistance()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Anti-stall fuse: while the boss stands still in range with no behavior running, count ticks.
     * After STALL_FORCE_TICKS, force the first root whose max distance covers the target.
     */
    private void tickAntiStall(@Nullable LivingEntity target) {
        // The stall counter resets on any disqualifying tick, so it needs 60 consecutive still
        // ticks in range with no behavior.
        if (target == null || !target.m_6084_() || this.getCurrentCEBehavior() != null
                || this.reengageLockTicks > 0) {
            this.stallTicks = 0;
            return;
        }
        double horizontal = this.horizontalDistanceTo(target);
        if (horizontal > NinthBossSkillScheduler.maxCatalogBand()) {
            this.stallTicks = 0;
            return;
        }
        // 在走就不算 stall。
        if (this.m_20184_().m_165925_() > 1.0E-4D) {
            this.stallTicks = 0;
            return;
        }
        this.stallTicks++;
        if (this.stallTicks < STALL_FORCE_TICKS) {
            return;
        }
        this.stallTicks = 0;
        MobPatch<?> patch = this.getMobPatch();
        if (patch == null) {
            return;
        }
        // 按顺序取第一个距离内可启动的根。
        for (String root : NinthBossSkillScheduler.rootNames()) {
            if (horizontal < NinthBossSkillScheduler.maxDistanceOf(root, Double.MAX_VALUE)) {
                this.faceTarget(target);
                BehaviorUtils.changeCurrentBehavior(patch, root, root + "_00", true);
                if (this.getCurrentCEBehavior() != null) {
                    this.skillScheduler.recordStart(root, true);
                    return;
                }
            }
        }
    }

    /**
     * Circling: the boss orbits the target, periodically flips direction, and closes in or backs
     * off to keep spacing, with an occasional riposte when close. Movement goes through
     * {@link CirclingMoveControl}.
     */
    private void tickStrafe(@Nullable LivingEntity target) {
        // Steps the orbit for one tick: it flips direction when its timer expires, faces the
        // target, cancels pathing and feeds forward and strafe inputs to CirclingMoveControl.
        if (this.strafeTicks <= 0) {
            return;
        }
        if (target == null || !target.m_6084_()) {
            this.strafeTicks = 0;
            return;
        }
        // A running behavior holds the strafe: the one armed with an attack begins when it ends.
        if (this.getCurrentCEBehavior() != null) {
            return;
        }
        this.strafeTicks--;
        if (--this.strafeFlipIn <= 0) {
            this.strafeDir = (byte) -this.strafeDir;
            this.strafeFlipIn = STRAFE_FLIP_MIN_TICKS
                    + this.f_19796_.m_188503_(STRAFE_FLIP_MAX_TICKS - STRAFE_FLIP_MIN_TICKS + 1);
        }
        this.faceTarget(target);
        // Pathing is stopped each tick so that navigation does not overwrite the strafe input set
        // just below.
        this.m_21573_().m_26573_();
        double dist = this.horizontalDistanceTo(target);
        // 连续距离控制: 远于 CENTER 前追,近于 CENTER 后退;两侧夹到安全位移。
        float closeSpeed = (float) Math.max(-0.8, Math.min(0.8, (dist - STRAFE_RING_CENTER) * 0.35));
        ((CirclingMoveControl) this.m_21566_()).strafeAtSpeed(closeSpeed, this.strafeDir * 0.9f, 1.0D);
        // 绕圈中小概率反打——仅在已贴得足够近时。
        if (dist <= RIPOSTE_RANGE && this.f_19796_.m_188501_() < STRAFE_POKE_CHANCE) {
            if (this.forceStartRoot(this.f_19796_.m_188499_() ? RIPOSTE_A : RIPOSTE_B)) {
                // A successful poke ends circling at once, so selection resumes after the riposte
                // behavior finishes.
                this.strafeTicks = 0;
            }
        }
    }

    /** 反打到点:已近角色时发动反切,玩家拉开距离则作罢。 */
    private void tryRiposte() {
        // The target is cleared before the checks, so each scheduled riposte is attempted at most
        // once.
        LivingEntity target = this.riposteTarget;
        this.riposteTarget = null;
        if (target == null || !target.m_6084_() || this.getCurrentCEBehavior() != null) {
            return;
        }
        if (this.horizontalDistanceTo(target) > RIPOSTE_RANGE) {
            return; // 玩家拉开距离,放弃反打
        }
        this.faceTarget(target);
        this.forceStartRoot(this.f_19796_.m_188499_() ? RIPOSTE_A : RIPOSTE_B);
    }

    /** Trail effect hook at (bx,by,bz); currently does nothing. */
    private void playEnderTrail(double bx, double by, double bz) {
    }

    /**
     * Runs every tick without condition, overwriting whatever stamina the patch computed since the
     * previous tick.
     */
    private void maintainInfiniteStamina() {
        LivingEntityPatch<?> livingPatch = this.getLivingPatch();
        if (livingPatch != null) {
            CEPatchUtils.setStamina(livingPatch, INFINITE_STAMINA);
        }
    }

    private CECombatBehaviors.Behavior<?> getCurrentCEBehavior() {
        MobPatch<?> patch = this.getMobPatch();
        return patch == null ? null : BehaviorUtils.getCurrentBehavior(patch);
    }

    /** Mob patch for this entity; null when none is attached. */
    private MobPatch<?> getMobPatch() {
        return EpicFightCapabilities.getEntityPatch(this, MobPatch.class);
    }

    private LivingEntityPatch<?> getLivingPatch() {
        return EpicFightCapabilities.getEntityPatch(this, LivingEntityPatch.class);
    }

    /** Starts the given CE root, replacing any behavior currently running. */
    public boolean forceStartRoot(String root) {
        if (this.m_9236_().f_46443_) {
            return false;
        }
        MobPatch<?> patch = this.getMobPatch();
        if (patch == null) {
            return false;
        }
        BehaviorUtils.stopCurrentBehavior(this);
        BehaviorUtils.changeCurrentBehavior(patch, root, root + "_00", true);
        boolean started = this.isRunningRoot(root);
        if (started) {
            this.skillScheduler.recordStart(root, true);
            // A forced start clears the re-cut lock and the out-of-range counter.
            this.reengageLockTicks = 0;
            this.comboOutOfRangeTicks = 0;
        }
        return started;
    }

    /**
     * Exposes the scheduler's root names, the same set tickAntiStall iterates.
     */
    public static Set<String> selectableRoots() {
        return NinthBossSkillScheduler.rootNames();
    }

    private boolean isRunningRoot(String root) {
        CECombatBehaviors.Behavior<?> behavior = this.getCurrentCEBehavior();
        return behavior != null && behavior.getBehaviorRoot() != null
                && root.equals(behavior.getBehaviorRoot().getRootName());
    }

    /**
     * Distance in the X/Z plane only; height differences are ignored by every range check that
     * uses it.
     */
    private double horizontalDistanceTo(Entity entity) {
        double dx = entity.m_20185_() - this.m_20185_();
        double dz = entity.m_20189_() - this.m_20189_();
        return Math.sqrt(dx * dx + dz * dz);
    }

    @Override
    public boolean m_7327_(Entity target) {
        // Bosses never melee each other, matching isFriendlyFire on the damage side.
        if (target instanceof NinthBossEntity) {
            return false;
        }
        // Vanilla melee follows the same facing rule as CE root dispatch.
        this.faceTarget(target instanceof LivingEntity livingTarget ? livingTarget : null);
        return super.m_7327_(target);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Damage whose causing or direct entity is a NinthBossEntity is rejected before any
        // reaction or timer runs.
        if (this.isFriendlyFire(source)) {
            return false;
        }
        if (!this.m_9236_().f_46443_ && amount > 0.0F && this.m_6084_()) {
            LivingEntity attacker = this.resolveLivingAttacker(source);
            if (this.isValidCombatTarget(attacker)) {
                this.m_6710_(attacker);
            }
            // 响应优先级:躲避(传送) > 格挡。连击压力达阈值则强制脱困。
            boolean underPressure = this.recordHitPressure(source, attacker);
            if (this.tryReactiveDefense(source, attacker, underPressure)) {
                return false;
            }
            // The result is ignored: the guard is raised before super runs, and the hit then
            // proceeds to super either way.
            this.tryReactiveGuard(source, attacker);
        }
        return super.m_6469_(source, amount);
    }

    /** Counts dodgeable hits within the pressure window; returns true once the threshold is reached. */
    private boolean recordHitPressure(DamageSource source, @Nullable LivingEntity attacker) {
        // Counts only hits from valid attackers whose source the dodge validator marks MISSED.
        // Example: hits at ticks 0, 30 and 80 reach three because each lands within 60 ticks of
        // the one before, while hits at 0, 70 and 100 restart the count at 70 and reach only two.
        if (this.hitPressureEscapeCooldown > 0 || !this.isValidCombatTarget(attacker)) {
            return false;
        }
        if (DodgeAnimation.DODGEABLE_SOURCE_VALIDATOR.apply(source) != AttackResult.ResultType.MISSED) {
            return false; // only dodgeable sources count
        }
        if (this.hitPressureWindow <= 0) {
            this.hitPressureCount = 0;
        }
        this.hitPressureWindow = HIT_PRESSURE_WINDOW_TICKS;
        this.hitPressureCount++;
        if (this.hitPressureCount >= HIT_PRESSURE_ESCAPE_HITS) {
            return true;
        }
        return false;
    }

    private void tickHitPressureWindows() {
        if (this.hitPressureWindow > 0) {
            this.hitPressureWindow--;
        }
        if (this.hitPressureEscapeCooldown > 0) {
            this.hitPressureEscapeCooldown--;
        }
    }

    /**
     * Under pressure every gate is skipped, including the cooldown and the 35% roll. Otherwise the
     * hit must be dodgeable, from a valid attacker within 5.6 blocks, with the dodge cooldown
     * expired and the roll passing.
     */
    private boolean tryReactiveDefense(DamageSource source, @Nullable LivingEntity attacker, boolean escapePressure) {
        if (!escapePressure) {
            if (DodgeAnimation.DODGEABLE_SOURCE_VALIDATOR.apply(source) != AttackResult.ResultType.MISSED) {
                return false;
            }
            if (!this.isValidCombatTarget(attacker) || this.horizontalDistanceTo(attacker) > PERFECT_DODGE_TRIGGER_DISTANCE) {
                return false;
            }
            if (this.perfectDodgeCooldown > 0) {
                return false;
            }
            if (this.f_19796_.m_188501_() >= DEFENSE_CHANCE) {
                return false;
            }
        }
        return this.tryEnderStepDodge(attacker, escapePressure);
    }

    /**
     * attacker is non-null on both call paths, since both recordHitPressure and the normal gates
     * require isValidCombatTarget. Returns false only when the boss is not grounded, lacks a
     * patch, or all four candidate spots are rejected.
     */
    private boolean tryEnderStepDodge(@Nullable LivingEntity attacker, boolean escapePressure) {
        LivingEntityPatch<?> livingPatch = this.getLivingPatch();
        // Only dodge when on the ground, not in water, not climbing and not riding.
        if (livingPatch == null || !this.m_20096_() || this.m_20069_() || this.m_6147_() || this.m_20202_() != null) {
            return false;
        }
        this.faceTarget(attacker);
        // 闪避方向:侧闪 + 后撤为主,前冲为辅。
        float roll = this.f_19796_.m_188501_();
        // Roll weights are 30% left, 30% right, 25% back and 15% forward. The primary choice is
        // moved to the front and the rest keep ascending order, so a primary of 2 gives the order
        // 2, 0, 1, 3.
        int primary;
        if (roll < 0.30F) {
            primary = 0; // 左侧闪
        } else if (roll < 0.60F) {
            primary = 1; // 右侧闪
        } else if (roll < 0.85F) {
            primary = 2; // 后撤
        } else {
            primary = 3; // 前冲
        }
        List<Integer> order = new ArrayList<>(List.of(0, 1, 2, 3));
        order.remove(Integer.valueOf(primary));
        order.add(0, primary);

        Vec3 toAttacker = new Vec3(this.m_20185_() - attacker.m_20185_(), 0.0, this.m_20189_() - attacker.m_20189_());
        // When the attacker stands on the boss, the direction from the boss's own yaw is used so
        // normalising does not divide by nearly zero.
        if (toAttacker.m_82556_() < 1.0E-4) {
            double yawRad = Math.toRadians(this.m_146908_());
            toAttacker = new Vec3(-Math.sin(yawRad), 0.0, Math.cos(yawRad));
        }
        Vec3 away = toAttacker.m_82541_();
        for (int choice : order) {
            Vec3 offset;
            if (choice == 0) {
                // The left and right offsets are away rotated by 90 degrees in the X/Z plane, each
                // scaled to 2.65 blocks.
                offset = new Vec3(-away.f_82481_, 0.0, away.f_82479_).m_82490_(DEFENSIVE_STEP_DISTANCE);
            } else if (choice == 1) {
                offset = new Vec3(away.f_82481_, 0.0, -away.f_82479_).m_82490_(DEFENSIVE_STEP_DISTANCE);
            } else if (choice == 2) {
                offset = away.m_82490_(DEFENSIVE_STEP_DISTANCE);
            } else {
                // 前冲需要安全间距，不穿过攻击者。
                double currentDistance = this.horizontalDistanceTo(attacker);
                // Example: at 2.0 blocks the dash moves 0.9 blocks toward the attacker, leaving
                // 1.1. At 1.3 blocks or less the dash is skipped entirely.
                if (currentDistance <= 1.3) {
                    continue;
                }
                offset = away.m_82490_(-Math.min(DEFENSIVE_STEP_DISTANCE, currentDistance - 1.10));
            }
            Vec3 target = new Vec3(this.m_20185_() + offset.f_82479_, this.m_20186_(), this.m_20189_() + offset.f_82481_);
            // The candidate keeps the current Y; the first spot that passes canStandAt wins and
            // the remaining choices are not tried.
            if (!this.canStandAt(target)) {
                continue;
            }
            this.m_21573_().m_26573_();
            // Horizontal velocity is zeroed and vertical kept, so the step is a position change
            // rather than knockback-style drift.
            this.m_20334_(0.0, this.m_20184_().f_82480_, 0.0);
            this.playEnderTrail(this.m_20185_(), this.m_20186_(), this.m_20189_());
            String clip = switch (choice) {
                case 0 -> DODGE_LEFT;
                case 1 -> DODGE_RIGHT;
                case 2 -> DODGE_BACKWARD;
                default -> DODGE_FORWARD;
            };
            this.playWeaponAnimation(clip);
            // Moves directly to the chosen point, then faces the attacker again from the new
            // position.
            this.m_6021_(target.f_82479_, target.f_82480_, target.f_82481_);
            this.faceTarget(attacker);
            this.f_19812_ = true;
            this.playEnderTrail(target.f_82479_, target.f_82480_, target.f_82481_);
            if (escapePressure) {
                this.m_7292_(new MobEffectInstance(CEMobEffects.FULL_STUN_IMMUNITY.get(), HIT_PRESSURE_STUN_IMMUNITY_TICKS, 0, false, false, false));
                this.hitPressureEscapeCooldown = HIT_PRESSURE_ESCAPE_COOLDOWN;
            }
            // Any dodge resets the hit pressure.
            this.hitPressureWindow = 0;
            this.hitPressureCount = 0;
            // Taking the max never shortens a cooldown that is already longer; an escape dodge
            // uses 20 instead of 12.
            this.perfectDodgeCooldown = Math.max(this.perfectDodgeCooldown, escapePressure ? 20 : PERFECT_DODGE_COOLDOWN);
            // Any running root is cancelled, so the boss does not continue a combo from its old
            // spot.
            BehaviorUtils.stopCurrentBehavior(this);
            return true;
        }
        return false;
    }

    private boolean tryReactiveGuard(DamageSource source, @Nullable LivingEntity attacker) {
        // Requires a CEHumanoidPatch that is not stunned, a source it can block, an attack coming
        // from the front, and a 65% roll. It then holds the guard for 14 ticks.
        if (this.reactiveGuardCooldown > 0 || this.reactiveGuardHold > 0) {
            return false;
        }
        LivingEntityPatch<?> livingPatch = this.getLivingPatch();
        if (!(livingPatch instanceof CEHumanoidPatch humanoidPatch)
                || !humanoidPatch.isBlockableSource(source)
                || humanoidPatch.isStunned()) {
            return false;
        }
        if (!this.isAttackFromTheFront(source, attacker)) {
            return false;
        }
        if (this.f_19796_.m_188501_() >= REACTIVE_GUARD_CHANCE) {
            return false;
        }
        CEPatchUtils.setGuard(livingPatch, true);
        this.reactiveGuardHold = REACTIVE_GUARD_HOLD_TICKS;
        this.faceTarget(attacker);
        // Schedule a riposte a few ticks after guarding.
        this.riposteTarget = attacker;
        // The riposte fires 3 to 6 ticks later, inside the 14-tick hold, and tryRiposte cancels it
        // if the attacker has moved beyond 3.6 blocks.
        this.riposteTicks = 3 + this.f_19796_.m_188503_(4);
        return true;
    }

    private void tickReactiveGuard() {
        if (this.reactiveGuardHold <= 0) {
            return;
        }
        // When the hold reaches zero the guard is lowered, then the cooldown starts; a missing
        // patch still starts the cooldown.
        if (--this.reactiveGuardHold == 0) {
            LivingEntityPatch<?> livingPatch = this.getLivingPatch();
            if (livingPatch != null) {
                CEPatchUtils.setGuard(livingPatch, false);
            }
            this.reactiveGuardCooldown = REACTIVE_GUARD_COOLDOWN;
        }
    }

    /**
     * The bounding box is shifted horizontally to the candidate; level.m_45756_ must accept it,
     * and the block half a block below the current feet height must pass m_60804_ at the candidate
     * X/Z.
     */
    private boolean canStandAt(Vec3 target) {
        if (!(this.m_9236_() instanceof ServerLevel level)) {
            return false;
        }
        AABB bounds = this.m_20191_().m_82386_(target.f_82479_ - this.m_20185_(), 0.0D, target.f_82481_ - this.m_20189_());
        if (!level.m_45756_(this, bounds)) {
            return false;
        }
        BlockPos standPos = BlockPos.m_274561_(target.f_82479_, this.m_20186_() - 0.5D, target.f_82481_);
        return level.m_8055_(standPos).m_60804_(level, standPos);
    }

    /**
     * Compares the boss's look vector with the direction to the hit's source position; a positive
     * dot product means the source lies within 90 degrees of facing, so a hit from straight behind
     * gives -1 and is rejected.
     */
    private boolean isAttackFromTheFront(DamageSource source, @Nullable LivingEntity attacker) {
        Vec3 facing = this.m_20252_(1.0F);
        Vec3 toAttacker;
        Vec3 sourcePos = source.m_7270_();
        if (sourcePos != null) {
            toAttacker = sourcePos.m_82546_(this.m_20182_());
            if (toAttacker.m_82556_() < 1.0E-4) {
                // If the fallback ends up being the boss's own facing, the dot product is its
                // squared length, which is positive, so the hit counts as frontal.
                toAttacker = attacker != null ? attacker.m_20252_(1.0F) : facing;
            } else {
                toAttacker = toAttacker.m_82541_();
            }
        } else {
            // No source position: fall back to the attacker's look vector, or to the own facing.
            toAttacker = attacker != null ? attacker.m_20252_(1.0F) : facing;
        }
        return toAttacker.m_82526_(facing) > 0.0;
    }

    private boolean isFriendlyFire(DamageSource source) {
        return source.m_7639_() instanceof NinthBossEntity || source.m_7640_() instanceof NinthBossEntity;
    }

    @Nullable
    private LivingEntity resolveLivingAttacker(DamageSource source) {
        // Only the causing entity is used, so a projectile's shooter is resolved but the
        // projectile itself is not.
        Entity causingEntity = source.m_7639_();
        if (causingEntity instanceof LivingEntity livingEntity) {
            return livingEntity;
        }
        return null;
    }

    private boolean isValidCombatTarget(@Nullable LivingEntity target) {
        // Also excludes self and other bosses, and requires m_142582_ to pass for the target.
        return target != null && target.m_6084_() && target != this && !(target instanceof NinthBossEntity) && this.m_142582_(target);
    }

    private void playWeaponAnimation(String animationPath) {
        LivingEntityPatch<?> livingPatch = this.getLivingPatch();
        if (livingPatch != null) {
            // The 0.0F argument starts the clip without a transition.
            livingPatch.playAnimationSynchronized(AnimationManager.byKey(animationPath), 0.0F);
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Re-equipping after loading means the saved main-hand item is replaced by the configured
        // weapon on every load.
        this.ensureWeaponEquipped();
    }

    /**
     * MoveControl that can strafe around the target while closing or opening the distance in the
     * same tick: forward points at/away from the target, strafe is the perpendicular part.
     */
    public static class CirclingMoveControl extends MoveControl {
        public CirclingMoveControl(Mob mob) {
            super(mob);
        }

        /**
         * tickStrafe calls this each circling tick with forward in [-0.8, 0.8], strafe of ±0.9 and
         * speed 1.0; the speed is stored in f_24978_ after m_24988_ has been called.
         */
        public void strafeAtSpeed(float forward, float strafe, double speed) {
            this.m_24988_(forward, strafe);
            this.f_24978_ = speed;
        }
    }
}
