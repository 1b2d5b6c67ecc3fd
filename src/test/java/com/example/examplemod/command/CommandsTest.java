/*
 * Runs the eosal commands through the Brigadier dispatcher with a chosen source entity and
 * permission level. eosal_jc hurts hostile living entities around the source and returns how many
 * it hit. eosal_lift gives the source upward speed, and the nearest targeting seventh boss climbs
 * after it. eosal_boss only triggers seventh-boss phases when the source is that boss. Commands
 * run with a null entity or the wrong source return 0 rather than throwing, while out-of-range
 * arguments and too low a permission throw CommandSyntaxException.
 */
package com.example.examplemod.command;

import static org.junit.jupiter.api.Assertions.*;

import com.example.examplemod.Host;
import com.example.examplemod.entity.BossWarriorEntity;
import com.example.examplemod.entity.LesserWarriorEntity;
import com.example.examplemod.entity.SeventhBossEntity;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.List;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CommandsTest {
    @BeforeEach
    void reset() {
        Host.reset();
    }

    /**
     * Permission level 2 is the default; level 1 is refused further down.
     */
    private static int run(Entity entity, String line) throws CommandSyntaxException {
        return run(entity, 2, line);
    }

    private static int run(Entity entity, int permission, String line) throws CommandSyntaxException {
        // A null entity is allowed and builds a source with no entity.
        return Host.server().dispatcher.execute(line, new CommandSourceStack(entity, Host.level(), permission));
    }

    /**
     * Moves the entity before adding it to the level and returns it with its own type so fixtures
     * stay one expression.
     */
    private static <T extends LivingEntity> T place(T entity, double x, double y, double z) {
        entity.m_6034_(x, y, z);
        Host.level().m_7967_(entity);
        return entity;
    }

    @Test
    void judgementCutHurtsHostileLivingInItsSphere() throws Exception {
        // floor is the y that entities stand at, one above FLOOR_TOP.
        double floor = Level.FLOOR_TOP + 1;
        LesserWarriorEntity invulnerable = Host.summon("lesser_warrior", 3.5, 0.5);
        // This warrior's f_19802_ is preset to 20, yet the command still takes it from 20 to 15
        // health.
        invulnerable.f_19802_ = 20;
        BossWarriorEntity boss = Host.summon("boss_warrior", -4.5, 3.5);
        LesserWarriorEntity corner = Host.summon("lesser_warrior", 8.5, 8.5);
        LesserWarriorEntity above = place(Host.summon("lesser_warrior", 0.5, 0.5), 0.5, floor + 9, 0.5);
        Player twin = place(new LocalPlayer(Host.level()), 1.5, floor, 1.5);
        Player spectator = place(new Player(Host.level()) {
            @Override
            public boolean m_5833_() {
                return true;
            }
        }, -1.5, floor, 0.5);
        // The result 2 counts the two warriors hurt. Each loses 5 of 20 health, while the corner
        // warrior (about 11.3 blocks away), the one 9 blocks up and both players keep 20.
        assertEquals(2, run(Host.player(), "eosal_jc 10 5"));
        assertEquals(List.of(15F, 15F, 20F, 20F, 20F, 20F), List.of(invulnerable.m_21223_(), boss.m_21223_(), corner.m_21223_(),
                above.m_21223_(), twin.m_21223_(), spectator.m_21223_()));
        // The thunder sound is recorded at the source position with HOSTILE category, volume 1.5
        // and pitch 0.55.
        assertTrue(Host.level().events.contains("sound minecraft:entity.lightning_bolt.thunder (HOSTILE) at (0.5, 64.0, 0.5) volume 1.50 pitch 0.55"));
        // Boundary arguments 1/0 and 24/60 parse, but with no source entity the command returns 0.
        assertEquals(0, run(null, "eosal_jc 1 0"));
        assertEquals(0, run(null, "eosal_jc 24 60"));
        // Values just outside 1..24 for the first argument and 0..60 for the second fail at parse
        // time.
        for (String refused : List.of("eosal_jc 0.99 5", "eosal_jc 24.01 5", "eosal_jc 5 -0.01", "eosal_jc 5 60.01")) {
            assertThrows(CommandSyntaxException.class, () -> run(Host.player(), refused), refused);
        }
        assertThrows(CommandSyntaxException.class, () -> run(Host.player(), 1, "eosal_jc 5 5"));
    }

    @Test
    void liftLaunchesTheSourceAndTheNearestSeventhBossPursues() throws Exception {
        Player player = Host.player();
        SeventhBossEntity near = Host.summon("seventh_boss", 3.5, 0.5), far = Host.summon("seventh_boss", -6.5, 0.5);
        // An upward speed already above the requested 0.5 is left unchanged, x included, yet the
        // command still returns 1.
        player.m_20334_(0.1, 0.8, 0.0);
        assertEquals(1, run(player, "eosal_lift 0.5"));
        assertEquals(List.of(0.1, 0.8), List.of(player.m_20184_().f_82479_, player.m_20184_().f_82480_));
        player.m_20334_(0.0, -0.3, 0.0);
        player.m_6853_(true);
        // From falling and grounded, lift 2 sets vertical speed to exactly 2.0, sets f_19864_ and
        // f_19812_, and clears m_20096_.
        assertEquals(1, run(player, "eosal_lift 2"));
        assertEquals(2.0, player.m_20184_().f_82480_);
        assertTrue(player.f_19864_ && player.f_19812_ && !player.m_20096_());
        near.m_6710_(player);
        far.m_6710_(player);
        // After four ticks only the nearer boss has climbed more than half a block; the farther
        // one is still at standing height.
        Host.tick(4);
        assertTrue(near.m_20186_() > Level.FLOOR_TOP + 1.5, "near boss climbs: " + near.m_20186_());
        assertEquals(Level.FLOOR_TOP + 1, far.m_20186_());
        assertEquals(0, run(null, "eosal_lift 1"));
    }

    @Test
    void bossCommandRunsOnlyAsASeventhBoss() throws Exception {
        SeventhBossEntity boss = Host.summon("seventh_boss", 3.5, 0.5);
        boss.m_6710_(Host.player());
        // At full health the boss itself cannot trigger Sin Devil.
        assertEquals(0, run(boss, "eosal_boss sdt"));
        boss.m_21153_(260F);
        // With health lowered to 260, neither a player nor a null source can run either
        // subcommand, and nothing changes.
        for (Entity other : new Entity[] {Host.player(), null}) {
            assertEquals(0, run(other, "eosal_boss sdt"));
            assertEquals(0, run(other, "eosal_boss doppelganger"));
        }
        assertFalse(boss.isSinDevilTriggered());
        assertEquals(1, Host.level().getAllEntities().stream().filter(SeventhBossEntity.class::isInstance).count());
        // As the boss, each subcommand succeeds once and returns 0 on the repeat.
        assertEquals(1, run(boss, "eosal_boss sdt"));
        assertTrue(boss.isSinDevilTriggered());
        assertEquals(0, run(boss, "eosal_boss sdt"));
        assertEquals(1, run(boss, "eosal_boss doppelganger"));
        assertTrue(Host.level().getAllEntities().stream().anyMatch(e -> e instanceof SeventhBossEntity s && s.isDoppelganger()));
        assertEquals(0, run(boss, "eosal_boss doppelganger"));
    }
}
