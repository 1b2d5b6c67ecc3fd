package com.example.examplemod.entity;

import com.dmc.invincible_dmc.entity.summonedsword.BlisteringBladesEntity;
import com.dmc.invincible_dmc.entity.summonedsword.HeavyRainBladesEntity;
import com.dmc.invincible_dmc.entity.summonedsword.SpiralBladesEntity;
import com.dmc.invincible_dmc.entity.summonedsword.StormBladesEntity;
import com.dmc.invincible_dmc.entity.summonedsword.SummonedSwordSpawner;
import com.example.examplemod.ExampleMod;
import com.example.examplemod.init.ModEntities;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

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
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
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
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;
import net.shelmarow.combat_evolution.ai.CECombatBehaviors;
import net.shelmarow.combat_evolution.ai.CEHumanoidPatch;
import net.shelmarow.combat_evolution.ai.util.BehaviorUtils;
import net.shelmarow.combat_evolution.ai.util.CEPatchUtils;
import net.shelmarow.combat_evolution.effect.CEMobEffects;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.AnimationPlayer;
import yesman.epicfight.api.animation.types.DodgeAnimation;
import yesman.epicfight.api.utils.AttackResult;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.MobPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;

/**
 * The Seventh Boss, a Yamato-wielding boss driven by Combat Evolution
 * behaviors. It picks skills through a bounded scheduler, answers close
 * dodgeable hits with perfect-dodge steps, parries or a short guard, can
 * enter a Sin Devil transform below half health, summons a single
 * doppelganger mirror that copies its behaviors, and casts summoned-sword
 * formations on a cooldown.
 */
public class SeventhBossEntity extends Monster {

    /**
     * Looked up in the Forge item registry by ensureWeaponEquipped, which falls back to a vanilla
     * item when this id resolves to nothing usable.
     */
    private static final ResourceLocation DEVIL_SWORD_VERGIL_ID =
            ResourceLocation.fromNamespaceAndPath("invincible_dmc", "devil_sword_vergil");

    // ---- Permanent transform buffs ----

    private static final double SDT_DAMAGE_BONUS = 6.0D;
    /**
     * Both bonuses are added to the attribute base values by addPermanentBonus; with the base
     * values from setAttributes, 19.0 becomes 25.0 and 0.40 becomes 0.445.
     */
    private static final double SDT_SPEED_BONUS = 0.045D;
    /**
     * Length of the rise; while sinDevilRiseTicks is above zero the update method zeroes
     * horizontal velocity and returns early, and damage lacking the DamageTypeTags.f_268738_ tag
     * is refused.
     */
    private static final int SDT_RISE_TICKS = 24;
    /** Health ratio at or below which the Sin Devil transform unlocks. */
    private static final double SDT_TRANSFORM_HEALTH_RATIO = 0.50D;
    /**
     * Played by triggerSinDevil only when the SinDevilTransform root is not already running, so a
     * transform started through behavior selection does not get the clip a second time.
     */
    private static final String SDT_TRANSFORM_ANIMATION =
            "invincible_dmc:biped/yamato/living/yamato_sin_devil_trigger";
    /** CE behavior root name of the Sin Devil transform. */
    private static final String SDT_TRANSFORM_ROOT = "SinDevilTransform";

    // ---- Aggression cadence ----

    /** Minimum ticks between two summoned-sword formations. */
    private static final int FORMATION_MIN_INTERVAL_TICKS = 600;

    /**
     * Set before the mirror entity is even created, so an attempt that gets that far costs the
     * full cooldown even if creation returns null.
     */
    private static final int DOPPELGANGER_COOLDOWN = 200;
    /**
     * Mirror max health is this fraction of the summoner's max health at summon time; with the
     * base 520 that gives 182, and the mirror starts full.
     */
    private static final float DOPPELGANGER_HEALTH_FRACTION = 0.35F;
    /**
     * The mirror is placed along (cos yaw, sin yaw) from the summoner, which is perpendicular to
     * the (-sin yaw, cos yaw) facing used in tryPerfectDodgeStep, so it appears beside the
     * summoner rather than in front.
     */
    private static final double DOPPELGANGER_SPAWN_OFFSET = 2.5D;

    // ---- Doppelganger mirror geometry ----

    private static final double MIRROR_CAP_RANGE = 96.0D;

    /**
     * Distance of the sideways post that mirrorPost returns when the summoner has no live target.
     */
    private static final double MIRROR_FLANK_OFFSET = 2.2D;

    /**
     * Serves twice: as the sideways post distance when the summoner stands on the target's
     * position, and as the radius inside which separateFromSummoner pushes the mirror away.
     */
    private static final double MIRROR_ORBIT_SEPARATION = 1.9D;

    /**
     * Compared squared, 0.81, against the squared distance to the post, so small drift does not
     * restart pathing every update.
     */
    private static final double MIRROR_REFORM_DISTANCE = 0.9D;

    /**
     * Compared squared, 1600, against the squared distance between mirror and summoner.
     */
    private static final double MIRROR_LEASH_DISTANCE = 40.0D;
    /**
     * Speed passed to the navigator when the mirror paths back to its post.
     */
    private static final double MIRROR_FOLLOW_SPEED = 1.15D;

    /** Maximum push-out speed when the mirror overlaps the summoner. */
    private static final double MIRROR_SEPARATION_PUSH = 0.12D;

    // ---- Reactive perfect-dodge ----

    private static final String DODGE_BACKWARD =
            "invincible_dmc:biped/yamato/dodge/yamato_dodge_backward";

    /**
     * Candidate 1 in tryPerfectDodgeStep, the step along (-z, x) of the away direction.
     */
    private static final String DODGE_LEFT =
            "invincible_dmc:biped/yamato/dodge/yamato_dodge_left_combat";

    /**
     * Candidate 2 in tryPerfectDodgeStep, the step along (z, -x) of the away direction.
     */
    private static final String DODGE_RIGHT =
            "invincible_dmc:biped/yamato/dodge/yamato_dodge_right_combat";

    /** Ticks between perfect-dodge steps. */
    private static final int PERFECT_DODGE_COOLDOWN = 10;

    /** Maximum attacker distance for a reactive dodge or parry. */
    private static final double PERFECT_DODGE_TRIGGER_DISTANCE = 5.6D;

    /**
     * Length of every dodge candidate; the boss is placed directly at the end point rather than
     * pushed there by velocity.
     */
    private static final double DEFENSIVE_STEP_DISTANCE = 2.65D;

    // ---- Reactive parry/guard fallbacks ----

    /** Ticks between reactive parries. */
    private static final int REACTIVE_PARRY_COOLDOWN = 20;

    /**
     * tryReactiveParry picks between this clip and PARRY_RIGHT with a coin flip.
     */
    private static final String PARRY_LEFT = "invincible_dmc:biped/yamato/living/yamato_parry_left";

    private static final String PARRY_RIGHT = "invincible_dmc:biped/yamato/living/yamato_parry_right";

    /** Chance that a close dodgeable miss is answered with a dodge or parry. */
    private static final float DEFENSE_CHANCE = 0.35F;

    // ---- Summoned-sword formations ----

    private static final int BLISTERING_SWORDS = 12;
    /**
     * Passed to SummonedSwordSpawner.blistering after the sword count, in the order standby,
     * interval, per-tick.
     */
    private static final int BLISTERING_STANDBY = 18;
    private static final int BLISTERING_INTERVAL = 3;
    private static final int BLISTERING_PER_TICK = 2;
    /**
     * Passed to SummonedSwordSpawner.heavyRain in the order standby, interval, per-tick, with null
     * as the last argument.
     */
    private static final int HEAVY_RAIN_STANDBY = 22;
    private static final int HEAVY_RAIN_INTERVAL = 2;
    private static final int HEAVY_RAIN_PER_TICK = 3;
    /**
     * Passed as the last argument of SummonedSwordSpawner.summonImpale.
     */
    private static final int IMPALE_DETONATE_TICKS = 60;

    /**
     * Starts only when a guard hold ends, so one guard occupies 14 + 36 = 50 updates before
     * tryReactiveGuard can raise the next.
     */
    private static final int REACTIVE_GUARD_COOLDOWN = 36;
    /**
     * Counted down by tickReactiveGuard, which lowers the guard when it reaches zero.
     */
    private static final int REACTIVE_GUARD_HOLD_TICKS = 14;
    /**
     * A qualifying hit raises the guard when the random float from m_188501_ is below this value,
     * so about half of them.
     */
    private static final float REACTIVE_GUARD_CHANCE = 0.5F;

    // ---- Combo re-engage ----

    private static final double REENGAGE_TRIGGER_DISTANCE = 7.0D;
    /**
     * The combo is cut on the second consecutive update with the target beyond reach; one update
     * back in range resets the count.
     */
    private static final int REENGAGE_OUT_OF_RANGE_TICKS = 2;
    /**
     * Set after every cut; while above zero, skill selection, anti-stall and re-engage all wait,
     * and a mirror stops copying roots, which gives the cut time to settle.
     */
    private static final int REENGAGE_RECUT_LOCK_TICKS = 5;
    /** Roots that are never cut by re-engage, aerial coherence or reactive defense. */
    private static final Set<String> REENGAGE_EXEMPT_ROOTS = Set.of("JudgementCutZoning", "JudgementStorm",
            "SinDevilJudgementEnd", "DoppelgangerSummon", "SinDevilTransform");

    // ---- Aerial coherence ----

    private static final int AERIAL_GROUND_CUT_TICKS = 8;

    /** Animation id fragments allowed to keep playing airborne while the target is grounded. */
    private static final List<String> GROUND_CHASE_ANIMATIONS = List.of(
            "aerialcleave", "aerialrave_combo_b_2", "execution");

    /**
     * When an aerial behavior is cut, vertical velocity becomes min(current, -0.25): a rising 0.1
     * turns into -0.25, a falling -0.6 is kept.
     */
    private static final double AERIAL_GROUND_CUT_DESCENT = 0.25D;

    /** Summoner roots the mirror never copies. */
    private static final Set<String> MIRROR_UNMIRRORED_ROOTS =
            Set.of("SinDevilTransform", "DoppelgangerSummon");

