// Stand-in for Minecraft's Level: entities, a flat stone floor with placed blocks, sounds and particles recorded.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public abstract class Level implements BlockGetter {
    /** Top of the flat floor: blocks from FLOOR_BOTTOM to FLOOR_TOP are stone unless set otherwise. */
    public static final int FLOOR_TOP = 63;
    public static final int FLOOR_BOTTOM = 48;
    private static final int BUILD_TOP = 320;

    public final boolean f_46443_;
    protected final List<Entity> entities;
    private final Map<BlockPos, BlockState> blocks;
    /** What the level played or showed, in order, for the host to print. */
    public final List<String> events;
    private final long[] dayTime;
    private final DamageSources damageSources = new DamageSources();

    protected Level() {
        this.f_46443_ = false;
        this.entities = new ArrayList<>();
        this.blocks = new HashMap<>();
        this.events = new ArrayList<>();
        this.dayTime = new long[] {6000L};
    }

    /** A client view sharing the mirrored level's entities and blocks. */
    protected Level(Level mirrored) {
        this.f_46443_ = true;
        this.entities = mirrored.entities;
        this.blocks = mirrored.blocks;
        this.events = mirrored.events;
        this.dayTime = mirrored.dayTime;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState placed = blocks.get(pos);
        if (placed != null) {
            return placed;
        }
        boolean floor = pos.m_123342_() <= FLOOR_TOP && pos.m_123342_() >= FLOOR_BOTTOM;
        return (floor ? Blocks.f_50069_ : Blocks.f_50016_).m_49966_();
    }

    /** setBlock */
    public boolean m_46597_(BlockPos pos, BlockState state, int flags) {
        blocks.put(pos, state);
        return true;
    }

    /** getHeight: one above the highest solid block of the column. */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        for (int y = BUILD_TOP; y >= FLOOR_BOTTOM - 1; y--) {
            if (m_8055_(new BlockPos(x, y, z)).m_280296_()) {
                return y + 1;
            }
        }
        return FLOOR_BOTTOM - 1;
    }

    /** noCollision: no solid block cell overlaps the box. */
    public boolean m_45756_(Entity entity, AABB box) {
        for (int x = (int) Math.floor(box.f_82288_); x < Math.ceil(box.f_82291_); x++) {
            for (int y = (int) Math.floor(box.f_82289_); y < Math.ceil(box.f_82292_); y++) {
                for (int z = (int) Math.floor(box.f_82290_); z < Math.ceil(box.f_82293_); z++) {
                    if (m_8055_(new BlockPos(x, y, z)).m_280296_()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /** getMaxLocalRawBrightness: full by day under open sky, dark otherwise. */
    public int m_46803_(BlockPos pos) {
        return m_46461_() && m_6924_(Heightmap.Types.WORLD_SURFACE, pos.m_123341_(), pos.m_123343_()) <= pos.m_123342_() ? 15 : 0;
    }

    /** isDay */
    public boolean m_46461_() {
        return Math.floorMod(dayTime[0], 24000L) < 12000L;
    }

    /** setDayTime */
    public void m_8615_(long time) {
        dayTime[0] = time;
    }

    /** getEntitiesOfClass */
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        return m_6443_(type, box, entity -> true);
    }

    /** getEntitiesOfClass */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : List.copyOf(entities)) {
            if (type.isInstance(entity) && !entity.m_213877_() && entity.m_20191_().m_82381_(box)
                    && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    /** Every entity in the level, in the order they joined. */
    public List<Entity> getAllEntities() {
        return List.copyOf(entities);
    }

    /** addFreshEntity */
    public boolean m_7967_(Entity entity) {
        if (entities.contains(entity)) {
            return false;
        }
        entities.add(entity);
        return true;
    }

    /** playSound */
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        events.add(String.format("sound %s (%s) at (%.1f, %.1f, %.1f) volume %.2f pitch %.2f", sound, source, x, y, z, volume, pitch));
    }

    /** damageSources */
    public DamageSources m_269111_() {
        return damageSources;
    }
}
