/*
 * Runs this boss's combat on the server each tick. It keeps Epic Fight stamina full, turns toward
 * the target, and picks combat-behavior roots from EighthBossSkillScheduler by horizontal
 * distance; after each accepted root it either rests or strafes around the target through
 * CirclingMoveControl. Incoming damage in the hurt override feeds three reactions in turn: a
 * hit-pressure counter, a four-way teleport dodge that cancels the hit, and a timed guard that
 * arms a delayed riposte. All timers are int fields counted down in the tick override, so the
 * order of steps there decides which subsystem acts on a given tick. The running root name is
 * mirrored into synced entity data for clients.
 */
package com.example.examplemod.entity;

import com.example.examplemod.ExampleMod;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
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
 * 第八领主：按距离由 {@link EighthBossSkillScheduler} 选择 CE 行为根出招，
 * 附带横向绕圈走位、反应闪避、反应格挡与卡死护栏。
 */
public class EighthBossEntity extends Monster {

    /**
     * Registry id looked up by ensureWeaponEquipped; when nothing usable is registered under it, a
     * stock fallback item is equipped instead.
     */
    private static final ResourceLocation CRIMSON_MOON_ID = ResourceLocation.fromNamespaceAndPath("efn", "crimson_moon");
    /** 连招中目标超出此距离（或该根自身的最大距离，取大者）时中断行为。 */
    private static final double REENGAGE_TRIGGER_DISTANCE = 7.0D;
    /**
     * Consecutive out-of-range ticks needed before tickComboReengage stops a running behavior;
     * with 2, a target that is out of range for a single tick does not break the combo.
     */
    private static final int REENGAGE_OUT_OF_RANGE_TICKS = 2;
    /**
     * Set after such a stop. While it is positive, tickSkillSelection starts nothing and
     * tickAntiStall keeps its counter at zero. forceStartRoot clears it.
     */
    private static final int REENGAGE_RECUT_LOCK_TICKS = 5;
    /**
     * Written into the patch's stamina every server tick by maintainInfiniteStamina, so stamina is
     * refilled to this value rather than tracked between ticks.
     */
    private static final float INFINITE_STAMINA = 1_000_000.0F;

    /** 卡死护栏：在出招范围内原地不动 {@value} tick 后强放一招能打的。 */
    private static final int STALL_FORCE_TICKS = 60;
    /** 出招后的休息 tick 区间（随机）。 */
    private static final int COMBO_REST_MIN_TICKS = 10;
    private static final int COMBO_REST_MAX_TICKS = 25;
    /** 转向目标时每 tick 的最大转角（度）。 */
    private static final float FACING_TURN_RATE = 30.0F;
    // ====== 闪避 ======
    /** 四向闪避动画：0 左 / 1 右 / 2 后 / 3 前。 */
    private static final String DODGE_LEFT = "wom:biped/skill/enderstep_left";
    private static final String DODGE_RIGHT = "wom:biped/skill/enderstep_right";
    private static final String DODGE_BACKWARD = "wom:biped/skill/enderstep_backward";
    private static final String DODGE_FORWARD = "wom:biped/skill/enderstep_forward";
    /**
     * Cooldown after an ordinary reactive dodge; a pressured escape instead sets
     * HIT_PRESSURE_ESCAPE_COOLDOWN / 10 = 20 ticks.
     */
    private static final int PERFECT_DODGE_COOLDOWN = 14;
    /**
     * Only applies to ordinary dodges; an attacker farther than this horizontally is never dodged
     * unless hit pressure forces it.
     */
    private static final double PERFECT_DODGE_TRIGGER_DISTANCE = 5.6D;
    /**
     * Length of the left, right and backward teleports. The forward teleport is shortened so the
     * boss stays at least about 1.1 blocks from the attacker.
     */
    private static final double DEFENSIVE_STEP_DISTANCE = 2.65D;
    // ====== 横向绕圈走位 ======
    /** 出招后进入绕圈的概率（其余进入休息）。 */
    private static final float STRAFE_CHANCE = 0.45F;
    /** 绕圈持续 tick 区间（随机）。 */
    private static final int STRAFE_MIN_TICKS = 20, STRAFE_MAX_TICKS = 60;
    /** 绕圈中翻转横移方向的间隔 tick 区间。 */
    private static final int STRAFE_FLIP_MIN_TICKS = 20, STRAFE_FLIP_MAX_TICKS = 40;
    /** 绕圈环带距离：前后分量把距离拉回 CENTER。 */
    private static final double STRAFE_RING_MIN = 2.5D, STRAFE_RING_CENTER = 3.0D;
    /** 绕圈中每 tick 随机起手反击的概率。 */
    private static final float STRAFE_POKE_CHANCE = 0.006F;
    /**
     * Horizontal reach within which a strafe poke or a post-guard riposte may start; beyond it
     * both are skipped.
     */
    private static final double RIPOSTE_RANGE = 3.6D;
    /**
     * Riposte root names. Each start picks one of the two by coin flip and starts it at node name
     * + "_00".
     */
    private static final String RIPOSTE_N = "RiposteN", RIPOSTE_X = "RiposteX";

    // ====== 反应型防御 ======
    private static final float DEFENSE_CHANCE = 0.35F;

