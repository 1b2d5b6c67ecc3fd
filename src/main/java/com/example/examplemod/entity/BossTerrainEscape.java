package com.example.examplemod.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.shelmarow.combat_evolution.ai.util.BehaviorUtils;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/**
 * Detects a boss that has stopped moving toward its target because of terrain
 * (a pit or a step in the way) and tries, in order: a hop, a reroute to nearby
 * standable ground, and after repeated failures a teleport to a spot two
 * blocks from the target on the boss's side.
 */
final class BossTerrainEscape {
	private static final int SAMPLE_INTERVAL_TICKS = 4;
	private static final int STALL_SAMPLES_TO_ESCAPE = 3;
	/**
	 * Squared displacement per sample. 0.02 is about 0.14 blocks in 4 ticks, so three stalled
	 * samples (12 ticks) are the fastest trigger.
	 */
	private static final double STALL_DISPLACEMENT_SQR = 0.02;

	private static final double MIN_ESCAPE_DISTANCE = 3.0;
	private static final double MAX_ESCAPE_DISTANCE = 32.0;
	private static final double VERTICAL_GAP = 1.35;
	private static final int MAX_HOP_HEIGHT = 3;
	private static final double PROBE_DISTANCE = 0.9;
	private static final double HOP_FORWARD = 0.62;
	/** Ticks after a hop during which forward speed is reapplied on horizontal collision. */
	private static final int HOP_DRIVE_TICKS = 24;
	/**
	 * During the first 3 ticks after a hop the ground check is skipped, because the boss still
	 * touches the ground at launch.
	 */
	private static final int HOP_LAUNCH_GRACE_TICKS = 3;
	/** Solid horizontal neighbours needed to count the boss as stuck in a pit. */
	private static final int PIT_WALL_SIDES = 2;

	private static final int ESCAPE_COOLDOWN_TICKS = 20;
	private static final int FAILED_ATTEMPTS_BEFORE_TELEPORT = 3;
	private static final double TELEPORT_STANDOFF = 2.0;
	private static final double[] SEARCH_RADII = {1.5, 2.5, 3.5};
	private static final int SEARCH_VERTICAL_RANGE = 3;
	private static final double REROUTE_SPEED = 1.4;

	private final Mob boss;

	private int sampleTimer;
	private int stalledSamples;
	private int escapeCooldown;
	private int failedAttempts;
	private int hopDriveTicks;
	private int hopLaunchGrace;

	private double lastX;
	private double lastY;
	private double lastZ;

	BossTerrainEscape(Mob boss) {
		this.boss = boss;
		this.lastX = boss.m_20185_();
		this.lastY = boss.m_20186_();
		this.lastZ = boss.m_20189_();
	}

	void tick() {
		// The cooldown counts down before any early return, so it expires even while the boss has
		// no target.
		if (this.escapeCooldown > 0) {
			this.escapeCooldown--;
		}

		if (!(this.boss.m_9236_() instanceof ServerLevel level)) {
			return;
		}

		// The first 20 ticks of life are ignored, and the position baseline keeps being refreshed
		// meanwhile.
		if (this.boss.m_21525_() || this.boss.f_19797_ < 20) {
			this.reset();
			return;
		}

		LivingEntity target = this.boss.m_5448_();
		if (target == null || !target.m_6084_() || this.ownsBody()) {
			// No live target, or an attack owns the body and whatever movement
			// it displaces must not be mistaken for a stall.
			this.reset();
			return;
		}

		// While a hop is being driven, stall sampling pauses so the jump is not read as movement
		// or as a stall.
		if (this.driveHop(target)) {
			return;
		}

		double distance = this.horizontalDistanceTo(target);
		// A boss in a pit can be horizontally close to its target, so the
		// too-close cut-off does not apply while pit-trapped.
		boolean pitTrapped = this.isPitTrapped(target);
		if ((distance < MIN_ESCAPE_DISTANCE && !pitTrapped) || distance > MAX_ESCAPE_DISTANCE) {
			// Not trying to reach the target right now.
			this.reset();
			return;
		}

		if (++this.sampleTimer < SAMPLE_INTERVAL_TICKS) {
			return;
		}

		this.sampleTimer = 0;

		double deltaX = this.boss.m_20185_() - this.lastX;
		double deltaY = this.boss.m_20186_() - this.lastY;
		double deltaZ = this.boss.m_20189_() - this.lastZ;
		double moved = deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ;
		this.lastX = this.boss.m_20185_();
		this.lastY = this.boss.m_20186_();
		this.lastZ = this.boss.m_20189_();

		if (moved > STALL_DISPLACEMENT_SQR) {
			this.stalledSamples = 0;
			// Real movement also clears failedAttempts, so a teleport needs three escapes in a row
			// with no progress between them.
			this.failedAttempts = 0;
			return;
		}

		if (!pitTrapped && !this.isTerrainBlocked(target)) {
			// Standing still with nothing in the way is a pause or an attack
			// window, not a jam.
			this.stalledSamples = 0;
			return;
		}

		// stalledSamples keeps growing during the cooldown, so once the 20 ticks (5 samples) are
		// up the next stalled sample escapes at once.
		if (++this.stalledSamples < STALL_SAMPLES_TO_ESCAPE || this.escapeCooldown > 0) {
			return;
		}

		this.stalledSamples = 0;
		this.escapeCooldown = ESCAPE_COOLDOWN_TICKS;
		// Every escape counts as a failure until movement is seen. On the third one escape may
		// teleport.
		this.failedAttempts++;
		this.escape(level, target);
	}

