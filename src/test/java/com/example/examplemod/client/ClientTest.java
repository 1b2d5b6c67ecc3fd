/*
 * Checks client-side wiring against Host. Entity renderers and patched renderers must choose
 * textures, render types, scales, tints and alphas from boss state (normal, Sin Devil,
 * doppelganger). The skill HUD must label the right seventh boss, and only the expected
 * registrations may reach the client registries. Rendering assertions run the "render" server
 * command and filter its text lines by prefix. reset() also clears f_92062_, because the HUD test
 * sets it and it would otherwise carry into later tests.
 */
package com.example.examplemod.client;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Set;

import com.example.examplemod.Host;
import com.example.examplemod.entity.SeventhBossEntity;
import com.example.examplemod.init.ModBlocks;
import com.example.examplemod.init.ModParticles;
import com.example.examplemod.skill.DueWaveTooltipComponent;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.standin.StandInClient;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import yesman.epicfight.client.ClientEngine;

class ClientTest {
    /**
     * TEX is the shared texture path prefix and SDT the Sin Devil mesh plus texture base; the
     * tests append file name suffixes to both.
     */
    static final String TEX = "texture=epicfight_falling_blossom:textures/entity/", SDT = "mesh=invincible_dmc:entity/sin_devil_armor texture=invincible_dmc:textures/mesh/sin_devil/sin_devil";

    @BeforeEach
    void reset() {
        Host.reset();
        Minecraft.m_91087_().f_91066_.f_92062_ = false;
    }

    /**
     * Keeps only output lines starting with the prefix, in output order.
     */
    static List<String> render(String prefix) {
        return Host.server().run("render").stream().filter(line -> line.startsWith(prefix)).toList();
    }

    /**
     * Formats the boss's held item registry key exactly as render lines print it.
     */
    static String item(SeventhBossEntity boss) {
        return "item=" + ForgeRegistries.ITEMS.getKey(boss.m_21205_().m_41720_());
    }

    /**
     * Turns a fresh seventh boss into a mirror by loading a tag with only the Doppelganger and
     * SinDevilTriggered keys, without calling triggerDoppelganger.
     */
    static SeventhBossEntity mirror(double x, boolean sdt) {
        SeventhBossEntity mirror = Host.summon("seventh_boss", x, 0.5);
        CompoundTag tag = new CompoundTag();
        tag.m_128379_("Doppelganger", true);
        tag.m_128379_("SinDevilTriggered", sdt);
        mirror.m_20258_(tag);
        return mirror;
    }

    @Test
    void renderersFollowState() {
        SeventhBossEntity boss = Host.summon("seventh_boss", 6.5, 0.5);
        Host.summon("eighth_boss", 9.5, 0.5);
        Host.summon("ninth_boss", 12.5, 0.5);
        // The held-item suffix is built from the seventh boss's item, so the loop also requires
        // the eighth and ninth bosses to print that same item.
        String held = " renderer: " + item(boss) + " hand=right scale=1.16";
        for (String name : List.of("seventh_boss", "eighth_boss", "ninth_boss")) {
            // All three bosses share the shadow_boss texture with entity_cutout_no_cull at scale
            // 1.16, followed by a right-hand item line.
            assertEquals(List.of(name + " renderer: model " + TEX + "shadow_boss.png type=entity_cutout_no_cull scale=1.16", name + held),
                    render(name + " renderer"));
        }
        // A second reset clears the three bosses so only the new seventh boss and its mirror print
        // model lines.
        Host.reset();
        boss = Host.summon("seventh_boss", 6.5, 0.5);
        // Health is halved before triggering; sinDevilTrigger shows the trigger returns 0 at full
        // health.
        boss.m_21153_(boss.m_21233_() / 2);
        assertTrue(boss.triggerSinDevil());
        SeventhBossEntity mirror = mirror(3.5, true);
        // The triggered boss switches to the sdt texture at scale 1.16, and the mirror uses the
        // doppelganger texture with entity_cutout at 1.04; lines follow spawn order.
        assertEquals(List.of("seventh_boss renderer: model " + TEX + "seventh_boss_sdt.png type=entity_cutout_no_cull scale=1.16",
                "seventh_boss renderer: model " + TEX + "seventh_boss_doppelganger.png type=entity_cutout scale=1.04"),
                render("seventh_boss renderer: model"));
        SeventhBossRenderer renderer = (SeventhBossRenderer) StandInClient.renderers.get(boss.m_6095_());
        // m_7225_ is called directly: with the given flags it yields entity_cutout for the mirror
        // and null for the boss when all flags are false.
        assertEquals("entity_cutout", renderer.m_7225_(mirror, false, true, true).name());
        assertNull(renderer.m_7225_(boss, false, false, false));
    }