    /**
     * Written into the patch on every full update by maintainInfiniteStamina, so any spending
     * between updates is refilled.
     */
    private static final float INFINITE_STAMINA = 1_000_000.0F;

    // ---- Anti-stall rescue ----

    /** Ticks without a behavior (and a live target) before the stall report. */
    private static final int STALL_LOG_TICKS = 40;

    /** Ticks without a behavior (and a live target) before a skill is forced. */
    private static final int STALL_FORCE_TICKS = 60;


    /**
     * Length of the pursuit window armed by noteTargetLaunched; tickAerialPursuit counts it down
     * once per update.
     */
    private static final int AERIAL_PURSUIT_TICKS = 70;

    /**
     * Starts at 12 on the first low update and ends the pursuit on the low update where it has
     * counted down to 1, eleven updates later.
     */
    private static final int AERIAL_PURSUIT_GRACE_TICKS = 12;

    /** Target height over the surface below which the pursuit grace starts. */
    private static final double AERIAL_PURSUIT_MIN_HEIGHT = 0.85D;

    /**
     * Floor of the one vertical launch impulse; gaps above 1.68 blocks use 0.25 times the gap
     * instead, so a 4-block gap climbs at 1.0.
     */
    private static final double AERIAL_PURSUIT_CLIMB = 0.42D;

    /**
     * Horizontal speed per block of approach, with approach capped at 1.5, so the horizontal push
     * never exceeds 0.33.
     */
    private static final double AERIAL_PURSUIT_DRIVE = 0.22D;

    /**
     * Once positioned, horizontal velocity is multiplied by this every update; after four updates
     * about 0.32 of the original drift remains.
     */
    private static final double AERIAL_PURSUIT_DRIFT_DAMP = 0.75D;

    /**
     * The pursuit ends at once when m_20270_ to the target exceeds this.
     */
    private static final double AERIAL_PURSUIT_LEASH = 12.0D;