	/** True while a hop is in flight, so the boss's forced descent does not cancel it. */
	boolean isHopping() {
		return this.hopDriveTicks > 0;
	}

	private boolean driveHop(LivingEntity target) {
		if (this.hopDriveTicks <= 0) {
			return false;
		}

		this.hopDriveTicks--;
		if (this.hopLaunchGrace > 0) {
			this.hopLaunchGrace--;
		} else if (this.boss.m_20096_()) {
			// Landed, whether or not the climb succeeded: hand control back
			// rather than pushing for the rest of the duration.
			this.hopDriveTicks = 0;
			return false;
		}

		// Forward speed is pushed again only when the boss hits a side, and the vertical speed is
		// left as it is.
		if (this.boss.f_19862_) {
			Vec3 toward = this.directionTo(target);
			Vec3 velocity = this.boss.m_20184_();
			this.boss.m_20334_(toward.f_82479_ * HOP_FORWARD, velocity.f_82480_, toward.f_82481_ * HOP_FORWARD);
			this.boss.f_19812_ = true;
		}

		return true;
	}

	/**
	 * True when the target is more than {@link #VERTICAL_GAP} above the boss
	 * and at least {@link #PIT_WALL_SIDES} horizontal neighbours of the boss's
	 * block are solid.
	 */
	private boolean isPitTrapped(LivingEntity target) {
		if (target.m_20186_() - this.boss.m_20186_() <= VERTICAL_GAP) {
			return false;
		}

		BlockPos body = this.boss.m_20183_();
		int walled = 0;
		for (Direction side : Direction.Plane.HORIZONTAL) {
			// Only the four blocks beside the boss's own block are checked.
			if (this.boss.m_9236_().m_8055_(body.m_121945_(side)).m_280296_()) {
				walled++;
			}
		}
		return walled >= PIT_WALL_SIDES;
	}

	private boolean ownsBody() {
		LivingEntityPatch<?> patch = EpicFightCapabilities.getEntityPatch(this.boss, LivingEntityPatch.class);
		if (patch == null) {
			return false;
		}

		// A running behavior owns the body even when the entity state is not in action.
		return patch.getEntityState().inaction() || BehaviorUtils.getCurrentBehavior(patch) != null;
	}

	/**
	 * Blocked when the height difference is too large, the target is out of
	 * sight, or a solid block stands directly ahead.
	 */
	private boolean isTerrainBlocked(LivingEntity target) {
		if (Math.abs(target.m_20186_() - this.boss.m_20186_()) > VERTICAL_GAP) {
			return true;
		}

		if (!this.boss.m_142582_(target)) {
			return true;
		}

		return this.obstacleHeightAhead(target) > 0;
	}

	/**
	 * Height of the solid column just ahead toward the target: 0 when the
	 * block ahead is free, otherwise the first free rung above it, or a value
	 * above {@link #MAX_HOP_HEIGHT} when the column is too tall.
	 */
	private int obstacleHeightAhead(LivingEntity target) {
		Vec3 toward = this.directionTo(target);
		BlockPos ahead = BlockPos.m_274561_(
				this.boss.m_20185_() + toward.f_82479_ * PROBE_DISTANCE,
				this.boss.m_20186_(),
				this.boss.m_20189_() + toward.f_82481_ * PROBE_DISTANCE);

		if (!this.boss.m_9236_().m_8055_(ahead).m_280296_()) {
			return 0;
		}

		// Returns a rung from 1 to 4, or 5 when the whole column is solid. For a two-high wall:
		// ahead solid, +1 solid, +2 free, so 2. Results 4 and 5 exceed MAX_HOP_HEIGHT and are
		// never hopped.
		for (int rise = 1; rise <= MAX_HOP_HEIGHT + 1; rise++) {
			if (!this.boss.m_9236_().m_8055_(ahead.m_6630_(rise)).m_280296_()) {
				return rise;
			}
		}
		return MAX_HOP_HEIGHT + 2;
	}