    // ====== 连续受击压力 ======
    /** 窗口内累计受击达到次数后强制闪避脱离，并获得硬直免疫。 */
    private static final int HIT_PRESSURE_ESCAPE_HITS = 3;
    /**
     * Each counted hit resets the window to this length, so hits only need to land within 60 ticks
     * of the previous one, not within 60 ticks of the first.
     */
    private static final int HIT_PRESSURE_WINDOW_TICKS = 60;
    /**
     * While positive, recordHitPressure ignores every hit, so a second pressured escape can come
     * at most once per 200 ticks.
     */
    private static final int HIT_PRESSURE_ESCAPE_COOLDOWN = 200;
    /**
     * Duration of the CE full-stun-immunity effect applied on a pressured escape.
     */
    private static final int HIT_PRESSURE_STUN_IMMUNITY_TICKS = 60;
    // ====== 反应型格挡 ======
    private static final int REACTIVE_GUARD_COOLDOWN = 36;
    /**
     * When tickReactiveGuard counts this down to zero, the guard drops and REACTIVE_GUARD_COOLDOWN
     * starts. A new guard therefore needs roughly 14 + 36 = 50 ticks after the last one began.
     */
    private static final int REACTIVE_GUARD_HOLD_TICKS = 14;
    private static final float REACTIVE_GUARD_CHANCE = 0.5F;
    /** data-sync: 当前行为根名（空 = 不在施放）。 */
    private static final EntityDataAccessor<String> DATA_CURRENT_SKILL =
            SynchedEntityData.m_135353_(EighthBossEntity.class, EntityDataSerializers.f_135030_);
    /** 地形脱困。 */
    private final BossTerrainEscape terrainEscape = new BossTerrainEscape(this);
    /**
     * Its cooldowns are advanced once per server tick, and it is told of every start through
     * recordStart. It draws its random numbers from Math::random.
     */
    private final EighthBossSkillScheduler skillScheduler = new EighthBossSkillScheduler(Math::random);

    /** 重新接战锁定剩余 tick。 */
    private int reengageLockTicks;
    /** 连招中目标连续超出范围的 tick 数。 */
    private int comboOutOfRangeTicks;
    /** 卡死护栏计数。 */
    private int stallTicks;
    /** 出招后的休息剩余 tick。 */
    private int comboRestTicks;
    /** 横向绕圈剩余 tick，0=不绕。 */
    private int strafeTicks;
    /** 距下次翻转横移方向的 tick。 */
    private int strafeFlipIn;
    /** 绕圈横移方向，1 或 -1。 */
    private byte strafeDir;
    /** 格挡后反击的延迟 tick，0=无。 */
    private int riposteTicks;
    /**
     * Attacker saved by tryReactiveGuard for the delayed riposte; tryRiposte reads it and clears
     * it.
     */
    private LivingEntity riposteTarget;
    /** 闪避冷却，0=可以触发。 */
    private int perfectDodgeCooldown;
    /** 反应格挡冷却，0=可以触发。 */
    private int reactiveGuardCooldown;
    /** 反应格挡维持剩余 tick，0=不在格挡。 */
    private int reactiveGuardHold;
    // ====== 连续受击压力状态 ======
    /** 受击计数窗口剩余 tick。 */
    private int hitPressureWindow;
    /**
     * Hits counted in the current window. Reset when a new hit finds the window expired, and after
     * any successful dodge.
     */
    private int hitPressureCount;
    /**
     * While positive, hit pressure is not counted at all.
     */
    private int hitPressureEscapeCooldown;
    /**
     * Makes tickStartupDiagnostic log at most once per entity instance.
     */
    private boolean startupDiagnosticLogged;

    /**
     * Sets the WATER and LAVA path types to -1.0, adjusts the ground navigation flags and equips
     * the weapon. Equipment is applied again on spawn and on load.
     */
    public EighthBossEntity(EntityType<? extends EighthBossEntity> type, Level level) {
        super(type, level);
        this.f_21364_ = 140;
        this.m_274367_(1.25f);
        this.m_21441_(BlockPathTypes.WATER, -1.0F);
        this.m_21441_(BlockPathTypes.LAVA, -1.0F);
        if (this.m_21573_() instanceof GroundPathNavigation ground) {
            ground.m_7008_(true);
            ground.m_26490_(false);
        }
        // tickStrafe casts the move control to CirclingMoveControl, so replacing it with another
        // type breaks strafing with a ClassCastException.
        this.f_21342_ = new CirclingMoveControl(this);
        ensureWeaponEquipped();
    }