    @Test
    void patchedRendererDrawsSinDevilMeshInSdtAndMirror() {
        SeventhBossEntity boss = Host.summon("seventh_boss", 6.5, 0.5);
        String normal = "seventh_boss patched: mesh=epicfight:entity/biped " + TEX;
        // In the normal state the patched renderer draws the biped mesh with the shadow texture at
        // scale 1, white tint and full alpha, then the main-hand item.
        assertEquals(List.of(normal + "shadow_boss.png type=entity_cutout_no_cull scale=1 tint=1,1,1 alpha=1",
                "seventh_boss patched: " + item(boss) + " hand=main_hand scale=1"), render("seventh_boss patched"));
        boss.m_21153_(boss.m_21233_() / 2);
        assertTrue(boss.triggerSinDevil());
        // A target is set before triggerDoppelganger, which must return true here.
        boss.m_6710_(Host.player());
        assertTrue(boss.triggerDoppelganger());
        SeventhBossEntity mirror = (SeventhBossEntity) Host.level().getAllEntities().stream()
                .filter(e -> e instanceof SeventhBossEntity s && s.isDoppelganger()).findFirst().orElseThrow();
        // The mirror's main hand is emptied so the expected output holds a single item line.
        mirror.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        long t0 = System.currentTimeMillis();
        List<String> lines = render("seventh_boss patched");
        // Glow frames are millis / 70 % 5 + 1, giving frames 1 to 5 that change every 70 ms. For
        // example, t = 1,000,000 gives 14285 % 5 = 0, so frame 1. Sampling before and after
        // rendering tolerates a frame change mid-render.
        List<Long> frames = List.of(t0 / 70 % 5 + 1, System.currentTimeMillis() / 70 % 5 + 1);
        String p = "seventh_boss patched: ";
        // Digits in "_N.png" are masked to "#" before comparing. The white overlay glow alpha
        // 0.558 equals 0.62 × 0.9, the overlay alpha times the eyes alpha.
        assertEquals(List.of(p + SDT + ".png type=entity_cutout scale=1.1 tint=1,1,1 alpha=1",
                p + SDT + "_s_#.png type=eyes scale=1.1 tint=1,1,1 alpha=0.9", p + item(boss) + " hand=main_hand scale=1.1",
                p + SDT + "_white.png type=entity_cutout scale=1.1 tint=0.183,0.743,0.96 alpha=0.62",
                p + SDT + "_white_#.png type=eyes scale=1.1 tint=0.183,0.743,0.96 alpha=0.558"),
                lines.stream().map(l -> l.replaceAll("_(\\d)\\.png", "_#.png")).toList());
        for (String glow : List.of(lines.get(1), lines.get(4))) {
            assertTrue(frames.contains(Long.parseLong(glow.replaceAll(".*_(\\d)\\.png.*", "$1"))), glow);
        }
    }