	private void escape(ServerLevel level, LivingEntity target) {
		int wall = this.obstacleHeightAhead(target);
		boolean targetAbove = target.m_20186_() - this.boss.m_20186_() > VERTICAL_GAP;
		// After FAILED_ATTEMPTS_BEFORE_TELEPORT escapes with no progress the hop has not worked (out of
		// a pit deeper than MAX_HOP_HEIGHT it falls back), so it is no longer tried.
		boolean hopFailed = this.failedAttempts >= FAILED_ATTEMPTS_BEFORE_TELEPORT;

		if (targetAbove) {
			// Hop by the height difference, clamped to 1..MAX_HOP_HEIGHT.
			int rise = Math.min(MAX_HOP_HEIGHT,
					Math.max(1, (int) Math.ceil(target.m_20186_() - this.boss.m_20186_())));
			// If the hop is refused because the boss is airborne or lacks headroom, it falls
			// through to reroute.
			if (!hopFailed && this.hop(level, target, rise)) {
				return;
			}
		} else if (!hopFailed && wall > 0 && wall <= MAX_HOP_HEIGHT && this.hop(level, target, wall)) {
			return;
		}

		if (this.reroute(level, target)) {
			return;
		}

		// The teleport happens only after both the hop and the reroute were unavailable or had failed.
		if (this.failedAttempts >= FAILED_ATTEMPTS_BEFORE_TELEPORT) {
			this.teleport(level, target);
		}
	}

	private boolean hop(ServerLevel level, LivingEntity target, int rise) {
		if (!this.boss.m_20096_() || !this.hasHeadroom(rise)) {
			return false;
		}

		// The upward speed is 0.58 for rise 1 and 0.78 for rise 3.
		double upward = 0.48 + 0.1 * rise;
		Vec3 toward = this.directionTo(target);
		this.boss.m_21573_().m_26573_();
		this.boss.m_20334_(toward.f_82479_ * HOP_FORWARD, upward, toward.f_82481_ * HOP_FORWARD);
		this.boss.f_19812_ = true;
		this.hopDriveTicks = HOP_DRIVE_TICKS;
		this.hopLaunchGrace = HOP_LAUNCH_GRACE_TICKS;
		this.spawnEscapeParticles(level, 8);
		return true;
	}

	private boolean hasHeadroom(int rise) {
		BlockPos body = this.boss.m_20183_();
		// The boss height is rounded up to whole blocks, at least 1. Height 1.8 with rise 3 checks
		// blocks 1 to 5 above the body block.
		int height = Math.max(1, (int) Math.ceil(this.boss.m_20206_()));
		for (int offset = 1; offset <= rise + height; offset++) {
			if (this.boss.m_9236_().m_8055_(body.m_6630_(offset)).m_280296_()) {
				return false;
			}
		}
		return true;
	}

	private boolean reroute(ServerLevel level, LivingEntity target) {
		Vec3 best = null;
		double bestSqr = Double.MAX_VALUE;

		// 3 radii times 8 angles gives 24 probes. The spot closest to the target wins, with no
		// regard to its distance from the boss.
		for (double radius : SEARCH_RADII) {
			for (int angle = 0; angle < 360; angle += 45) {
				double rad = Math.toRadians(angle);
				Vec3 candidate = this.resolveStandable(
						level,
						this.boss.m_20185_() + Math.cos(rad) * radius,
						this.boss.m_20186_(),
						this.boss.m_20189_() + Math.sin(rad) * radius);
				if (candidate == null) {
					continue;
				}

				double sqr = candidate.m_82557_(target.m_20182_());
				if (sqr < bestSqr) {
					bestSqr = sqr;
					best = candidate;
				}
			}
		}

		// A reroute counts only if navigation accepts the path, so otherwise escape moves on.
		if (best == null || !this.boss.m_21573_().m_26519_(best.f_82479_, best.f_82480_, best.f_82481_, REROUTE_SPEED)) {
			return false;
		}

		this.spawnEscapeParticles(level, 6);
		return true;
	}

