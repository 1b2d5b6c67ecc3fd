// Stand-in for Minecraft's Font: every character is 6 pixels wide (one plain default).
package net.minecraft.client.gui;

public class Font {
    /** width */
    public int m_92895_(String text) {
        return text.codePointCount(0, text.length()) * 6;
    }
}
