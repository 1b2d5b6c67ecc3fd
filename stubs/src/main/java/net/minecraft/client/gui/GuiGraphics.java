// Stand-in for Minecraft's GuiGraphics: a GUI of a given size that records the text drawn on it.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphics {
    private final int width;
    private final int height;
    public final List<String> lines = new ArrayList<>();

    public GuiGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** guiWidth */
    public int m_280182_() {
        return width;
    }

    /** guiHeight */
    public int m_280206_() {
        return height;
    }

    /** drawString: returns the x after the text. */
    public int m_280056_(Font font, String text, int x, int y, int colour, boolean shadow) {
        lines.add(String.format("text=%s x=%d y=%d colour=#%06X shadow=%s", text, x, y, colour & 0xFFFFFF, shadow));
        return x + font.m_92895_(text) + (shadow ? 1 : 0);
    }
}