	private void teleport(ServerLevel level, LivingEntity target) {
		Vec3 toward = this.directionTo(target);
		// toward points from boss to target, so subtracting it lands 2 blocks on the boss's side
		// of the target.
		Vec3 preferred = target.m_20182_().m_82546_(toward.m_82490_(TELEPORT_STANDOFF));
		// The search is centred on the target's height, not the boss's.
		Vec3 landing = this.resolveStandable(level, preferred.f_82479_, target.m_20186_(), preferred.f_82481_);

		if (landing == null) {
			// The standoff spot may be blocked; fall back to any open spot
			// around the target.
			search:
			for (double radius : SEARCH_RADII) {
				for (int angle = 0; angle < 360; angle += 45) {
					double rad = Math.toRadians(angle);
					landing = this.resolveStandable(
							level,
							target.m_20185_() + Math.cos(rad) * radius,
							target.m_20186_(),
							target.m_20189_() + Math.sin(rad) * radius);
					if (landing != null) {
						break search;
					}
				}
			}
		}

		if (landing == null) {
			return;
		}

		this.spawnEscapeParticles(level, 12);
		this.boss.m_21573_().m_26573_();
		// Clearing velocity keeps momentum from before the blink out of the landing.
		this.boss.m_20334_(0.0, 0.0, 0.0);
		this.boss.m_6021_(landing.f_82479_, landing.f_82480_, landing.f_82481_);
		this.boss.f_19812_ = true;
		this.spawnEscapeParticles(level, 12);

		// Clear the failure count and stall tracking after a blink.
		this.failedAttempts = 0;
		// reset leaves escapeCooldown alone, so a blink is still followed by the 20-tick cooldown.
		this.reset();
	}

	/**
	 * Finds a spot at (x, z) within {@link #SEARCH_VERTICAL_RANGE} blocks of
	 * {@code y} with solid ground below, two free blocks and room for the
	 * boss's bounding box; null if there is none.
	 */
	@Nullable
	private Vec3 resolveStandable(ServerLevel level, double x, double y, double z) {
		// The scan runs top-down from y+3 to y-3 (7 levels), so the highest standable spot wins.
		int top = (int) Math.floor(y) + SEARCH_VERTICAL_RANGE;
		for (int offset = 0; offset <= SEARCH_VERTICAL_RANGE * 2; offset++) {
			BlockPos feet = BlockPos.m_274561_(x, top - offset, z);
			if (!level.m_8055_(feet.m_7495_()).m_280296_()) {
				continue;
			}

			if (level.m_8055_(feet).m_280296_() || level.m_8055_(feet.m_7494_()).m_280296_()) {
				continue;
			}

			// x and z pass through unchanged and y is the feet block's floor.
			Vec3 candidate = new Vec3(x, feet.m_123342_(), z);
			// The boss's current box is shifted to the candidate, so entities and blocks are
			// checked at the true size.
			AABB footprint = this.boss.m_20191_().m_82383_(candidate.m_82546_(this.boss.m_20182_()));
			if (level.m_45756_(this.boss, footprint)) {
				return candidate;
			}
		}
		return null;
	}

	private Vec3 directionTo(LivingEntity target) {
		Vec3 delta = new Vec3(target.m_20185_() - this.boss.m_20185_(), 0.0, target.m_20189_() - this.boss.m_20189_());
		// Under 0.01 blocks of horizontal separation the direction is undefined, so +z is used.
		if (delta.m_82556_() < 1.0E-4) {
			return new Vec3(0.0, 0.0, 1.0);
		}
		return delta.m_82541_();
	}

	private double horizontalDistanceTo(LivingEntity target) {
		double deltaX = target.m_20185_() - this.boss.m_20185_();
		double deltaZ = target.m_20189_() - this.boss.m_20189_();
		return Math.sqrt(deltaX * deltaX + deltaZ * deltaZ);
	}

	private void spawnEscapeParticles(ServerLevel level, int count) {
		for (int index = 0; index < count; index++) {
			level.m_8767_(
					ParticleTypes.f_123796_,
					this.boss.m_20185_() + (this.boss.m_217043_().m_188500_() - 0.5),
					this.boss.m_20186_() + 0.5,
					this.boss.m_20189_() + (this.boss.m_217043_().m_188500_() - 0.5),
					2,
					0.1, 0.1, 0.1,
					0.02);
		}
	}

	/**
	 * failedAttempts and escapeCooldown survive a reset.
	 */
	private void reset() {
		this.sampleTimer = 0;
		this.stalledSamples = 0;
		this.hopDriveTicks = 0;
		this.lastX = this.boss.m_20185_();
		this.lastY = this.boss.m_20186_();
		this.lastZ = this.boss.m_20189_();
	}
}
