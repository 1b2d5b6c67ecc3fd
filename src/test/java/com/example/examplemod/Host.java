/*
 * Gives the tests one shared server with ExampleMod loaded, reached through server, level and
 * player. It also has helpers that reset the world, summon mod entities by path and advance time,
 * the last two by running console commands. Tests call reset before each case so that entities,
 * blocks and events from one test don't reach the next.
 */
package com.example.examplemod;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.standin.StandInServer;

/** The one stand-in host the tests share, booted once with ExampleMod as Forge would load it. */
public final class Host {
    private Host() {
    }

    /**
     * Boots the shared server for ExampleMod on the first call. Reflection failures become
     * IllegalStateException, so callers handle no checked exception.
     */
    public static StandInServer server() {
        try {
            return StandInServer.shared(ExampleMod.class.getName());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static ServerLevel level() {
        return server().level;
    }

    public static Player player() {
        return server().player;
    }

    /** Empties the world but for the player, who stands at the start with full health. */
    public static void reset() {
        StandInServer server = server();
        // Removes every entity except the player.
        level().getAllEntities().stream().filter(entity -> entity != server.player).forEach(Entity::m_146870_);
        level().m_8793_(() -> true);
        // Rewrites an 81 by 81 area, x and z from -40 to 40, in eight layers from FLOOR_TOP-3 to
        // FLOOR_TOP+4. The four layers up to FLOOR_TOP get one block and the four above get
        // another.
        for (int x = -40; x <= 40; x++) {
            for (int z = -40; z <= 40; z++) {
                for (int y = Level.FLOOR_TOP - 3; y <= Level.FLOOR_TOP + 4; y++) {
                    level().m_46597_(new BlockPos(x, y, z), (y <= Level.FLOOR_TOP ? Blocks.f_50069_ : Blocks.f_50016_).m_49966_(), 3);
                }
            }
        }
        // Places the player at the centre of block (0, 0), one above FLOOR_TOP, with zero
        // rotation, then zeroes motion and restores full health.
        server.player.m_7678_(0.5D, Level.FLOOR_TOP + 1, 0.5D, 0.0F, 0.0F);
        server.player.m_20334_(0.0D, 0.0D, 0.0D);
        server.player.m_21153_(server.player.m_21233_());
        server.player.f_19802_ = 0;
        level().events.clear();
    }

    /** Summons a registered type as the console's summon does and returns it. */
    @SuppressWarnings("unchecked")
    public static <T extends Entity> T summon(String path, double x, double z) {
        // Spawns at FLOOR_TOP+1 and returns the last entity of that type in the level's list.
        // orElseThrow fails the test if nothing spawned, and the unchecked cast trusts the
        // caller's T.
        server().run("summon epicfight_falling_blossom:" + path + " " + x + " " + (Level.FLOOR_TOP + 1) + " " + z);
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(ResourceLocation.fromNamespaceAndPath(ExampleMod.MODID, path));
        return (T) level().getAllEntities().stream().filter(entity -> entity.m_6095_() == type).reduce((a, b) -> b).orElseThrow();
    }

    public static void tick(int ticks) {
        server().run("tick " + ticks);
    }
}