    /**
     * Attribute table meant for entity-type registration, built on top of the Monster defaults.
     */
    public static AttributeSupplier setAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 500.0)
                .m_22268_(Attributes.f_22279_, 0.25)
                .m_22268_(Attributes.f_22281_, 17.0)
                .m_22268_(Attributes.f_22283_, 3.0)
                .m_22268_(Attributes.f_22284_, 20.0)
                .m_22268_(Attributes.f_22285_, 9.0)
                .m_22268_(Attributes.f_22278_, 0.75)
                .m_22268_(Attributes.f_22277_, 56.0)
                .m_22265_();
    }

    // ====== 同步数据 ======

    @Override
    protected void m_8097_() { // defineSynchedData
        // The parent's entries must be defined first. The empty string is the "no root running"
        // value that publishCurrentSkill writes back when idle.
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_CURRENT_SKILL, ""); // entityData.define
    }

    /** 客户端/HUD 读取当前技能。 */
    public String getCurrentSkillDisplay() {
        // Reads the synced entry, so on a client it shows the last root name the server published.
        return this.f_19804_.m_135370_(DATA_CURRENT_SKILL);
    }

    /** 同步当前行为根名到客户端。 */
    private void publishCurrentSkill() {
        CECombatBehaviors.Behavior<?> behavior = getCurrentCEBehavior();
        String root = "";
        if (behavior != null && behavior.getBehaviorRoot() != null) {
            root = behavior.getBehaviorRoot().getRootName();
        }
        // The entry is written only when the name differs, so it is not set on every tick while
        // the same root keeps running.
        if (!root.equals(this.f_19804_.m_135370_(DATA_CURRENT_SKILL))) { // entityData.get
            this.f_19804_.m_135381_(DATA_CURRENT_SKILL, root); // entityData.set
        }
    }

    /** 不因远离玩家而消失。 */
    @Override
    public boolean m_6785_(double distance) { // removeWhenFarAway
        // Returns false for every distance, so the boss is never removed for being far from
        // players.
        return false;
    }

    // ====== AI ======

    @Override
    protected void m_8099_() { // registerGoals
        // Only swimming, idle movement and looking goals are registered. Attacks come from
        // tickSkillSelection and tickAntiStall, not from a goal.
        this.f_21345_.m_25352_(0, new FloatGoal(this)); // goalSelector.addGoal
        this.f_21345_.m_25352_(6, new BossIdleStrollGoal(this, 0.95D));
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 12.0f));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        // Retaliation against whoever hurt it takes priority 1; the nearest player is the
        // priority-2 fallback.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this)); // targetSelector.addGoal
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Nullable
    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance dif, MobSpawnType reason, // finalizeSpawn
                                    @Nullable SpawnGroupData spawnData, @Nullable CompoundTag tag) {
        // Equipment is re-applied after super, so it replaces whatever the parent's spawn logic
        // put in the main hand.
        SpawnGroupData data = super.m_6518_(level, dif, reason, spawnData, tag);
        ensureWeaponEquipped();
        return data;
    }

    /** 主手装备 Crimson Moon；未注册时换成备用武器。掉落概率为 0。 */
    private void ensureWeaponEquipped() {
        // Both a null result and the AIR item count as "not registered".
        Item crimson = ForgeRegistries.ITEMS.getValue(CRIMSON_MOON_ID);
        ItemStack main;
        if (crimson != null && crimson != Items.f_41852_) { // Items.AIR
            main = new ItemStack(crimson);
        } else {
            main = new ItemStack(Items.f_42393_);
        }
        this.m_8061_(EquipmentSlot.MAINHAND, main);
        // Drop chance is set to 0, so the weapon is not dropped.
        this.m_21409_(EquipmentSlot.MAINHAND, 0.0F);
    }

    @Override
    public void m_8119_() { // tick
        // All boss logic below is server-only; client instances only run the parent tick.
        super.m_8119_();
        if (this.m_9236_().f_46443_) { // level().isClientSide
            return;
        }
        // Counted down before tickComboReengage can set it. A lock of 5 set on tick t therefore
        // blocks selection on ticks t through t+4.
        if (this.reengageLockTicks > 0) {
            this.reengageLockTicks--;
        }
        tickReactiveGuard();
        if (this.reactiveGuardCooldown > 0) {
            this.reactiveGuardCooldown--;
        }
        if (this.perfectDodgeCooldown > 0) {
            this.perfectDodgeCooldown--;
        }
        tickHitPressureWindows();
        // 格挡后的反击延迟到期
        if (this.riposteTicks > 0 && --this.riposteTicks == 0) {
            tryRiposte();
        }

        LivingEntity target = this.m_5448_(); // getTarget
        // 行为在跑或处于动作中时停止原生导航
        CECombatBehaviors.Behavior<?> curBehavior = getCurrentCEBehavior();
        LivingEntityPatch<?> livingPatch = getLivingPatch();
        // "Busy" means either a CE behavior is running or the patch reports an in-action state.
        // Either way vanilla pathing is stopped so it does not move the boss during the action.
        boolean interactionBusy = curBehavior != null || (livingPatch != null && livingPatch.getEntityState().inaction());
        if (interactionBusy && !this.m_21573_().m_26571_()) {
            this.m_21573_().m_26573_();
        }
        // Order matters here. The reengage check may stop a behavior before facing and selection
        // run. Strafing runs before selection, so a riposte it starts makes selection return
        // early. Anti-stall runs last and resets itself whenever anything is running.
        tickComboReengage(target);
        tickCombatFacing(target);
        maintainInfiniteStamina();
        this.skillScheduler.tickCooldowns();
        tickStrafe(target);
        tickSkillSelection(target);
        tickAntiStall(target);
        tickStartupDiagnostic();

        // Published after every step that can start or stop a root, so the synced name matches the
        // state at the end of this tick.
        publishCurrentSkill();
        this.terrainEscape.tick();
    }

    /** 第 20 tick 记录一次诊断：patch 类型、主手武器与武器类别。 */
    private void tickStartupDiagnostic() {
        if (this.startupDiagnosticLogged) return;
        // Fires only when the age counter equals exactly 20, so an entity whose counter is already
        // past 20 when this runs never logs.
        if (this.f_19797_ != 20) return;
        this.startupDiagnosticLogged = true;
        LivingEntityPatch<?> lp = this.getLivingPatch();
        String patchName = lp == null ? "null" : lp.getClass().getName();
        ItemStack held = this.m_6844_(EquipmentSlot.MAINHAND);
        String heldName = held.m_41619_() ? "AIR" : String.valueOf(ForgeRegistries.ITEMS.getKey(held.m_41720_()));
        String hold = lp == null ? "n/a" : String.valueOf(lp.getHoldingItemCapability(InteractionHand.MAIN_HAND) == null ? "null_capability"
                : lp.getHoldingItemCapability(InteractionHand.MAIN_HAND).getWeaponCategory());
        ExampleMod.LOGGER.info("[Eosal] EighthBoss startup diagnostic: patch={}, weapon={}, weaponCategory={}",
                patchName, heldName, hold);
    }

    /** 有招在跑或目标在出招范围内时，朝向目标转身。 */
    private void tickCombatFacing(@Nullable LivingEntity target) {
        // Facing is applied while a root runs or while the target is inside the widest catalog
        // band; beyond that band the boss is only navigating.
        if (target == null || !target.m_6084_()) return;
        boolean running = getCurrentCEBehavior() != null;
        boolean inBand = horizontalDistanceTo(target) <= EighthBossSkillScheduler.maxCatalogBand();
        if (!running && !inBand) return;
        faceTarget(target);
    }

    /** 朝向目标的限速转向（每 tick 最多 {@link #FACING_TURN_RATE} 度）。 */
    private void faceTarget(@Nullable LivingEntity target) {
        if (target == null) return;
        double dx = target.m_20185_() - this.m_20185_(); // getX
        double dz = target.m_20189_() - this.m_20189_(); // getZ
        // Skipped when the two positions nearly coincide, where the angle from atan2 would be
        // meaningless.
        if (dx * dx + dz * dz < 1.0E-4) return;
        // Converts the XZ offset to yaw degrees. A target straight along +Z gives 0, and one along
        // -X gives atan2(1, 0) = 90.
        float desired = (float) (Math.atan2(-dx, dz) * (180.0D / Math.PI));
        // The difference is wrapped into -180..180 so the shorter turn is taken, then clamped. For
        // example, from yaw 170 toward -170 the difference wraps to 20 and is applied whole, while
        // a 100-degree difference is cut to 30.
        float diff = Mth.m_14177_(desired - this.m_146908_()); // wrapDegrees
        float step = Mth.m_14036_(diff, -FACING_TURN_RATE, FACING_TURN_RATE); // clamp
        float newYaw = this.m_146908_() + step;
        this.m_146922_(newYaw);
        this.f_20883_ = newYaw;
    }

    /**
     * 连招进行中目标连续超出范围时中断行为，并短暂锁定重新出招。
     */
    private void tickComboReengage(@Nullable LivingEntity target) {
        CECombatBehaviors.Behavior<?> behavior = getCurrentCEBehavior();
        // With nothing running, the streak resets, so a later combo starts counting from zero.
        if (behavior == null || behavior.getBehaviorRoot() == null) {
            comboOutOfRangeTicks = 0;
            return;
        }
        if (target == null || !target.m_6084_()) return;
        // The exit distance is the larger of 7 and the root's own maximum distance, with 7 passed
        // as the fallback. A root reaching 9 is therefore broken only beyond 9.
        double exit = Math.max(REENGAGE_TRIGGER_DISTANCE,
                EighthBossSkillScheduler.maxDistanceOf(behavior.getBehaviorRoot().getRootName(),
                        REENGAGE_TRIGGER_DISTANCE));
        if (horizontalDistanceTo(target) < exit) {
            comboOutOfRangeTicks = 0;
            return;
        }
        // Two consecutive ticks at or beyond the exit distance stop the behavior and arm the
        // 5-tick lock. A missing or dead target returns earlier without touching the streak.
        if (++comboOutOfRangeTicks >= REENGAGE_OUT_OF_RANGE_TICKS) {
            BehaviorUtils.stopCurrentBehavior(this);
            comboOutOfRangeTicks = 0;
            this.reengageLockTicks = REENGAGE_RECUT_LOCK_TICKS;
        }
    }

    // ====== 出招 ======

    /**
     * 空闲时按距离选招：超出范围则导航靠近，否则由 {@link EighthBossSkillScheduler} 选根出招。
     */
    private void tickSkillSelection(@Nullable LivingEntity target) {
        if (target == null || !target.m_6084_()) return;
        if (getCurrentCEBehavior() != null) return;
        if (reengageLockTicks > 0) return;
        if (strafeTicks > 0) return;
        if (!(m_9236_() instanceof ServerLevel sl)) return;
        // 自身在空中而目标在地面：加速下落，落地后再出招
        if (!this.m_20096_() && target.m_20096_() && !terrainEscape.isHopping()) {
            Vec3 dm = this.m_20184_(); // getDeltaMovement
            // Only speeds the fall up; a fall already faster than 0.25 is left unchanged.
            if (dm.f_82480_ > -0.25D) {
                this.m_20334_(dm.f_82479_, -0.25D, dm.f_82481_);
                this.f_19812_ = true; // hasImpulse
            }
            return;
        }
        double distance = horizontalDistanceTo(target);
        // Beyond the widest band the boss paths toward the target at speed 1.0 unless an action
        // state holds it, and the rest timer is left untouched.
        if (distance > EighthBossSkillScheduler.maxCatalogBand()) {
            LivingEntityPatch<?> lp = this.getLivingPatch();
            if (lp == null || !lp.getEntityState().inaction()) {
                this.m_21573_().m_5624_(target, 1.0D);
            }
            return;
        }
        // Rest only counts down while in range, so chasing the target does not use it up.
        if (comboRestTicks > 0) {
            comboRestTicks--;
            return;
        }
        // 最多尝试 4 个根，被拒绝的不再重选
        Set<String> attempted = new HashSet<>();
        // Each attempt is judged only by whether a behavior is running right after
        // changeCurrentBehavior. recordStart is told the outcome either way, and refused roots are
        // excluded from later draws through the attempted set.
        for (int i = 0; i < 4; i++) {
            if (getCurrentCEBehavior() != null) return;
            String root = this.skillScheduler.selectNext(distance, attempted);
            if (root == null) return;
            attempted.add(root);
            faceTarget(target);
            MobPatch<?> patch = getMobPatch();
            if (patch == null) return;
            BehaviorUtils.changeCurrentBehavior(patch, root, root + "_00", true);
            boolean accepted = getCurrentCEBehavior() != null;
            this.skillScheduler.recordStart(root, accepted);
            if (accepted) {
                // 出招后随机进入绕圈或休息
                if (this.f_19796_.m_188501_() < STRAFE_CHANCE) {
                    this.strafeTicks = STRAFE_MIN_TICKS + this.f_19796_.m_188503_(STRAFE_MAX_TICKS - STRAFE_MIN_TICKS + 1);
                    this.strafeDir = this.f_19796_.m_188499_() ? (byte) 1 : (byte) -1;
                    this.strafeFlipIn = STRAFE_FLIP_MIN_TICKS + this.f_19796_.m_188503_(STRAFE_FLIP_MAX_TICKS - STRAFE_FLIP_MIN_TICKS + 1);
                    this.comboRestTicks = 0;
                } else {
                    this.comboRestTicks = COMBO_REST_MIN_TICKS + this.f_19796_.m_188503_(COMBO_REST_MAX_TICKS - COMBO_REST_MIN_TICKS + 1);
                }
                return;
            }
        }
    }

    /**
     * 卡死护栏：在出招范围内空闲且原地不动太久时，强放第一个距离够得到的根。
     */
    private void tickAntiStall(@Nullable LivingEntity target) {
        if (target == null || !target.m_6084_()) {
            this.stallTicks = 0;
            return;
        }
        if (getCurrentCEBehavior() != null || reengageLockTicks > 0) {
            this.stallTicks = 0;
            return;
        }
        double distance = horizontalDistanceTo(target);
        if (distance > EighthBossSkillScheduler.maxCatalogBand()) {
            this.stallTicks = 0; // 导航靠近中，不算卡死
            return;
        }
        if (this.m_20184_().m_165925_() > 1.0E-4D) { // 水平方向仍在移动
            this.stallTicks = 0;
            return;
        }
        // After 60 consecutive in-range ticks that are idle, unlocked and without horizontal
        // motion, the counter resets. The first root in rootNames() iteration order whose maximum
        // distance exceeds the current distance is then forced, skipping selectNext entirely.
        if (++this.stallTicks < STALL_FORCE_TICKS) return;
        this.stallTicks = 0;
        MobPatch<?> patch = getMobPatch();
        if (patch == null) return;
        for (String root : EighthBossSkillScheduler.rootNames()) {
            if (distance >= EighthBossSkillScheduler.maxDistanceOf(root, Double.MAX_VALUE)) continue;
            faceTarget(target);
            BehaviorUtils.changeCurrentBehavior(patch, root, root + "_00", true);
            if (getCurrentCEBehavior() != null) {
                this.skillScheduler.recordStart(root, true);
                return;
            }
        }
    }

    // ====== 横向绕圈走位 ======

    /**
     * 绕目标横移，前后分量把距离拉回 {@link #STRAFE_RING_CENTER}；近距离时小概率起手反击。
     */
    private void tickStrafe(@Nullable LivingEntity target) {
        if (this.strafeTicks <= 0) return;
        // Losing the target ends the strafe at once. A running behavior holds it, so the strafe
        // armed with an attack starts once that attack ends, as a rest does.
        if (target == null || !target.m_6084_()) {
            this.strafeTicks = 0;
            return;
        }
        if (getCurrentCEBehavior() != null) return;
        this.strafeTicks--;
        // When the flip countdown runs out, the side reverses and a new 20 to 40 tick interval is
        // drawn.
        if (--this.strafeFlipIn <= 0) {
            this.strafeDir = (byte) -this.strafeDir;
            this.strafeFlipIn = STRAFE_FLIP_MIN_TICKS + this.f_19796_.m_188503_(STRAFE_FLIP_MAX_TICKS - STRAFE_FLIP_MIN_TICKS + 1);
        }
        faceTarget(target);
        this.m_21573_().m_26573_(); // 绕圈期间由 MoveControl 直接驱动，停掉原生导航
        double distance = horizontalDistanceTo(target);
        // The forward input is 0.35 per block of error from the 3-block ring center, clamped to
        // ±0.8. At 5 blocks it is 0.7 inward, at 1 block -0.7 backing away, and at 3 blocks 0.
        float forward = (float) Math.max(-0.8D, Math.min(0.8D, (distance - STRAFE_RING_CENTER) * 0.35D));
        ((CirclingMoveControl) this.m_21566_()).strafeAtSpeed(forward, this.strafeDir * 0.9F, 1.0D);
        // At 0.006 per tick, a full 60-tick strafe within 3.6 blocks starts a riposte about 30% of
        // the time. A riposte that starts ends the strafe.
        if (distance <= RIPOSTE_RANGE && this.f_19796_.m_188501_() < STRAFE_POKE_CHANCE) {
            if (forceStartRoot(this.f_19796_.m_188499_() ? RIPOSTE_N : RIPOSTE_X)) this.strafeTicks = 0;
        }
    }

    /**
     * 格挡后的延迟反击：目标仍在范围内且未在出招时强放反击根。
     */
    private void tryRiposte() {
        // The saved target is cleared before any check, so a riposte that cannot start is dropped
        // rather than retried.
        LivingEntity target = this.riposteTarget;
        this.riposteTarget = null;
        if (target == null || !target.m_6084_() || getCurrentCEBehavior() != null) return;
        if (horizontalDistanceTo(target) > RIPOSTE_RANGE) return;
        faceTarget(target);
        forceStartRoot(this.f_19796_.m_188499_() ? RIPOSTE_N : RIPOSTE_X);
    }

    /** 闪避传送的粒子与音效。 */
    private void playEnderTrail(double x, double y, double z) {
        // Effects are sent only from a server level; on a client this returns without effect.
        if (!(m_9236_() instanceof ServerLevel sl)) return;
        sl.m_8767_(ParticleTypes.f_123760_, x, y + 0.9D, z, 20, 0.3D, 0.7D, 0.3D, 0.5D);
        sl.m_6263_(null, x, y, z, SoundEvents.f_11852_, SoundSource.HOSTILE,
                0.8F, 0.9F + this.f_19796_.m_188501_() * 0.2F);
    }

    // ====== 无限体力 ======

    private void maintainInfiniteStamina() {
        LivingEntityPatch<?> patch = getLivingPatch();
        if (patch != null) {
            CEPatchUtils.setStamina(patch, INFINITE_STAMINA);
        }
    }

    // ====== CE / EpicFight 运行时辅助 ======

    /** 当前 CE 行为；没有 MobPatch 时返回 null。 */
    private CECombatBehaviors.Behavior<?> getCurrentCEBehavior() {
        MobPatch<?> patch = getMobPatch();
        return patch == null ? null : BehaviorUtils.getCurrentBehavior(patch);
    }

    /**
     * Null when the Epic Fight capability is not attached; every caller in this class checks for
     * that.
     */
    private MobPatch<?> getMobPatch() {
        return EpicFightCapabilities.getEntityPatch(this, MobPatch.class);
    }

    private LivingEntityPatch<?> getLivingPatch() {
        return EpicFightCapabilities.getEntityPatch(this, LivingEntityPatch.class);
    }

    /**
     * 中断当前行为并强制启动指定行为根（起始节点为 rootName + "_00"）。
     * 仅服务端有效；返回该根是否已在运行。
     */
    public boolean forceStartRoot(String rootName) {
        // Returns false on the client. Otherwise it stops the running behavior first, then
        // succeeds only if the named root is the one running afterwards. On success it clears the
        // reengage lock and the out-of-range streak, so the new root is not cut off immediately.
        if (this.m_9236_().f_46443_) return false; // isClientSide
        MobPatch<?> patch = this.getMobPatch();
        if (patch == null) return false;
        BehaviorUtils.stopCurrentBehavior(this);
        BehaviorUtils.changeCurrentBehavior(patch, rootName, rootName + "_00", true);
        boolean accepted = isRunningRoot(rootName);
        if (accepted) {
            this.skillScheduler.recordStart(rootName, true);
            this.reengageLockTicks = 0;
            this.comboOutOfRangeTicks = 0;
        }
        return accepted;
    }

    /** 可选的全部行为根名。 */
    public static Set<String> selectableRoots() {
        // This is the same set tickAntiStall walks when forcing a root.
        return EighthBossSkillScheduler.rootNames();
    }

    /** 当前是否正在运行指定行为根。 */
    private boolean isRunningRoot(String root) {
        CECombatBehaviors.Behavior<?> behavior = getCurrentCEBehavior();
        return behavior != null && behavior.getBehaviorRoot() != null
                && root.equals(behavior.getBehaviorRoot().getRootName());
    }

    /** XZ 平面距离（忽略高度差）。 */
    private double horizontalDistanceTo(Entity entity) {
        double dx = entity.m_20185_() - this.m_20185_();
        double dz = entity.m_20189_() - this.m_20189_();
        return Math.sqrt(dx * dx + dz * dz);
    }

    // ====== 标准战斗 ======

    @Override
    public boolean m_7327_(Entity target) { // doHurtTarget
        // Melee against another EighthBossEntity is refused before any facing or damage.
        if (target instanceof EighthBossEntity) {
            return false;
        }
        faceTarget(target instanceof LivingEntity lt ? lt : null);
        return super.m_7327_(target);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) { // hurt
        // Damage whose causing entity or direct entity is any EighthBossEntity is ignored
        // entirely.
        if (isFriendlyFire(source)) {
            return false;
        }

        // Reactions run only on the server, for positive damage, while alive. A valid attacker
        // becomes the target first. recordHitPressure then runs before the dodge roll, so every
        // qualifying hit counts even when no dodge follows.
        if (!this.m_9236_().f_46443_ && amount > 0.0F && this.m_6084_()) {
            LivingEntity living = resolveLivingAttacker(source);
            if (isValidCombatTarget(living)) {
                this.m_6710_(living); // setTarget
            }
            // 闪避成功则本次伤害无效
            if (tryReactiveDefense(source, living, recordHitPressure(source, living))) {
                return false;
            }
            // The guard's return value is ignored; the hit still reaches super whether or not the
            // guard went up.
            tryReactiveGuard(source, living);
        }
        return super.m_6469_(source, amount);
    }

    /** 记录一次可闪避的受击；窗口内累计达到 {@link #HIT_PRESSURE_ESCAPE_HITS} 次时返回 true。 */
    private boolean recordHitPressure(DamageSource source, @Nullable LivingEntity living) {
        // Example: hits at ticks 0, 40 and 90 count 1, 2 and 3, because each one renews the
        // 60-tick window, and the third returns true. Only sources the dodge validator reports as
        // MISSED are counted.
        if (this.hitPressureEscapeCooldown > 0) return false;
        if (!isValidCombatTarget(living)) return false;
        AttackResult.ResultType dodgeResult = DodgeAnimation.DODGEABLE_SOURCE_VALIDATOR.apply(source);
        if (dodgeResult != AttackResult.ResultType.MISSED) return false;
        if (this.hitPressureWindow <= 0) this.hitPressureCount = 0; // 窗口已过期，重新计数
        this.hitPressureWindow = HIT_PRESSURE_WINDOW_TICKS;
        this.hitPressureCount++;
        return this.hitPressureCount >= HIT_PRESSURE_ESCAPE_HITS;
    }

    private void tickHitPressureWindows() {
        if (this.hitPressureWindow > 0) {
            this.hitPressureWindow--;
        }
        if (this.hitPressureEscapeCooldown > 0) {
            this.hitPressureEscapeCooldown--;
        }
    }

    // ====== 反应型防御 ======

    /**
     * 反应闪避：受压时必定尝试；否则要求伤害可闪避、攻击者在
     * {@link #PERFECT_DODGE_TRIGGER_DISTANCE} 内、冷却结束并通过 {@link #DEFENSE_CHANCE} 判定。
     *
     * @param highPressure 是否由连续受击压力触发
     */
    private boolean tryReactiveDefense(DamageSource source, @Nullable LivingEntity attacker, boolean highPressure) {
        // The pressured path skips the distance, cooldown and chance checks. If the teleport then
        // fails, the count stays at 3 or more, so the next counted hit inside the window tries
        // again.
        if (!highPressure) {
            AttackResult.ResultType result = DodgeAnimation.DODGEABLE_SOURCE_VALIDATOR.apply(source);
            if (result != AttackResult.ResultType.MISSED) return false;
            if (!isValidCombatTarget(attacker)) return false;
            if (horizontalDistanceTo(attacker) > PERFECT_DODGE_TRIGGER_DISTANCE) return false;
            if (this.perfectDodgeCooldown > 0) return false;
            if (this.f_19796_.m_188501_() >= DEFENSE_CHANCE) return false;
        }
        return tryEnderStepDodge(attacker, highPressure);
    }

    /**
     * 四向闪避传送：随机选一个首选方向，其余方向依次作为备选，传送到第一个可站立的位置。
     */
    private boolean tryEnderStepDodge(@Nullable LivingEntity attacker, boolean pressured) {
        LivingEntityPatch<?> patch = this.getLivingPatch();
        if (patch == null) return false;
        if (!this.m_20096_() || this.m_20069_() || this.m_6147_() || this.m_20202_() != null) return false;
        this.faceTarget(attacker);
        float choice = this.f_19796_.m_188501_();
        // 首选方向：左 0.3 / 右 0.3 / 后 0.25 / 前 0.15
        int defaultDirection = choice < 0.30F ? 0 : choice < 0.60F ? 1 : choice < 0.85F ? 2 : 3;
        // The chosen direction is moved to the front and the others keep 0,1,2,3 order. A roll of
        // 0.7 picks 2, giving the order 2,0,1,3.
        List<Integer> tryOrder = new ArrayList<>(List.of(0, 1, 2, 3));
        tryOrder.remove(Integer.valueOf(defaultDirection));
        tryOrder.add(0, defaultDirection);
        // The attacker is non-null here, because both paths into this method require
        // isValidCombatTarget. The vector points away from the attacker; when it is near zero, the
        // boss's own yaw direction is used instead.
        Vec3 toAttacker = new Vec3(this.m_20185_() - attacker.m_20185_(), 0.0D, this.m_20189_() - attacker.m_20189_());
        if (toAttacker.m_82556_() < 1.0E-4D) {
            double yawRad = Math.toRadians(this.m_146908_());
            toAttacker = new Vec3(-Math.sin(yawRad), 0.0D, Math.cos(yawRad));
        }
        Vec3 dir = toAttacker.m_82541_();
        for (int direction : tryOrder) {
            Vec3 offset;
            if (direction == 0) { // 左
                // Left and right are the away vector rotated 90 degrees either way in the XZ
                // plane, scaled to 2.65 blocks.
                offset = new Vec3(-dir.f_82481_, 0.0D, dir.f_82479_).m_82490_(DEFENSIVE_STEP_DISTANCE);
            } else if (direction == 1) { // 右
                offset = new Vec3(dir.f_82481_, 0.0D, -dir.f_82479_).m_82490_(DEFENSIVE_STEP_DISTANCE);
            } else if (direction == 2) { // 后
                offset = dir.m_82490_(DEFENSIVE_STEP_DISTANCE);
            } else { // 前：距离不超过 1.3 时跳过
                double distance = this.horizontalDistanceTo(attacker);
                if (distance <= 1.3D) continue;
                // Moves toward the attacker by min(2.65, distance - 1.1). At 3 blocks it moves 1.9
                // and ends 1.1 blocks away.
                offset = dir.m_82490_(-Math.min(DEFENSIVE_STEP_DISTANCE, distance - 1.1D));
            }
            Vec3 target = new Vec3(this.m_20185_() + offset.f_82479_, this.m_20186_(), this.m_20189_() + offset.f_82481_);
            // Directions whose landing spot fails canStandAt are skipped; if all four fail, the
            // method returns false and the hit is not cancelled.
            if (!this.canStandAt(target)) continue;
            this.m_21573_().m_26573_(); // 停导航
            this.m_20334_(0.0D, this.m_20184_().f_82480_, 0.0D); // 清除水平速度
            this.playEnderTrail(this.m_20185_(), this.m_20186_(), this.m_20189_());
            String root = switch (direction) {
                case 0 -> DODGE_LEFT;
                case 1 -> DODGE_RIGHT;
                case 2 -> DODGE_BACKWARD;
                default -> DODGE_FORWARD;
            };
            this.playWeaponAnimation(root);
            // The dodge animation starts before the position changes, and trail effects are played
            // at both the old and the new spot.
            this.m_6021_(target.f_82479_, target.f_82480_, target.f_82481_);
            this.faceTarget(attacker);
            this.f_19812_ = true;
            this.playEnderTrail(target.f_82479_, target.f_82480_, target.f_82481_);
            // 受压脱离：附加硬直免疫并进入冷却
            if (pressured) {
                this.m_7292_(new MobEffectInstance(
                        CEMobEffects.FULL_STUN_IMMUNITY.get(),
                        HIT_PRESSURE_STUN_IMMUNITY_TICKS, 0, false, false, false));
                this.hitPressureEscapeCooldown = HIT_PRESSURE_ESCAPE_COOLDOWN;
            }
            // Any successful dodge clears the pressure count. The dodge cooldown is only ever
            // raised here, to 20 ticks after a pressured escape and 14 otherwise.
            this.hitPressureWindow = 0;
            this.hitPressureCount = 0;
            this.perfectDodgeCooldown = Math.max(this.perfectDodgeCooldown,
                    pressured ? HIT_PRESSURE_ESCAPE_COOLDOWN / 10 : PERFECT_DODGE_COOLDOWN);
            // The running behavior is stopped so no attack continues from the old position.
            BehaviorUtils.stopCurrentBehavior(this);
            return true;
        }
        return false;
    }

    /**
     * 反应格挡：可格挡且来自前方的攻击按 {@link #REACTIVE_GUARD_CHANCE} 起架
     * {@link #REACTIVE_GUARD_HOLD_TICKS} tick，并在 3~6 tick 后尝试反击。
     */
    private boolean tryReactiveGuard(DamageSource source, @Nullable LivingEntity riposteTarget) {
        if (this.reactiveGuardCooldown > 0 || this.reactiveGuardHold > 0) return false;
        LivingEntityPatch<?> patch = this.getLivingPatch();
        // Only a CEHumanoidPatch can guard; a missing patch also fails this check.
        if (!(patch instanceof CEHumanoidPatch humanoid)) return false;
        if (!humanoid.isBlockableSource(source)) return false;
        if (humanoid.isStunned()) return false;
        if (!this.isAttackFromTheFront(source, riposteTarget)) return false;
        if (this.f_19796_.m_188501_() >= REACTIVE_GUARD_CHANCE) return false;
        CEPatchUtils.setGuard(patch, true);
        this.reactiveGuardHold = REACTIVE_GUARD_HOLD_TICKS;
        this.faceTarget(riposteTarget);
        this.riposteTarget = riposteTarget;
        // The riposte delay is 3 + nextInt(4), i.e. 3 to 6 ticks, which falls inside the 14-tick
        // guard hold.
        this.riposteTicks = 3 + this.f_19796_.m_188503_(4);
        return true;
    }

    /** 格挡维持结束时解除格挡并进入冷却。 */
    private void tickReactiveGuard() {
        if (this.reactiveGuardHold <= 0) return;
        if (--this.reactiveGuardHold == 0) {
            LivingEntityPatch<?> patch = this.getLivingPatch();
            if (patch != null) {
                CEPatchUtils.setGuard(patch, false);
            }
            this.reactiveGuardCooldown = REACTIVE_GUARD_COOLDOWN;
        }
    }

    /** 目标位置无碰撞且脚下方块为实心。 */
    private boolean canStandAt(Vec3 target) {
        // The current bounding box is shifted horizontally to the spot and must be free of
        // collisions, at an unchanged height. The block half a block below the feet at that spot
        // must then pass the solidity check, so landing spots higher or lower than the boss are
        // rejected.
        if (!(m_9236_() instanceof ServerLevel sl)) return false;
        if (!sl.m_45756_(this, this.m_20191_().m_82386_(target.f_82479_ - this.m_20185_(),
                0.0D, target.f_82481_ - this.m_20189_()))) {
            return false;
        }
        return sl.m_8055_(BlockPos.m_274561_(target.f_82479_, this.m_20186_() - 0.5D, target.f_82481_)) // BlockPos.containing
                .m_60804_(sl, BlockPos.m_274561_(target.f_82479_, this.m_20186_() - 0.5D, target.f_82481_));
    }

    /** 攻击来源方向与自身视线的点积大于 0 即视为来自前方。 */
    private boolean isAttackFromTheFront(DamageSource source, @Nullable LivingEntity attacker) {
        // A positive dot product means the source lies within 90 degrees of the look direction. If
        // the boss's own look is used as the fallback, the dot product is 1 and the hit always
        // counts as frontal.
        Vec3 look = this.m_20252_(1.0F);
        Vec3 toSource;
        Vec3 positionSource = source.m_7270_(); // getSourcePosition
        if (positionSource != null) {
            toSource = positionSource.m_82546_(this.m_20182_());
            if (toSource.m_82556_() < 1.0E-4D) {
                // 来源点与自身重合时改用攻击者的视线方向
                toSource = attacker != null ? attacker.m_20252_(1.0F) : look;
            } else {
                toSource = toSource.m_82541_();
            }
        } else {
            toSource = attacker != null ? attacker.m_20252_(1.0F) : look;
        }
        return toSource.m_82526_(look) > 0.0D;
    }

    private boolean isFriendlyFire(DamageSource source) {
        return source.m_7639_() instanceof EighthBossEntity || source.m_7640_() instanceof EighthBossEntity; // getEntity/getDirectEntity
    }

    @Nullable
    private LivingEntity resolveLivingAttacker(DamageSource source) {
        // Only a living causing entity is returned; projectiles, non-living sources and sourceless
        // damage yield null.
        Entity entity = source.m_7639_(); // getEntity
        if (entity instanceof LivingEntity living) {
            return living;
        }
        return null;
    }

    private boolean isValidCombatTarget(@Nullable LivingEntity target) {
        // Used both for retargeting in hurt and to gate hit pressure and the ordinary dodge.
        return target != null && target.m_6084_() && target != this && !(target instanceof EighthBossEntity)
                && m_142582_(target);
    }

    /** 同步播放指定动画。 */
    private void playWeaponAnimation(String key) {
        LivingEntityPatch<?> lp = this.getLivingPatch();
        if (lp != null) {
            lp.playAnimationSynchronized(AnimationManager.byKey(key), 0.0F);
        }
    }

    // ====== 存档 ======

    @Override
    public void m_7380_(CompoundTag tag) { // addAdditionalSaveData
        // Nothing extra is saved, so timers, cooldowns and strafe state start from zero after a
        // reload.
        super.m_7380_(tag);
    }

    @Override
    public void m_7378_(CompoundTag tag) { // readAdditionalSaveData
        // The weapon is re-equipped after loading, replacing whatever main-hand item was saved.
        super.m_7378_(tag);
        ensureWeaponEquipped();
    }

    /** 可直接设置前后/横移分量的移动控制器，供 {@link #tickStrafe} 使用。 */
    public static class CirclingMoveControl extends MoveControl {
        public CirclingMoveControl(Mob mob) {
            super(mob);
        }

        /**
         * Sets the forward and sideways inputs and the speed in one call; tickStrafe calls it on
         * every strafing tick.
         */
        public void strafeAtSpeed(float forward, float strafe, double speed) {
            this.m_24988_(forward, strafe);
            this.f_24978_ = speed;
        }
    }
}