    @Test
    void skillHudShowsNearestBossRoot() {
        SeventhBossEntity far = Host.summon("seventh_boss", 20.5, 0.5);
        String root = SeventhBossEntity.selectableRoots().iterator().next();
        // The first selectable root is forced on the far boss, and one tick later its display
        // shows that root.
        assertTrue(far.forceStartRoot(root));
        Host.tick(1);
        assertEquals(root, far.getCurrentSkillDisplay());
        SeventhBossEntity near = Host.summon("seventh_boss", 6.5, 0.5);
        // A mirror at x 2.5 is placed nearer than either real boss before the HUD is read.
        mirror(2.5, false);
        String at = " x=122 y=191 colour=#";
        // With a closer boss present, the HUD shows an idle label in grey 8A8A8A at (122, 191),
        // not the far boss's root.
        assertEquals(List.of("hud: text=\u7b2c\u4e03Boss: (\u5f85\u673a)" + at + "8A8A8A shadow=true"), render("hud"));
        // Once the near boss has 0 health, the label switches to the far boss's root in FF6A6A. So
        // neither the dead boss nor the live mirror at 2.5 is chosen.
        near.m_21153_(0);
        // Each vanilla overlay gets a fresh GuiGraphics; only the PLAYER_HEALTH post event may
        // draw the line.
        for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) {
            GuiGraphics gui = new GuiGraphics(StandInClient.GUI_WIDTH, StandInClient.GUI_HEIGHT);
            MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(gui, overlay.type()));
            assertEquals(overlay == VanillaGuiOverlay.PLAYER_HEALTH ? List.of("text=\u7b2c\u4e03Boss: " + root + at + "FF6A6A shadow=true")
                    : List.of(), gui.lines);
        }
        // With f_92062_ set, the render output has no HUD line; the flag is cleared again right
        // after.
        Minecraft.m_91087_().f_91066_.f_92062_ = true;
        assertEquals(List.of(), render("hud"));
        Minecraft.m_91087_().f_91066_.f_92062_ = false;
        // Moving the far boss to x 50.5 leaves no boss the HUD will show.
        far.m_6034_(50.5, far.m_20186_(), 0.5);
        assertEquals(List.of(), render("hud"));
    }

    /**
     * Maps each renderer to its simple class name, so the asserted lists also fix the iteration
     * order of the collections.
     */
    static List<String> names(java.util.Collection<?> renderers) {
        return renderers.stream().map(renderer -> renderer.getClass().getSimpleName()).toList();
    }

    @Test
    void clientRegistrationsReachHost() {
        assertEquals(List.of("BossWarriorRenderer", "LesserWarriorRenderer", "SeventhBossRenderer", "EighthBossRenderer", "NinthBossRenderer"),
                names(StandInClient.renderers.values()));
        // Only three patched renderers are registered; the eighth and ninth bosses have none.
        assertEquals(List.of("BossWarriorPatchedRenderer", "LesserWarriorPatchedRenderer", "SeventhBossPatchedRenderer"),
                names(ClientEngine.getInstance().renderEngine.patchedRenderers.values()));
        assertTrue(StandInClient.layerDefinitions.definitions.containsKey(ArmoredWarriorModel.LESSER_LAYER));
        // Each registry must contain exactly the listed entries, so any extra client registration
        // fails these equality checks.
        assertEquals(Set.of(ModBlocks.DUEL_ALTAR_ENTITY.get()), BlockEntityRenderers.PROVIDERS.keySet());
        assertEquals(List.of("key.epicfight_falling_blossom.price", "key.epicfight_falling_blossom.domain", "key.epicfight_falling_blossom.demise"),
                StandInClient.keyMappings.mappings.stream().map(KeyMapping::m_90860_).toList());
        assertEquals(Set.of(DueWaveTooltipComponent.class), StandInClient.tooltipFactories.factories.keySet());
        assertEquals(Set.of(ModParticles.DYNAMIC_BLACK_BLOOM_TRAIL.get()), StandInClient.particleProviders.providers.keySet());
    }
}