    /**
     * Mirrors the server-side sinDevilTriggered latch; isSinDevilTriggered reads this entry rather
     * than the field.
     */
    private static final EntityDataAccessor<Boolean> DATA_SIN_DEVIL =
            SynchedEntityData.m_135353_(SeventhBossEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Set only by markAsDoppelganger and by loading; every mirror-only branch reads it through
     * isDoppelganger.
     */
    private static final EntityDataAccessor<Boolean> DATA_DOPPELGANGER =
            SynchedEntityData.m_135353_(SeventhBossEntity.class, EntityDataSerializers.f_135035_);
    /** The CE behavior root currently running ("" = none), synced for client readout. */
    private static final EntityDataAccessor<String> DATA_CURRENT_SKILL =
            SynchedEntityData.m_135353_(SeventhBossEntity.class, EntityDataSerializers.f_135030_);

    /**
     * Ticked last in each full update; skill selection asks it whether a hop is in progress before
     * forcing a descent.
     */
    private final BossTerrainEscape terrainEscape = new BossTerrainEscape(this);
    /**
     * Latch that makes triggerSinDevil succeed once; it is saved, and loading copies it back into
     * DATA_SIN_DEVIL.
     */
    private boolean sinDevilTriggered;
    /**
     * Rise countdown; while nonzero almost every other routine resets its counters or returns
     * early.
     */
    private int sinDevilRiseTicks;
    private int doppelgangerCooldown;
    private int perfectDodgeCooldown;
    /**
     * Dodge and parry cooldowns are kept apart so tryReactiveDefense can fall back to whichever is
     * ready.
     */
    private int reactiveParryCooldown;
    /** Hits inside the pressure window that trigger an escape step. */
    private static final int HIT_PRESSURE_ESCAPE_HITS = 3;
    /**
     * Each counted hit refreshes the window, so three hits only need to land within 60 updates of
     * each other, not of the first hit.
     */
    private static final int HIT_PRESSURE_WINDOW_TICKS = 60;
    /**
     * After an escape no hits are counted at all for this long, so a new escape needs three fresh
     * hits after it ends.
     */
    private static final int HIT_PRESSURE_ESCAPE_COOLDOWN = 200;
    /** Stun immunity granted by a pressure escape. */
    private static final int HIT_PRESSURE_STUN_IMMUNITY_TICKS = 60;
    /**
     * Counted down on every update, including during the rise, because it is decremented before
     * the rise check.
     */
    private int reactiveGuardCooldown;
    private int reactiveGuardHold;
    private int hitPressureWindow;
    /**
     * Not cleared when recordHitPressure returns true; only a successful dodge step resets it, so
     * if no spot is standable the next counted hit asks for an escape again.
     */
    private int hitPressureCount;
    private int hitPressureEscapeCooldown;

    private int reengageLockTicks;
    /**
     * Consecutive updates a grounded combo's target has been beyond reach.
     */
    private int comboOutOfRangeTicks;
    /** Ticks the boss has spent airborne in a behavior while its target is grounded. */
    private int airGroundMismatchTicks;
    /**
     * Consecutive updates of standing still with no behavior near a live target, counted by
     * tickAntiStall.
     */
    private int stallTicks;
    /**
     * Consecutive updates a finished behavior has kept the patch in inaction, counted by
     * tickInactionRecovery.
     */
    private int inactionStallTicks;
    /**
     * Consecutive updates the animation clock has not moved, counted by tickAnimStall.
     */
    private int animStallTicks;
    /** Last seen clip elapsedTime, to detect a frozen attack animation. */
    private float lastElapsed = -1F;

    /**
     * Uses Math::random as its random source; it is asked for roots, its cooldowns are ticked once
     * per full update, and every start attempt is reported back through recordStart.
     */
    private final SeventhBossSkillScheduler skillScheduler =
            new SeventhBossSkillScheduler(Math::random);

    /**
     * Set once a mirror is spawned and restored from saved data; nothing here sets it back to
     * false, so a boss summons at most one mirror over its saved life.
     */
    private boolean doppelgangerSummoned;
    /**
     * Not saved; while it refers to a live entity, sword selection is limited to mirror-safe
     * patterns and triggerDoppelganger refuses.
     */
    private @Nullable SeventhBossEntity activeMirror;
    /** Summoner root this mirror has already copied. */
    private @Nullable String mirrorSyncedRoot;
    /**
     * Set only on mirrors, by triggerDoppelganger, and saved under SummonedBy so a loaded mirror
     * can find its summoner again.
     */
    private @Nullable UUID summonerUUID;
    /**
     * Keeps the startup diagnostic to one log line per entity instance.
     */
    private boolean startupDiagnosticLogged;

    /**
     * Gate between formations; castSwordPattern sets it to at least FORMATION_MIN_INTERVAL_TICKS.
     */
    private int swordPatternCooldown;

    /** Short airborne pursuit armed after the target is launched. */
    private int aerialPursuitTicks;
    /**
     * Countdown of how long a low target is tolerated before the pursuit ends; zero means the
     * target is not low.
     */
    private int aerialPursuitGrace;
    /**
     * Makes the launch impulse happen once per pursuit; later pursuit updates only damp horizontal
     * drift.
     */
    private boolean aerialPursuitPositioned;
    /**
     * UUIDs of formation controllers cast by this boss; while any is still alive no new formation
     * is cast, and all are discarded when the boss is removed.
     */
    private final Set<UUID> ownedSwordControllers = new HashSet<>();
    /**
     * Controller UUID to remaining countdown before its static triggerLaunch is called for this
     * boss.
     */
    private final Map<UUID, Integer> pendingSwordLaunches = new HashMap<>();

    public SeventhBossEntity(EntityType<? extends SeventhBossEntity> type, Level level) {
        super(type, level);
        this.f_21364_ = 140;
        this.m_274367_(1.25F);
        this.m_21441_(BlockPathTypes.WATER, -1.0F);
        this.m_21441_(BlockPathTypes.LAVA, -1.0F);
        // Navigation flags are only set when the navigator is a GroundPathNavigation; any other
        // navigator keeps its defaults.
        if (this.m_21573_() instanceof GroundPathNavigation groundNavigation) {
            groundNavigation.m_7008_(true);
            groundNavigation.m_26490_(false);
        }
        // Equipping here means entities built without the spawn-finalize path, such as mirrors
        // made through the entity type, still hold the sword.
        ensureWeaponEquipped();
    }

    /**
     * Builds on Monster's base attributes with eight overrides; the f_22276_ value of 520 is what
     * the mirror's max health fraction is taken from.
     */
    public static AttributeSupplier setAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 520.0D)
                .m_22268_(Attributes.f_22279_, 0.40D)
                .m_22268_(Attributes.f_22281_, 19.0D)
                .m_22268_(Attributes.f_22283_, 3.2D)
                .m_22268_(Attributes.f_22284_, 22.0D)
                .m_22268_(Attributes.f_22285_, 10.0D)
                .m_22268_(Attributes.f_22278_, 0.75D)
                .m_22268_(Attributes.f_22277_, 56.0D)
                .m_22265_();
    }

    @Override
    protected void m_8097_() {
        // Registers the three synced entries with defaults false, false and "", the empty string
        // meaning no running root.
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_SIN_DEVIL, false);
        this.f_19804_.m_135372_(DATA_DOPPELGANGER, false);
        this.f_19804_.m_135372_(DATA_CURRENT_SKILL, "");
    }

    /** Current CE behavior root for client readout ("" = none). */
    public String getCurrentSkillDisplay() {
        return this.f_19804_.m_135370_(DATA_CURRENT_SKILL);
    }

    /**
     * Reads the running behavior's root name, or "" when there is none, and writes it to synced
     * data only when it differs from the stored value, so an unchanged root causes no write.
     */
    private void publishCurrentSkill() {
        CECombatBehaviors.Behavior<?> behavior = getCurrentCEBehavior();
        String root = "";
        if (behavior != null && behavior.getBehaviorRoot() != null) {
            root = behavior.getBehaviorRoot().getRootName();
        }
        if (!root.equals(this.f_19804_.m_135370_(DATA_CURRENT_SKILL))) {
            this.f_19804_.m_135381_(DATA_CURRENT_SKILL, root);
        }
    }

    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        return false;
    }

    @Override
    protected void m_8099_() {
        // Movement toward the target is not a goal here; besides these wandering and looking
        // goals, tickSkillSelection paths to targets beyond the skill band.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(6, new BossIdleStrollGoal(this, 0.95D));
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 12.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));

        // Retaliation comes first, then the nearest Player, so whoever last hit the boss takes
        // priority.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    @Nullable
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType,
                                  @Nullable SpawnGroupData spawnGroupData, @Nullable CompoundTag dataTag) {
        // The sword is equipped again after the base call so the boss leaves this path holding the
        // registry sword or its fallback.
        SpawnGroupData result = super.m_6518_(level, difficulty, spawnType, spawnGroupData, dataTag);
        ensureWeaponEquipped();
        return result;
    }

    // ---- Weapon ----

    private void ensureWeaponEquipped() {
        // A lookup that returns null or equals Items.f_41852_ falls back to Items.f_42393_, so the
        // main hand is never left without a stack from this method.
        Item item = ForgeRegistries.ITEMS.getValue(DEVIL_SWORD_VERGIL_ID);
        if (item == null || item == Items.f_41852_) {
            item = Items.f_42393_;
        }
        ItemStack weapon = new ItemStack(item);
        this.m_8061_(EquipmentSlot.MAINHAND, weapon);
        this.m_21409_(EquipmentSlot.MAINHAND, 0.0F);
    }

    // ---- State ----

    public boolean isSinDevilTriggered() {
        // Reads synced data so the value is visible wherever the entity data is, unlike the
        // sinDevilTriggered field.
        return this.f_19804_.m_135370_(DATA_SIN_DEVIL);
    }

    public boolean isDoppelganger() {
        return this.f_19804_.m_135370_(DATA_DOPPELGANGER);
    }

    void markAsDoppelganger() {
        // Must be called before the entity is added to the level so its first update already takes
        // the mirror branch.
        this.f_19804_.m_135381_(DATA_DOPPELGANGER, true);
    }

    @Override
    public void m_8119_() {
        // Everything after this guard runs only when the level's f_46443_ is false; the routines
        // rely on ServerLevel lookups.
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            return;
        }

        // The guard hold and its cooldown are counted before the rise check, so a guard raised
        // just before a rise still drops on time.
        tickReactiveGuard();
        if (reactiveGuardCooldown > 0) {
            reactiveGuardCooldown--;
        }

        // The Sin Devil rise holds the boss in place.
        if (sinDevilRiseTicks > 0) {
            sinDevilRiseTicks--;
            this.m_21573_().m_26573_();
            // Vertical velocity is kept, so a boss that starts its rise in the air still falls.
            this.m_20334_(0.0D, this.m_20184_().f_82480_, 0.0D);
            return;
        }

        // These cooldowns sit below the rise return, so they pause while the rise runs.
        if (doppelgangerCooldown > 0) {
            doppelgangerCooldown--;
        }
        if (perfectDodgeCooldown > 0) {
            perfectDodgeCooldown--;
        }
        if (reactiveParryCooldown > 0) {
            reactiveParryCooldown--;
        }
        if (hitPressureWindow > 0) {
            hitPressureWindow--;
        }
        if (hitPressureEscapeCooldown > 0) {
            hitPressureEscapeCooldown--;
        }
        if (reengageLockTicks > 0) {
            reengageLockTicks--;
        }

        // A dissolved mirror stops here; a live mirror goes on through the shared routines, which
        // check isDoppelganger where mirrors must be excluded.
        if (isDoppelganger() && !tickMirrorSummoner()) {
            return;
        }

        LivingEntity target = this.m_5448_();
        // A running behavior or an inaction state keeps the navigator stopped.
        LivingEntityPatch<?> livingPatchForNav = getLivingPatch();
        boolean committedNav = getCurrentCEBehavior() != null
                || (livingPatchForNav != null && livingPatchForNav.getEntityState().inaction());
        if (committedNav && !this.m_21573_().m_26571_()) {
            this.m_21573_().m_26573_();
        }
        // Re-engage and aerial coherence run before selection, and the reengageLockTicks they set
        // keep tickSkillSelection from restarting a root in the same update.
        tickComboReengage(target);
        tickCombatFacing(target);
        tickAerialPursuit(target);
        tickAerialCoherence(target);
        maintainInfiniteStamina();
        // Scheduler cooldowns tick before both selection and the anti-stall forcing, so a root
        // whose cooldown ends this update is already available to them.
        skillScheduler.tickCooldowns();
        tickSwordPatterns(target);
        tickSkillSelection(target);
        tickInactionRecovery();
        tickAnimStall();
        tickAntiStall(target);
        tickStartupDiagnostic();
        // Published after every routine that can start or stop a behavior, so the synced root
        // matches the state at the end of the update.
        publishCurrentSkill();
        terrainEscape.tick();
    }

    private void tickStartupDiagnostic() {
        // Logs only on the update where f_19797_ equals 20; the flag keeps it to one line.
        if (startupDiagnosticLogged || this.f_19797_ != 20) {
            return;
        }
        startupDiagnosticLogged = true;
        LivingEntityPatch<?> patch = getLivingPatch();
        String patchClass = patch == null ? "null" : patch.getClass().getName();
        ItemStack main = this.m_6844_(EquipmentSlot.MAINHAND);
        // The registry key of the held item is logged, or AIR when the stack is empty, along with
        // the patch class and weapon category, which shows whether the animation patch and sword
        // capability are attached.
        String weaponId = main.m_41619_() ? "AIR"
                : String.valueOf(ForgeRegistries.ITEMS.getKey(main.m_41720_()));
        String category = "n/a";
        if (patch != null) {
            CapabilityItem cap = patch.getHoldingItemCapability(InteractionHand.MAIN_HAND);
            category = cap == null ? "null_capability" : String.valueOf(cap.getWeaponCategory());
        }
        ExampleMod.LOGGER.info(
                "[Eosal] SeventhBoss startup diagnostic: patch={}, weapon={}, weaponCategory={}",
                patchClass, weaponId, category);
    }

    // ---- Facing ----

    /** Faces a live target while a behavior runs or while it is within 20 blocks. */
    private void tickCombatFacing(@Nullable LivingEntity target) {
        // Returns for a null or dead target; the 20-block test is horizontal, so height
        // differences do not break engagement.
        if (target == null || !target.m_6084_()) {
            return;
        }
        boolean engaged = getCurrentCEBehavior() != null
                || horizontalDistanceTo(target) < 20.0D;
        if (engaged) {
            faceTarget(target);
        }
    }

    private void faceTarget(@Nullable LivingEntity target) {
        if (target == null) {
            return;
        }
        double dx = target.m_20185_() - this.m_20185_();
        double dz = target.m_20189_() - this.m_20189_();
        // Skips when the target is within 0.01 blocks horizontally, where atan2 of near-zero
        // offsets gives an unstable yaw.
        if (dx * dx + dz * dz < 1.0E-4D) {
            return;
        }
        // Degrees from atan2(-dx, dz): a target straight along +z gives 0, a target straight along
        // +x gives -90.
        float yaw = (float) (Math.atan2(-dx, dz) * (180.0D / Math.PI));
        // The same yaw goes to the setter and three rotation fields so every stored angle agrees
        // in the same update.
        this.m_146922_(yaw);
        this.f_19859_ = yaw;
        this.f_20883_ = yaw;
        this.f_20884_ = yaw;
    }

    private void tickAerialPursuit(@Nullable LivingEntity target) {
        // Both countdowns run before any check, so an expired or leashed pursuit still finishes
        // counting.
        if (aerialPursuitTicks > 0) {
            aerialPursuitTicks--;
        }
        if (aerialPursuitGrace > 0) {
            aerialPursuitGrace--;
        }
        if (aerialPursuitTicks <= 0 || target == null || !target.m_6084_()) {
            return;
        }
        if (this.m_20270_(target) > AERIAL_PURSUIT_LEASH) {
            aerialPursuitTicks = 0;
            aerialPursuitGrace = 0;
            return;
        }
        // Height of the target's feet above the WORLD_SURFACE heightmap at its block column; below
        // 0.85 the target counts as low.
        double feetY = target.m_20186_() - target.m_9236_().m_6924_(
                Heightmap.Types.WORLD_SURFACE, (int) Math.floor(target.m_20185_()), (int) Math.floor(target.m_20189_()));
        // A target that stays low over the surface for the grace period ends the pursuit.
        if (feetY < AERIAL_PURSUIT_MIN_HEIGHT) {
            // First low update starts the grace at 12; it drops by one each update, and the low
            // update where it has reached 1, eleven updates later, ends the pursuit; any update
            // with the target high resets it to zero.
            if (aerialPursuitGrace <= 0) {
                aerialPursuitGrace = AERIAL_PURSUIT_GRACE_TICKS;
            } else if (aerialPursuitGrace == 1) {
                aerialPursuitTicks = 0;
                aerialPursuitGrace = 0;
                return;
            }
        } else {
            aerialPursuitGrace = 0;
        }

        // After the one impulse, each later update only scales horizontal velocity by the damping
        // factor.
        if (aerialPursuitPositioned) {
            Vec3 velocity = this.m_20184_();
            this.m_20334_(velocity.f_82479_ * AERIAL_PURSUIT_DRIFT_DAMP,
                    velocity.f_82480_, velocity.f_82481_ * AERIAL_PURSUIT_DRIFT_DAMP);
            return;
        }
        // Marked positioned before the height test, so a target less than one block above gets no
        // impulse at all and the pursuit only damps drift.
        aerialPursuitPositioned = true;
        double heightDifference = target.m_20186_() - this.m_20186_();
        if (heightDifference <= 1.0D) {
            return;
        }
        Vec3 horizontal = new Vec3(
                target.m_20185_() - this.m_20185_(), 0.0D, target.m_20189_() - this.m_20189_()).m_82541_();
        // Worked example: a target 3 blocks away and 4 blocks up gives approach 1.5, horizontal
        // speed 0.33 and vertical max(0.42, 1.0) = 1.0.
        double approach = Math.min(horizontalDistanceTo(target), 1.5D);
        double drive = approach * AERIAL_PURSUIT_DRIVE;
        this.m_20334_(horizontal.f_82479_ * drive,
                Math.max(AERIAL_PURSUIT_CLIMB, heightDifference * 0.25D),
                horizontal.f_82481_ * drive);
        this.f_19812_ = true;
    }

    /** Arms a short airborne pursuit after the target is launched. */
    public void noteTargetLaunched() {
        // Resetting the positioned flag lets the next tickAerialPursuit give a fresh launch
        // impulse for each new launch.
        aerialPursuitTicks = AERIAL_PURSUIT_TICKS;
        aerialPursuitGrace = 0;
        aerialPursuitPositioned = false;
    }

    private void maintainInfiniteStamina() {
        LivingEntityPatch<?> patch = getLivingPatch();
        if (patch != null) {
            CEPatchUtils.setStamina(patch, INFINITE_STAMINA);
        }
    }

    private LivingEntityPatch<?> getLivingPatch() {
        // May return null when no Epic Fight patch is attached; the callers here check for null
        // before use.
        return EpicFightCapabilities.getEntityPatch(this, LivingEntityPatch.class);
    }

    @Nullable
    private CECombatBehaviors.Behavior<?> getCurrentCEBehavior() {
        CECombatBehaviors behaviors = BehaviorUtils.getCECombatBehaviors(this);
        return behaviors == null ? null : behaviors.getCurrentBehavior();
    }

    /**
     * True only when a current behavior exists, has a root and the root's name equals rootName
     * exactly.
     */
    private boolean isRunningRoot(String rootName) {
        CECombatBehaviors.Behavior<?> behavior = getCurrentCEBehavior();
        return behavior != null
                && behavior.getBehaviorRoot() != null
                && rootName.equals(behavior.getBehaviorRoot().getRootName());
    }

    // ---- Aerial coherence ----

    /**
     * Cuts a behavior that keeps the boss airborne while its target stands on
     * the ground, unless the root is exempt or the animation is a ground chase.
     */
    private void tickAerialCoherence(@Nullable LivingEntity target) {
        // Grounded bosses, no behavior and the rise all reset the count, so only uninterrupted
        // airborne time in a behavior adds up.
        if (getCurrentCEBehavior() == null || this.m_20096_()
                || sinDevilRiseTicks > 0) {
            airGroundMismatchTicks = 0;
            return;
        }
        CECombatBehaviors.Behavior<?> running = getCurrentCEBehavior();
        String runningRoot = running == null || running.getBehaviorRoot() == null
                ? "" : running.getBehaviorRoot().getRootName();
        if (REENGAGE_EXEMPT_ROOTS.contains(runningRoot)) {
            airGroundMismatchTicks = 0;
            return;
        }
        if (target == null || !target.m_6084_()) {
            airGroundMismatchTicks = 0;
            return;
        }
        // An airborne target makes an airborne boss consistent, so nothing is counted.
        if (!target.m_20096_()) {
            airGroundMismatchTicks = 0;
            return;
        }
        String animationId = currentAnimationId();
        // Matching is by substring of the animation's string form, so any id containing one of
        // these fragments keeps playing.
        for (String aerial : GROUND_CHASE_ANIMATIONS) {
            if (animationId.contains(aerial)) {
                airGroundMismatchTicks = 0;
                return;
            }
        }
        // Pre-increment means the cut happens on the eighth consecutive qualifying update.
        if (++airGroundMismatchTicks < AERIAL_GROUND_CUT_TICKS) {
            return;
        }
        airGroundMismatchTicks = 0;
        BehaviorUtils.stopCurrentBehavior(this);
        // The lock stops selection from starting a new root in the same update and gives the
        // downward push time to land the boss.
        reengageLockTicks = REENGAGE_RECUT_LOCK_TICKS;
        Vec3 fall = this.m_20184_();
        this.m_20334_(fall.f_82479_, Math.min(fall.f_82480_, -AERIAL_GROUND_CUT_DESCENT), fall.f_82481_);
        this.f_19812_ = true;
    }

    private String currentAnimationId() {
        LivingEntityPatch<?> patch = getLivingPatch();
        if (patch == null) {
            return "";
        }
        // The string form of the playing animation is used only for substring checks; "" means no
        // patch or nothing playing.
        AnimationPlayer player = patch.getAnimator().getPlayerFor(null);
        if (player != null && player.getAnimation().isPresent()) {
            return String.valueOf(player.getAnimation().get());
        }
        return "";
    }

    // ---- Damage routing ----

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Hits from any SeventhBossEntity, as causing or direct entity, are refused before
        // anything else, so a mirror and its summoner cannot hurt each other.
        if (isFriendlyFire(source)) {
            return false;
        }
        if (sinDevilRiseTicks > 0 && !source.m_269533_(DamageTypeTags.f_268738_)) {
            return false;
        }
        // Only a positive hit on a living boss, with f_46443_ false, can retarget, build pressure
        // or trigger defenses.
        if (!this.m_9236_().f_46443_ && amount > 0.0F && this.m_6084_()) {
            LivingEntity attacker = resolveLivingAttacker(source);
            if (isValidCombatTarget(attacker)) {
                this.m_6710_(attacker);
            }
            // recordHitPressure runs first as an argument, so the hit is counted even when the
            // defense then declines; a successful defense returns false and the hit deals no
            // damage.
            if (tryReactiveDefense(source, attacker, recordHitPressure(source, attacker))) {
                return false;
            }
            // The guard result is not used; the hit goes on to the base call either way.
            tryReactiveGuard(source, attacker);
        }
        return super.m_6469_(source, amount);
    }

    /**
     * Counts dodgeable hits inside the hit-pressure window; returns true once
     * enough have landed to earn an escape step.
     */
    private boolean recordHitPressure(DamageSource source, @Nullable LivingEntity attacker) {
        // Nothing is counted during the escape cooldown or from an attacker that fails
        // isValidCombatTarget.
        if (hitPressureEscapeCooldown > 0 || !isValidCombatTarget(attacker)) {
            return false;
        }
        // Only sources the dodge validator reports as MISSED, that is dodgeable ones, count toward
        // pressure.
        if (DodgeAnimation.DODGEABLE_SOURCE_VALIDATOR.apply(source) != AttackResult.ResultType.MISSED) {
            return false;
        }
        // A hit after the window has run out starts a new count; three hits each within 60 updates
        // of the previous one return true on the third.
        if (hitPressureWindow <= 0) {
            hitPressureCount = 0;
        }
        hitPressureWindow = HIT_PRESSURE_WINDOW_TICKS;
        hitPressureCount++;
        return hitPressureCount >= HIT_PRESSURE_ESCAPE_HITS;
    }

    /**
     * Answers a close dodgeable hit with a perfect-dodge step or a parry, or
     * forces an escape step when hit pressure has built up.
     */
    private boolean tryReactiveDefense(DamageSource source, @Nullable LivingEntity attacker, boolean pressureEscape) {
        // An exempt root is cut by neither a reaction nor a pressure escape.
        CECombatBehaviors.Behavior<?> running = getCurrentCEBehavior();
        if (running != null && running.getBehaviorRoot() != null
                && REENGAGE_EXEMPT_ROOTS.contains(running.getBehaviorRoot().getRootName())) {
            return false;
        }
        // Without pressure the reaction needs a dodgeable source, a valid attacker within 5.6
        // blocks, at least one ready option and a 35% roll; a pressure escape skips all four.
        if (!pressureEscape) {
            if (DodgeAnimation.DODGEABLE_SOURCE_VALIDATOR.apply(source) != AttackResult.ResultType.MISSED) {
                return false;
            }
            if (!isValidCombatTarget(attacker) || horizontalDistanceTo(attacker) > PERFECT_DODGE_TRIGGER_DISTANCE) {
                return false;
            }
            // When both options are cooling the hit goes through to the guard and base damage.
            if (perfectDodgeCooldown > 0 && reactiveParryCooldown > 0) {
                return false;
            }
            if (this.f_19796_.m_188501_() >= DEFENSE_CHANCE) {
                return false;
            }
            // Coin flip between dodge and parry; a cooling option falls back to the other.
            boolean dodgeRoll = this.f_19796_.m_188499_();
            if (dodgeRoll && perfectDodgeCooldown > 0) {
                return tryReactiveParry(attacker);
            }
            if (!dodgeRoll && reactiveParryCooldown > 0) {
                return tryPerfectDodgeStep(attacker, false);
            }
            // With both options ready, each is chosen on about 0.35 × 0.5 = 17.5% of qualifying
            // hits.
            return dodgeRoll
                    ? tryPerfectDodgeStep(attacker, false)
                    : tryReactiveParry(attacker);
        }
        // The pressure flag is only true for a valid attacker, so the step below always has an
        // attacker position to move away from.
        return tryPerfectDodgeStep(attacker, true);
    }

    /** Steps back or to a side away from the attacker, trying the first standable spot. */
    private boolean tryPerfectDodgeStep(@Nullable LivingEntity attacker, boolean pressureEscape) {
        LivingEntityPatch<?> patch = getLivingPatch();
        // The step is refused unless the boss is grounded and m_20069_, m_6147_ and the m_20202_
        // reference all say otherwise.
        if (patch == null || !this.m_20096_() || this.m_20069_() || this.m_6147_()
                || this.m_20202_() != null) {
            return false;
        }
        faceTarget(attacker);
        // Backward first, then the two sides in random order.
        int[] order = this.f_19796_.m_188499_() ? new int[] {0, 1, 2} : new int[] {0, 2, 1};
        for (int candidate : order) {
            // Away points from the attacker to the boss; if they overlap within 0.01 blocks the
            // boss's own facing, (-sin yaw, cos yaw), is used instead.
            Vec3 away = new Vec3(this.m_20185_() - attacker.m_20185_(), 0.0D, this.m_20189_() - attacker.m_20189_());
            if (away.m_82556_() < 1.0E-4D) {
                double yr = Math.toRadians(this.m_146908_());
                away = new Vec3(-Math.sin(yr), 0.0D, Math.cos(yr));
            }
            away = away.m_82541_();
            Vec3 step = switch (candidate) {
                case 0 -> away.m_82490_(DEFENSIVE_STEP_DISTANCE); // backward
                // The two sides are the away vector turned a quarter turn either way, each scaled
                // to the step length.
                case 1 -> new Vec3(-away.f_82481_, 0.0D, away.f_82479_).m_82490_(DEFENSIVE_STEP_DISTANCE);
                default -> new Vec3(away.f_82481_, 0.0D, -away.f_82479_).m_82490_(DEFENSIVE_STEP_DISTANCE);
            };
            // The candidate keeps the boss's current height, so steps never climb or drop.
            Vec3 target = new Vec3(this.m_20185_() + step.f_82479_, this.m_20186_(), this.m_20189_() + step.f_82481_);
            if (!canStandAt(target)) {
                continue;
            }
            // Navigation and horizontal velocity are cleared before placing the boss so leftover
            // movement does not carry it off the chosen spot.
            this.m_21573_().m_26573_();
            this.m_20334_(0.0D, this.m_20184_().f_82480_, 0.0D);
            playWeaponAnimation(candidate == 0 ? DODGE_BACKWARD
                    : candidate == 1 ? DODGE_LEFT : DODGE_RIGHT);
            this.m_6021_(target.f_82479_, target.f_82480_, target.f_82481_);
            faceTarget(attacker);
            this.f_19812_ = true;
            // An escape also grants 60 updates of stun immunity and starts the 200-update pressure
            // cooldown.
            if (pressureEscape) {
                this.m_7292_(new MobEffectInstance(CEMobEffects.FULL_STUN_IMMUNITY.get(),
                        HIT_PRESSURE_STUN_IMMUNITY_TICKS, 0, false, false, false));
                hitPressureEscapeCooldown = HIT_PRESSURE_ESCAPE_COOLDOWN;
            }
            hitPressureWindow = 0;
            hitPressureCount = 0;
            // Math.max keeps a longer cooldown already running; an escape sets 20 rather than 10.
            perfectDodgeCooldown = Math.max(perfectDodgeCooldown,
                    pressureEscape ? REACTIVE_PARRY_COOLDOWN : PERFECT_DODGE_COOLDOWN);
            // The running behavior is stopped so the next selection starts fresh from the new
            // position.
            BehaviorUtils.stopCurrentBehavior(this);
            return true;
        }
        return false;
    }

    /**
     * Unlike the dodge, the parry needs no footing or space; with a patch present it always
     * succeeds and fully cancels the hit.
     */
    private boolean tryReactiveParry(@Nullable LivingEntity attacker) {
        LivingEntityPatch<?> patch = getLivingPatch();
        if (patch == null) {
            return false;
        }
        faceTarget(attacker);
        this.m_21573_().m_26573_();
        playWeaponAnimation(this.f_19796_.m_188499_() ? PARRY_LEFT : PARRY_RIGHT);
        reactiveParryCooldown = REACTIVE_PARRY_COOLDOWN;
        BehaviorUtils.stopCurrentBehavior(this);
        return true;
    }

    private boolean tryReactiveGuard(DamageSource source, @Nullable LivingEntity attacker) {
        // A guard already held or cooling blocks a new one.
        if (reactiveGuardCooldown > 0 || reactiveGuardHold > 0) {
            return false;
        }
        LivingEntityPatch<?> patch = getLivingPatch();
        if (!(patch instanceof CEHumanoidPatch humanoidPatch)) {
            return false;
        }
        if (!humanoidPatch.isBlockableSource(source) || humanoidPatch.isStunned()) {
            return false;
        }
        if (!isAttackFromTheFront(source, attacker)) {
            return false;
        }
        // The guard is only raised when the patch's state reports updateLivingMotion, so it is not
        // layered over states that report false.
        if (!patch.getEntityState().updateLivingMotion()) {
            return false;
        }
        if (this.f_19796_.m_188501_() >= REACTIVE_GUARD_CHANCE) {
            return false;
        }
        // Only the guard flag is set; tickReactiveGuard clears it when the hold runs out.
        CEPatchUtils.setGuard(patch, true);
        reactiveGuardHold = REACTIVE_GUARD_HOLD_TICKS;
        faceTarget(attacker);
        return true;
    }

    private boolean isAttackFromTheFront(DamageSource source, @Nullable LivingEntity attacker) {
        // Front means the direction to the source position lies within 90 degrees of the look
        // vector; a source dead ahead gives a dot of 1, one exactly beside gives 0 and is not
        // front.
        Vec3 look = this.m_20252_(1.0F);
        Vec3 sourcePosition = source.m_7270_();
        Vec3 origin;
        if (sourcePosition != null) {
            Vec3 toAttacker = sourcePosition.m_82546_(this.m_20182_());
            // A source position within 0.01 blocks of the boss, or no source position at all,
            // falls back to the attacker's look vector, or to the boss's own look, which counts as
            // front.
            origin = toAttacker.m_82556_() < 1.0E-4D
                    ? (attacker != null ? attacker.m_20252_(1.0F) : look)
                    : toAttacker.m_82541_();
        } else {
            origin = attacker != null ? attacker.m_20252_(1.0F) : look;
        }
        return origin.m_82526_(look) > 0.0D;
    }

    private void tickReactiveGuard() {
        if (reactiveGuardHold <= 0) {
            return;
        }
        // Pre-decrement: the guard is lowered and the cooldown starts on the very update the hold
        // reaches zero.
        if (--reactiveGuardHold == 0) {
            LivingEntityPatch<?> patch = getLivingPatch();
            if (patch != null) {
                CEPatchUtils.setGuard(patch, false);
            }
            reactiveGuardCooldown = REACTIVE_GUARD_COOLDOWN;
        }
    }

    private boolean canStandAt(Vec3 position) {
        // Outside a ServerLevel no spot counts as standable, so dodge steps fail there.
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            // The boss's bounding box, shifted horizontally to the candidate, must pass m_45756_.
            if (!serverLevel.m_45756_(this, this.m_20191_().m_82386_(
                    position.f_82479_ - this.m_20185_(), 0.0D, position.f_82481_ - this.m_20189_()))) {
                return false;
            }
            // The block half a block below the boss's current feet, at the candidate x and z, must
            // pass m_60804_, so the step needs footing at the same height.
            BlockPos below = BlockPos.m_274561_(
                    position.f_82479_, this.m_20186_() - 0.5D, position.f_82481_);
            return serverLevel.m_8055_(below).m_60804_(serverLevel, below);
        }
        return false;
    }

    // ---- Combo re-engage (distance-reactive) ----

    /** Cuts a ground combo whose target has stayed out of its reach. */
    private void tickComboReengage(@Nullable LivingEntity target) {
        CECombatBehaviors.Behavior<?> behavior = getCurrentCEBehavior();
        // Every early exit resets the count, so the two updates out of range must be consecutive
        // and uninterrupted.
        if (behavior == null || sinDevilRiseTicks > 0) {
            comboOutOfRangeTicks = 0;
            return;
        }
        String root = behavior.getBehaviorRoot() == null ? ""
                : behavior.getBehaviorRoot().getRootName();
        if (REENGAGE_EXEMPT_ROOTS.contains(root) || reengageLockTicks > 0) {
            comboOutOfRangeTicks = 0;
            return;
        }
        if (target == null || !target.m_6084_()) {
            comboOutOfRangeTicks = 0;
            return;
        }
        // Only ground-to-ground combos are judged; aerial cases are left to tickAerialCoherence.
        if (!this.m_20096_() || !target.m_20096_()) {
            comboOutOfRangeTicks = 0;
            return;
        }
        // Reach is the larger of 7 and the scheduler's maximum distance for the root: a root with
        // a 4-block band still gets 7, one with 10 gets 10.
        double reach = Math.max(REENGAGE_TRIGGER_DISTANCE,
                SeventhBossSkillScheduler.maxDistanceOf(root, REENGAGE_TRIGGER_DISTANCE));
        if (horizontalDistanceTo(target) > reach) {
            comboOutOfRangeTicks++;
            if (comboOutOfRangeTicks >= REENGAGE_OUT_OF_RANGE_TICKS) {
                startReengage(behavior, target);
            }
        } else {
            comboOutOfRangeTicks = 0;
        }
    }

    private void startReengage(CECombatBehaviors.Behavior<?> behavior, LivingEntity target) {
        // The lock keeps the cut from being followed at once by another selection or another cut.
        comboOutOfRangeTicks = 0;
        reengageLockTicks = REENGAGE_RECUT_LOCK_TICKS;
        BehaviorUtils.stopCurrentBehavior(this);
    }

    // ---- Skill selection ----

    private void tickSkillSelection(@Nullable LivingEntity target) {
        // Mirrors never choose; they only copy their summoner's roots in tickMirrorSummoner.
        if (isDoppelganger()) {
            return;
        }
        if (target == null || !target.m_6084_() || getCurrentCEBehavior() != null || sinDevilRiseTicks > 0
                || reengageLockTicks > 0 || !(this.m_9236_() instanceof ServerLevel)) {
            return;
        }
        // A grounded boss whose target is more than 2.5 blocks above waits instead of choosing a
        // ground skill.
        if (this.m_20096_() && target.m_20186_() - this.m_20186_() > 2.5D) {
            return;
        }
        // Airborne boss over a grounded target: come down before picking a skill.
        if (!this.m_20096_() && target.m_20096_() && !terrainEscape.isHopping()) {
            Vec3 velocity = this.m_20184_();
            // Vertical speed is only forced when it is above -0.25, so an already faster fall is
            // kept.
            if (velocity.f_82480_ > -0.25D) {
                this.m_20334_(velocity.f_82479_, -0.25D, velocity.f_82481_);
                this.f_19812_ = true;
            }
            return;
        }
        double distance = horizontalDistanceTo(target);
        // Beyond the widest band in the scheduler's catalog the boss paths toward the target
        // instead, unless its patch is in inaction.
        if (distance > SeventhBossSkillScheduler.maxCatalogBand()) {
            LivingEntityPatch<?> patch = getLivingPatch();
            if (patch == null || !patch.getEntityState().inaction()) {
                this.m_21573_().m_5624_(target, 1.0D);
            }
            return;
        }
        // The transform is tried before normal selection at half health or below within 12 blocks,
        // and again on each pass while the synced flag stays false.
        if (!isSinDevilTriggered() && sinDevilRiseTicks == 0 && healthRatio() <= SDT_TRANSFORM_HEALTH_RATIO
                && distance <= 12.0D) {
            MobPatch<?> mobPatch = getMobPatch();
            if (mobPatch != null) {
                faceTarget(target);
                // Roots are started at the behavior named root + "_00"; success is judged by
                // reading the current behavior back afterwards.
                BehaviorUtils.changeCurrentBehavior(mobPatch, SDT_TRANSFORM_ROOT, SDT_TRANSFORM_ROOT + "_00", true);
                if (getCurrentCEBehavior() != null) {
                    skillScheduler.recordStart(SDT_TRANSFORM_ROOT, true);
                    return;
                }
            }
        }
        // Roots that failed to start go into tried so the scheduler does not offer them again in
        // this round.
        Set<String> tried = new HashSet<>();
        // Bounded by the scheduler's per-round attempt limit, so a round of failing roots costs a
        // fixed number of tries and resumes on a later update.
        for (int attempt = 0; attempt < SeventhBossSkillScheduler.MAX_ATTEMPTS_PER_ROUND; attempt++) {
            if (getCurrentCEBehavior() != null) {
                return;
            }
            String root = skillScheduler.selectNext(distance, tried, doppelgangerSummoned,
                    isSinDevilTriggered(), healthRatio());
            if (root == null) {
                return;
            }
            tried.add(root);
            faceTarget(target);
            MobPatch<?> mobPatch = getMobPatch();
            if (mobPatch == null) {
                return;
            }
            BehaviorUtils.changeCurrentBehavior(mobPatch, root, root + "_00", true);
            boolean started = getCurrentCEBehavior() != null;
            // Failures are reported too, which lets the scheduler account for roots that did not
            // start.
            skillScheduler.recordStart(root, started);
            if (started) {
                return;
            }
        }
    }

    // ---- Doppelganger mirror ----

    /**
     * Keeps the mirror beside its summoner and copies the summoner's running
     * root; returns false once the mirror has dissolved.
     */
    private boolean tickMirrorSummoner() {
        SeventhBossEntity summoner = resolveSummoner();
        // A summoner that cannot be found, is not a SeventhBossEntity or is dead makes the mirror
        // dissolve.
        if (summoner == null || !summoner.m_6084_()) {
            dissolveMirror();
            return false;
        }
        // A mirror further than 40 blocks from its summoner dissolves.
        if (this.m_20280_(summoner) > MIRROR_LEASH_DISTANCE * MIRROR_LEASH_DISTANCE) {
            dissolveMirror();
            return false;
        }
        LivingEntity target = summoner.m_5448_();
        // The mirror adopts the summoner's target each update, including a null one.
        if (target != this.m_5448_()) {
            this.m_6710_(target);
        }
        Vec3 post = mirrorPost(summoner, target);
        // The mirror only paths back to its post while it has no behavior of its own and has
        // drifted more than 0.9 blocks from it.
        if (getCurrentCEBehavior() == null
                && this.m_20182_().m_82557_(post) > MIRROR_REFORM_DISTANCE * MIRROR_REFORM_DISTANCE) {
            this.m_21573_().m_26519_(post.f_82479_, post.f_82480_, post.f_82481_, MIRROR_FOLLOW_SPEED);
        }
        // The push-out runs every update, even while the mirror is in its own behavior.
        separateFromSummoner(summoner);
        // During its own lock the mirror keeps position but does not copy.
        if (reengageLockTicks > 0) {
            return true;
        }
        CECombatBehaviors.Behavior<?> summonerBehavior = summoner.getCurrentCEBehavior();
        String root = summonerBehavior != null && summonerBehavior.getBehaviorRoot() != null
                ? summonerBehavior.getBehaviorRoot().getRootName() : null;
        // When the summoner is idle the synced root is cleared, so the same root can be copied
        // again the next time the summoner starts it.
        if (root == null) {
            mirrorSyncedRoot = null;
            return true;
        }
        // A root is copied only when it is mirrorable, not already copied and not already running
        // here.
        if (!MIRROR_UNMIRRORED_ROOTS.contains(root) && !root.equals(mirrorSyncedRoot) && !isRunningRoot(root)) {
            MobPatch<?> mobPatch = getMobPatch();
            if (mobPatch == null) {
                return true;
            }
            if (target != null) {
                faceTarget(target);
            }
            BehaviorUtils.changeCurrentBehavior(mobPatch, root, root + "_00", true);
            // The synced root is recorded only after a successful start, so a failed start is
            // retried on the next update.
            if (isRunningRoot(root)) {
                mirrorSyncedRoot = root;
            }
        }
        return true;
    }

    /** Position the mirror holds: an orbit point around the target, or a flank beside the summoner. */
    private Vec3 mirrorPost(SeventhBossEntity summoner, @Nullable LivingEntity target) {
        // Each mirror keeps one side for its whole life, so its post does not flip between
        // updates.
        double side = mirrorSide();
        if (target != null && target.m_6084_()) {
            Vec3 center = target.m_20182_();
            double dx = summoner.m_20185_() - center.f_82479_;
            double dz = summoner.m_20189_() - center.f_82481_;
            double distance = Math.sqrt(dx * dx + dz * dz);
            // Radius and sweep both come from SeventhBossMirrorGeometry as functions of the
            // summoner's distance to the target.
            double radius = SeventhBossMirrorGeometry.orbitRadius(distance);
            // When the summoner stands on the target's position the bearing is undefined, so a
            // sideways post 1.9 blocks from the summoner is used.
            if (distance < 0.001D) {
                double yr = Math.toRadians(summoner.m_146908_());
                return summoner.m_20182_().m_82520_(Math.cos(yr) * MIRROR_ORBIT_SEPARATION * side, 0.0D,
                        Math.sin(yr) * MIRROR_ORBIT_SEPARATION * side);
            }
            // The post sits on a circle around the target at the summoner's bearing plus the sweep
            // on the mirror's side; a summoner due +x of the target has bearing 0, so the post is
            // at angle sweep × side.
            double angle = Math.atan2(dz, dx) + SeventhBossMirrorGeometry.orbitSweep(distance) * side;
            // The post takes the summoner's height, not the target's.
            return new Vec3(center.f_82479_ + Math.cos(angle) * radius, summoner.m_20186_(),
                    center.f_82481_ + Math.sin(angle) * radius);
        }
        // With no live target the post sits 2.2 blocks to the summoner's side along (cos yaw, sin
        // yaw).
        double yr = Math.toRadians(summoner.m_146908_());
        return summoner.m_20182_().m_82520_(Math.cos(yr) * MIRROR_FLANK_OFFSET * side, 0.0D,
                Math.sin(yr) * MIRROR_FLANK_OFFSET * side);
    }

    /** Stable side (+1 or -1) derived from this entity's UUID. */
    private double mirrorSide() {
        // Even low bits give +1, odd give -1, so about half of mirrors take each side.
        return (this.m_20148_().getLeastSignificantBits() & 1L) == 0L ? 1.0D : -1.0D;
    }

    private void separateFromSummoner(SeventhBossEntity summoner) {
        double dx = this.m_20185_() - summoner.m_20185_();
        double dz = this.m_20189_() - summoner.m_20189_();
        double distanceSqr = dx * dx + dz * dz;
        // The push only acts while the mirror is closer than 1.9 blocks.
        if (distanceSqr >= MIRROR_ORBIT_SEPARATION * MIRROR_ORBIT_SEPARATION) {
            return;
        }
        // Mirrors exactly on the summoner are pushed sideways along the flank direction for their
        // side.
        double distance = Math.sqrt(distanceSqr);
        double pushX;
        double pushZ;
        if (distance < 0.001D) {
            double yr = Math.toRadians(summoner.m_146908_());
            pushX = Math.cos(yr) * mirrorSide();
            pushZ = Math.sin(yr) * mirrorSide();
        } else {
            pushX = dx / distance;
            pushZ = dz / distance;
        }
        // Strength falls linearly with distance: at 0 it is 0.12, at 0.95 it is 0.06, and at 1.9
        // it would be 0.
        double strength = MIRROR_SEPARATION_PUSH * (1.0D - distance / MIRROR_ORBIT_SEPARATION);
        this.m_20256_(this.m_20184_().m_82520_(pushX * strength, 0.0D, pushZ * strength));
    }

    @Nullable
    private SeventhBossEntity resolveSummoner() {
        if (summonerUUID != null && this.m_9236_() instanceof ServerLevel serverLevel) {
            // Looked up by UUID in the ServerLevel; anything that is not a SeventhBossEntity, or
            // is this entity, gives null.
            return serverLevel.m_8791_(summonerUUID) instanceof SeventhBossEntity summoner && summoner != this
                    ? summoner : null;
        }
        return null;
    }

    private void dissolveMirror() {
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            // Particles are sent before m_146870_ so they appear at the mirror's last position.
            serverLevel.m_8767_(ParticleTypes.f_123746_, this.m_20185_(), this.m_20186_() + 1.0D, this.m_20189_(),
                    24, 0.35D, 0.8D, 0.35D, 0.03D);
        }
        this.m_146870_();
    }

    // ---- Summoned-sword formations ----

    private void tickSwordPatterns(@Nullable LivingEntity target) {
        // The cooldown counts down on every full update, including for mirrors and during the
        // rise.
        if (swordPatternCooldown > 0) {
            swordPatternCooldown--;
        }
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            // Pending launches and dead controllers are handled before any gate, so an already
            // cast formation still launches during a rise.
            releasePendingSwordLaunches(serverLevel);
            forgetFinishedSwordControllers(serverLevel);
            if (isDoppelganger() || swordPatternCooldown > 0 || sinDevilRiseTicks > 0) {
                return;
            }
            // One formation at a time: a new cast waits until every owned controller is gone and
            // no launch is pending.
            if (!pendingSwordLaunches.isEmpty() || !ownedSwordControllers.isEmpty()) {
                return;
            }
            if (target == null || !target.m_6084_()) {
                return;
            }
            double distance = horizontalDistanceTo(target);
            boolean mirrorActive = activeMirror != null && activeMirror.m_6084_();
            // Uniform pick among the patterns that cover the distance.
            SeventhBossSwordPattern chosen = null;
            int eligible = 0;
            for (SeventhBossSwordPattern pattern : SeventhBossSwordPattern.values()) {
                if (pattern.coversDistance(distance) && (!mirrorActive || pattern.mirrorSafe())) {
                    eligible++;
                    // Reservoir pick: the k-th eligible pattern replaces the choice with chance
                    // 1/k, so with three eligible each ends chosen with chance 1/3.
                    if (this.f_19796_.m_188503_(eligible) == 0) {
                        chosen = pattern;
                    }
                }
            }
            if (chosen == null) {
                return;
            }
            castSwordPattern(serverLevel, chosen, target);
        }
    }

    private boolean castSwordPattern(ServerLevel serverLevel, SeventhBossSwordPattern pattern,
                                     @Nullable LivingEntity target) {
        if (pattern.requiresTarget() && (target == null || !target.m_6084_())) {
            return false;
        }
        // faceTarget ignores null, so a pattern not needing a target can still be cast facing the
        // current yaw.
        faceTarget(target);
        Entity controller = switch (pattern) {
            case STORM -> SummonedSwordSpawner.storm(serverLevel, this, target);
            case SPIRAL -> SummonedSwordSpawner.spiral(serverLevel, this);
            case BLISTERING -> SummonedSwordSpawner.blistering(serverLevel, this, BLISTERING_SWORDS,
                    BLISTERING_STANDBY, BLISTERING_INTERVAL, BLISTERING_PER_TICK);
            case HEAVY_RAIN -> SummonedSwordSpawner.heavyRain(serverLevel, this, target, HEAVY_RAIN_STANDBY,
                    HEAVY_RAIN_INTERVAL, HEAVY_RAIN_PER_TICK, null);
            case IMPALE -> SummonedSwordSpawner.summonImpale(serverLevel, this, target, IMPALE_DETONATE_TICKS);
        };
        // A null controller means nothing was spawned, and the cooldown is left as it was.
        if (controller == null) {
            return false;
        }
        // The cooldown is the larger of the pattern's own cooldown and 600: a pattern cooldown of
        // 400 still waits 600, one of 800 waits 800.
        swordPatternCooldown = Math.max(pattern.cooldownTicks(), FORMATION_MIN_INTERVAL_TICKS);
        ownedSwordControllers.add(controller.m_20148_());
        if (pattern.needsScheduledLaunch()) {
            pendingSwordLaunches.put(controller.m_20148_(), pattern.launchDelay());
        }
        serverLevel.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), SoundEvents.f_12054_,
                SoundSource.HOSTILE, 1.2F, 1.4F);
        return true;
    }

    private void releasePendingSwordLaunches(ServerLevel serverLevel) {
        // Entries whose controller is missing or dead are dropped without a launch.
        pendingSwordLaunches.entrySet().removeIf(entry -> {
            Entity controller = serverLevel.m_8791_(entry.getKey());
            if (controller == null || !controller.m_6084_()) {
                return true;
            }
            // Countdown: a delay of 3 becomes 2, then 1, and fires on the third call; a delay of 1
            // or less fires on the first.
            if (entry.getValue() > 1) {
                entry.setValue(entry.getValue() - 1);
                return false;
            }
            // triggerLaunch is a static call that receives this boss, chosen by the controller's
            // class; a controller of another class is dropped without one.
            if (controller instanceof StormBladesEntity) {
                StormBladesEntity.triggerLaunch(this);
            } else if (controller instanceof SpiralBladesEntity) {
                SpiralBladesEntity.triggerLaunch(this);
            } else if (controller instanceof BlisteringBladesEntity) {
                BlisteringBladesEntity.triggerLaunch(this);
            } else if (controller instanceof HeavyRainBladesEntity) {
                HeavyRainBladesEntity.triggerLaunch(this);
            }
            return true;
        });
    }

    private void forgetFinishedSwordControllers(ServerLevel serverLevel) {
        // Only dead or missing controllers are removed; live ones keep blocking new casts.
        ownedSwordControllers.removeIf(uuid -> {
            Entity controller = serverLevel.m_8791_(uuid);
            return controller == null || !controller.m_6084_();
        });
    }

    private void discardOwnedSwordFormations() {
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            // Both collections are cleared after discarding, so a removed boss keeps no references
            // to its formations.
            for (UUID uuid : ownedSwordControllers) {
                Entity controller = serverLevel.m_8791_(uuid);
                if (controller != null && controller.m_6084_()) {
                    controller.m_146870_();
                }
            }
            ownedSwordControllers.clear();
            pendingSwordLaunches.clear();
        }
    }

    // ---- Stall watchdogs ----

    /** Clears a finished behavior that still holds the entity in an inaction state. */
    private void tickInactionRecovery() {
        if (sinDevilRiseTicks > 0) {
            inactionStallTicks = 0;
            return;
        }
        CECombatBehaviors.Behavior<?> behavior = getCurrentCEBehavior();
        // Held means a behavior is still current but no longer running while the patch reports
        // inaction, a state in which selection cannot start anything.
        boolean held = behavior != null && !behavior.isRunning() && this.m_9236_() instanceof ServerLevel
                && getLivingPatch() != null && getLivingPatch().getEntityState().inaction();
        if (!held) {
            inactionStallTicks = 0;
            return;
        }
        // Twenty consecutive held updates trigger the recovery, and the counter restarts so it can
        // fire again.
        if (++inactionStallTicks < 20) {
            return;
        }
        inactionStallTicks = 0;
        ExampleMod.LOGGER.warn(
                "[Eosal] SeventhBoss inaction deadlock: finished behavior '{}' held past its clip - playing the INACTION-clearing idle to unblock CE selection",
                behavior.getBehaviorName());
        // The idle-start clip is played to replace the held clip, as the log line says, letting CE
        // selection resume.
        playWeaponAnimation("invincible_dmc:biped/yamato/living/yamato_idle_2_start");
        if (!this.m_20096_()) {
            Vec3 velocity = this.m_20184_();
            // An airborne boss gets at least -0.08 vertical speed so it does not hang in the air
            // after the recovery.
            this.m_20334_(velocity.f_82479_, Math.min(velocity.f_82480_, -0.08D), velocity.f_82481_);
        }
    }

    /** Cuts a behavior whose animation clock has stopped advancing. */
    private void tickAnimStall() {
        if (sinDevilRiseTicks > 0) {
            animStallTicks = 0;
            lastElapsed = -1.0F;
            return;
        }
        CECombatBehaviors.Behavior<?> behavior = getCurrentCEBehavior();
        LivingEntityPatch<?> patch = getLivingPatch();
        if (behavior == null || patch == null) {
            animStallTicks = 0;
            lastElapsed = -1.0F;
            return;
        }
        AnimationPlayer player = patch.getAnimator().getPlayerFor(null);
        if (player == null || !player.getAnimation().isPresent()) {
            // With no animation playing the counters are left as they are, so such updates neither
            // add to nor reset the stall.
            return;
        }
        float elapsed = player.getElapsedTime();
        // An elapsed time unchanged within 0.0001 counts as frozen; after 30 such updates a
        // warning is logged, and at 40 the behavior is cut.
        if (Math.abs(elapsed - lastElapsed) < 1.0E-4F) {
            animStallTicks++;
            if (animStallTicks == 30) {
                ExampleMod.LOGGER.warn(
                        "[Eosal] SeventhBoss frozen animation: behavior='{}', anim={}, elapsed={}s - cutting the behavior to recover",
                        behavior.getBehaviorName(), player.getAnimation().get(),
                        String.format("%.2f", elapsed));
            }
            if (animStallTicks >= 40) {
                animStallTicks = 0;
                lastElapsed = -1.0F;
                BehaviorUtils.stopCurrentBehavior(this);
                return;
            }
        } else {
            animStallTicks = 0;
        }
        // Stored on every non-cut update so the next comparison uses this update's time.
        lastElapsed = elapsed;
    }

    /** Forces a skill when the boss stands still without a behavior next to a live target. */
    private void tickAntiStall(@Nullable LivingEntity target) {
        if (isDoppelganger()) {
            stallTicks = 0;
            return;
        }
        if (target == null || !target.m_6084_() || getCurrentCEBehavior() != null || sinDevilRiseTicks > 0
                || reengageLockTicks > 0) {
            stallTicks = 0;
            return;
        }
        Vec3 velocity = this.m_20184_();
        // Stalling needs both the navigator's m_26571_ and a velocity whose m_165925_ is below
        // 0.0001; any movement resets the count.
        if (!(this.m_21573_().m_26571_() && velocity.m_165925_() < 1.0E-4D)) {
            stallTicks = 0;
            return;
        }
        stallTicks++;
        // The log fires once at 40 and the forced start at 60; the reset after forcing lets the
        // cycle repeat every 60 updates.
        if (stallTicks == STALL_LOG_TICKS) {
            LivingEntityPatch<?> patch = getLivingPatch();
            String animation = "n/a";
            if (patch != null) {
                AnimationPlayer player = patch.getAnimator().getPlayerFor(null);
                if (player != null && player.getAnimation().isPresent()) {
                    animation = String.valueOf(player.getAnimation().get());
                }
            }
            ExampleMod.LOGGER.warn(
                    "[Eosal] SeventhBoss stall: no behavior with a live target for {} ticks - anim={}, dist={}, onGround={}, rise={}, pos=({}, {}, {}), motion=({}, {}, {})",
                    stallTicks, animation,
                    String.format("%.2f", horizontalDistanceTo(target)),
                    this.m_20096_(), sinDevilRiseTicks,
                    String.format("%.1f", this.m_20185_()),
                    String.format("%.1f", this.m_20186_()),
                    String.format("%.1f", this.m_20189_()),
                    String.format("%.2f", velocity.f_82479_),
                    String.format("%.2f", velocity.f_82480_),
                    String.format("%.2f", velocity.f_82481_));
        }
        if (stallTicks >= STALL_FORCE_TICKS) {
            stallTicks = 0;
            faceTarget(target);
            MobPatch<?> mobPatch = getMobPatch();
            if (mobPatch == null) {
                return;
            }
            // Uses an empty tried set and one attempt, unlike the bounded rounds in
            // tickSkillSelection.
            String root = skillScheduler.selectNext(horizontalDistanceTo(target), Set.of(), doppelgangerSummoned,
                    isSinDevilTriggered(), healthRatio());
            if (root == null) {
                return;
            }
            BehaviorUtils.changeCurrentBehavior(mobPatch, root, root + "_00", true);
            skillScheduler.recordStart(root, getCurrentCEBehavior() != null);
        }
    }

    private double healthRatio() {
        float maxHealth = this.m_21233_();
        // A max health of zero or below reads as full health, so no division by zero and no
        // transform.
        return maxHealth <= 0.0F ? 1.0D : (double) this.m_21223_() / maxHealth;
    }

    private MobPatch<?> getMobPatch() {
        return EpicFightCapabilities.getEntityPatch(this, MobPatch.class);
    }

    private void playWeaponAnimation(String animationId) {
        LivingEntityPatch<?> patch = getLivingPatch();
        if (patch != null) {
            // Played with a 0.0 transition so the clip takes over at once.
            patch.playAnimationSynchronized(AnimationManager.byKey(animationId), 0.0F);
        }
    }

    // ---- Triggered aggression ----

    public boolean forceStartRoot(String rootName) {
        // Refused when f_46443_ is set, for mirrors and during the rise.
        if (this.m_9236_().f_46443_ || isDoppelganger() || sinDevilRiseTicks > 0) {
            return false;
        }
        MobPatch<?> mobPatch = getMobPatch();
        if (mobPatch == null) {
            return false;
        }
        // The current behavior is stopped first so the forced root replaces it rather than
        // queueing behind it.
        BehaviorUtils.stopCurrentBehavior(this);
        BehaviorUtils.changeCurrentBehavior(mobPatch, rootName, rootName + "_00", true);
        boolean running = isRunningRoot(rootName);
        // On success the lock and out-of-range count are cleared so re-engage judges the forced
        // root from scratch.
        if (running) {
            skillScheduler.recordStart(rootName, true);
            reengageLockTicks = 0;
            comboOutOfRangeTicks = 0;
        }
        return running;
    }

    public static Set<String> selectableRoots() {
        return SeventhBossSkillScheduler.rootNames();
    }

    public boolean triggerSinDevil() {
        // The saved latch makes this succeed once per boss; mirrors never transform.
        if (sinDevilTriggered || isDoppelganger() || this.m_9236_().f_46443_) {
            return false;
        }
        if (healthRatio() > SDT_TRANSFORM_HEALTH_RATIO) {
            return false;
        }
        sinDevilTriggered = true;
        this.f_19804_.m_135381_(DATA_SIN_DEVIL, true);
        // The rise freezes the boss and refuses untagged damage for 24 updates.
        sinDevilRiseTicks = SDT_RISE_TICKS;
        if (!isRunningRoot(SDT_TRANSFORM_ROOT)) {
            playWeaponAnimation(SDT_TRANSFORM_ANIMATION);
        }
        // Bonuses go onto base values: 19 becomes 25 damage and 0.40 becomes 0.445 speed from the
        // defaults.
        addPermanentBonus(Attributes.f_22281_, SDT_DAMAGE_BONUS);
        addPermanentBonus(Attributes.f_22279_, SDT_SPEED_BONUS);
        // Passes 12% of max health to m_5634_; with 520 max that is 62.4.
        this.m_5634_(this.m_21233_() * 0.12F);
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), SoundEvents.f_12563_,
                    SoundSource.HOSTILE, 1.4F, 0.62F);
        }
        return true;
    }

    private void addPermanentBonus(Attribute attribute, double amount) {
        AttributeInstance instance = this.m_21051_(attribute);
        if (instance != null) {
            // Raises the base value by amount; a missing attribute instance is skipped silently.
            instance.m_22100_(instance.m_22115_() + amount);
        }
    }

    public boolean triggerDoppelganger() {
        // Refused after a summon, during the cooldown, for mirrors and outside a ServerLevel.
        if (doppelgangerSummoned || doppelgangerCooldown > 0 || isDoppelganger()
                || !(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return false;
        }
        LivingEntity target = this.m_5448_();
        if (target == null || !target.m_6084_()) {
            return false;
        }
        // Both the remembered mirror and a 96-block scan for a live mirror carrying this boss's
        // UUID must come up empty.
        if (activeMirror != null && activeMirror.m_6084_()) {
            return false;
        }
        if (hasLivingMirror(serverLevel)) {
            return false;
        }
        doppelgangerCooldown = DOPPELGANGER_COOLDOWN;
        SeventhBossEntity mirror = ModEntities.SEVENTH_BOSS.get().m_20615_(serverLevel);
        if (mirror == null) {
            return false;
        }
        // The flag and summoner UUID are set before the mirror is added so its first update
        // already follows this boss.
        mirror.markAsDoppelganger();
        mirror.summonerUUID = this.m_20148_();
        double yr = Math.toRadians(this.m_146908_());
        // Placed 2.5 blocks to the side along (cos yaw, sin yaw), sharing the summoner's yaw and
        // pitch.
        mirror.m_7678_(this.m_20185_() + Math.cos(yr) * DOPPELGANGER_SPAWN_OFFSET, this.m_20186_(),
                this.m_20189_() + Math.sin(yr) * DOPPELGANGER_SPAWN_OFFSET, this.m_146908_(), this.m_146909_());
        AttributeInstance maxHealth = mirror.m_21051_(Attributes.f_22276_);
        if (maxHealth != null) {
            maxHealth.m_22100_(this.m_21233_() * DOPPELGANGER_HEALTH_FRACTION);
        }
        // Health is filled to the new max, otherwise it would stay at the default 520 clamped to
        // 182 only when clamped.
        mirror.m_21153_(mirror.m_21233_());
        // The mirror starts on the summoner's target; later it re-reads it each update.
        mirror.m_6710_(target);
        serverLevel.m_7967_(mirror);
        activeMirror = mirror;
        doppelgangerSummoned = true;
        serverLevel.m_8767_(ParticleTypes.f_123746_, mirror.m_20185_(), mirror.m_20186_() + 1.0D, mirror.m_20189_(),
                40, 0.4D, 0.9D, 0.4D, 0.04D);
        serverLevel.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), SoundEvents.f_12052_,
                SoundSource.HOSTILE, 1.3F, 0.8F);
        return true;
    }

    private boolean hasLivingMirror(ServerLevel serverLevel) {
        // The search box is the boss's box inflated by 96 in every direction; only living mirrors
        // whose summonerUUID equals this boss's UUID count.
        return !serverLevel.m_6443_(SeventhBossEntity.class, this.m_20191_().m_82400_(MIRROR_CAP_RANGE),
                entity -> entity.isDoppelganger() && entity.m_6084_()
                        && this.m_20148_().equals(entity.summonerUUID)).isEmpty();
    }

    @Override
    public boolean m_7327_(Entity entity) {
        // Refusing other SeventhBossEntity instances keeps summoner and mirror from striking each
        // other.
        if (entity instanceof SeventhBossEntity) {
            return false;
        }
        // The boss turns to a living entity before the base attack call; non-living entities get
        // no facing change.
        faceTarget(entity instanceof LivingEntity living ? living : null);
        return super.m_7327_(entity);
    }

    private boolean isFriendlyFire(DamageSource source) {
        // Either the causing or direct entity being any SeventhBossEntity counts.
        return source.m_7639_() instanceof SeventhBossEntity || source.m_7640_() instanceof SeventhBossEntity;
    }

    @Nullable
    private LivingEntity resolveLivingAttacker(DamageSource source) {
        // Only the causing entity is used, so damage whose direct entity differs is attributed to
        // the one that caused it.
        return source.m_7639_() instanceof LivingEntity living ? living : null;
    }

    /**
     * Horizontal distance ignores height, so a target straight overhead is at distance 0.
     */
    private double horizontalDistanceTo(Entity entity) {
        double dx = entity.m_20185_() - this.m_20185_();
        double dz = entity.m_20189_() - this.m_20189_();
        return Math.sqrt(dx * dx + dz * dz);
    }

    private double horizontalDistanceTo(Vec3 position) {
        double dx = position.f_82479_ - this.m_20185_();
        double dz = position.f_82481_ - this.m_20189_();
        return Math.sqrt(dx * dx + dz * dz);
    }

    private boolean isValidCombatTarget(@Nullable LivingEntity entity) {
        // Excludes null, dead, self and any SeventhBossEntity, and requires m_142582_ to pass for
        // the entity.
        return entity != null && entity.m_6084_() && entity != this && !(entity instanceof SeventhBossEntity)
                && this.m_142582_(entity);
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        // Owned formations are discarded before the base removal so they do not outlive the boss.
        discardOwnedSwordFormations();
        super.m_142687_(reason);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        // Rise ticks, cooldowns other than the mirror's, and the activeMirror reference are not
        // written, so they restart from zero after loading.
        super.m_7380_(tag);
        tag.m_128379_("SinDevilTriggered", sinDevilTriggered);
        tag.m_128379_("Doppelganger", isDoppelganger());
        tag.m_128405_("DoppelgangerCooldown", doppelgangerCooldown);
        tag.m_128379_("DoppelgangerSummoned", doppelgangerSummoned);
        if (summonerUUID != null) {
            tag.m_128362_("SummonedBy", summonerUUID);
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        sinDevilTriggered = tag.m_128471_("SinDevilTriggered");
        // The mirror flag goes straight into synced data, as there is no field for it.
        this.f_19804_.m_135381_(DATA_DOPPELGANGER, tag.m_128471_("Doppelganger"));
        doppelgangerCooldown = tag.m_128451_("DoppelgangerCooldown");
        doppelgangerSummoned = tag.m_128471_("DoppelgangerSummoned");
        if (tag.m_128403_("SummonedBy")) {
            summonerUUID = tag.m_128342_("SummonedBy");
        }
        // The synced Sin Devil flag is rebuilt from the loaded latch so isSinDevilTriggered agrees
        // with it.
        this.f_19804_.m_135381_(DATA_SIN_DEVIL, sinDevilTriggered);
        ensureWeaponEquipped();
    }
}
