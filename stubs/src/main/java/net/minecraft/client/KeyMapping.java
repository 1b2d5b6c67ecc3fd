// Stand-in for Minecraft's KeyMapping.
package net.minecraft.client;

public class KeyMapping {
    private final String name;
    private final int defaultKey;
    private final String category;

    /**
     * Unlike Minecraft's constructor, this one registers the mapping nowhere.
     */
    public KeyMapping(String name, int defaultKey, String category) {
        this.name = name;
        this.defaultKey = defaultKey;
        this.category = category;
    }

    /** getName */
    public String m_90860_() {
        return name;
    }

    @Override
    public String toString() {
        return name + " (" + category + ", key " + defaultKey + ")";
    }
}
