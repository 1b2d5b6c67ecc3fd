/*
 * Draws one line of text above the health row after the vanilla health overlay renders. The line
 * shows the skill of the nearest living, non-doppelganger seventh boss within 48 blocks, or an
 * idle placeholder in grey when the boss reports no skill. Nothing is drawn when no such boss is
 * found.
 */
package com.example.examplemod.client;

import com.example.examplemod.entity.SeventhBossEntity;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * # Seventh Boss client skill HUD
 * Shows the nearest Seventh Boss's active skill above the vanilla health bar.
 */
@Mod.EventBusSubscriber(modid = "epicfight_falling_blossom", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SeventhBossSkillHud {

    private static final double RANGE = 48.0D;
    private static final int HEALTH_ROW_OFFSET = 39;
    private static final int LINE_HEIGHT = 10;
    private static final int HEALTH_ROW_LEFT = 91;
    private static final int LABEL_COLOR = 0xFF6A6A;
    private static final int IDLE_COLOR = 0x8A8A8A;

    private SeventhBossSkillHud() { }

    @SubscribeEvent
    public static void onRenderGuiOverlay(RenderGuiOverlayEvent.Post event) {
        // The post event fires once per overlay, so this filter limits the text to one draw per
        // frame.
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.PLAYER_HEALTH.id())) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        // Skips drawing when there is no player or level, or when the option flag is set.
        if (mc.f_91074_ == null || mc.f_91073_ == null || mc.f_91066_.f_92062_) {
            return;
        }

        SeventhBossEntity boss = findBoss(mc);
        if (boss == null) {
            return;
        }

        String skill = boss.getCurrentSkillDisplay();
        // Null and empty are both treated as idle, which switches the text to a fixed placeholder
        // and the colour to grey.
        boolean idle = skill == null || skill.isEmpty();
        String text = idle ? "\u7b2c\u4e03Boss: " + "(\u5f85\u673a)" : "\u7b2c\u4e03Boss: " + skill;

        GuiGraphics guiGraphics = event.getGuiGraphics();
        int screenWidth = guiGraphics.m_280182_();
        int screenHeight = guiGraphics.m_280206_();
        // On a 427×240 scaled screen, x = 213 − 91 = 122 and y = 240 − 39 − 10 = 191, so the text
        // sits one line above the health row, aligned with its left edge.
        guiGraphics.m_280056_(mc.f_91062_, text,
                screenWidth / 2 - HEALTH_ROW_LEFT,
                screenHeight - HEALTH_ROW_OFFSET - LINE_HEIGHT,
                idle ? IDLE_COLOR : LABEL_COLOR, true);
    }

    private static SeventhBossEntity findBoss(Minecraft mc) {
        // The search box is the player's bounding box grown by 48 blocks on every side.
        AABB box = mc.f_91074_.m_20191_().m_82400_(RANGE);
        List<SeventhBossEntity> all = mc.f_91073_.m_45976_(SeventhBossEntity.class, box);
        SeventhBossEntity best = null;
        double bestDistance = Double.MAX_VALUE;
        for (SeventhBossEntity boss : all) {
            // Doppelgangers are skipped so that the HUD follows only the real boss.
            if (!boss.m_6084_() || boss.isDoppelganger()) {
                continue;
            }
            double distance = boss.m_20280_(mc.f_91074_);
            // With a strict less-than, the first boss in list order wins when two are equally
            // close.
            if (distance < bestDistance) {
                best = boss;
                bestDistance = distance;
            }
        }
        return best;
    }
}
