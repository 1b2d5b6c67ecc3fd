// Stand-in for Minecraft's Component: plain chat text.
package net.minecraft.network.chat;

/**
 * Minecraft's Component is an interface; this stub is a class.
 */
public class Component {
    private final String text;

    protected Component(String text) {
        this.text = text;
    }

    /** literal */
    public static Component m_237113_(String text) {
        return new Component(text);
    }

    public String getString() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}
