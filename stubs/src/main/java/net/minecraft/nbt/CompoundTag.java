// Stand-in for Minecraft's CompoundTag: a keyed map printed as SNBT.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

public class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void m_128379_(String key, boolean value) { values.put(key, (byte) (value ? 1 : 0)); }
    public void m_128405_(String key, int value) { values.put(key, value); }
    public void m_128350_(String key, float value) { values.put(key, value); }
    public void m_128347_(String key, double value) { values.put(key, value); }
    public void m_128359_(String key, String value) { values.put(key, value); }

    /** Stores a list of doubles or compounds (vanilla's ListTag). */
    public void putList(String key, List<?> value) { values.put(key, List.copyOf(value)); }

    public void m_128362_(String key, UUID value) {
        long most = value.getMostSignificantBits();
        long least = value.getLeastSignificantBits();
        values.put(key, new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    public boolean m_128441_(String key) { return values.containsKey(key); }
    /**
     * Only a stored byte can be true here; Minecraft's getBoolean accepts any nonzero numeric tag,
     * such as an int from m_128405_.
     */
    public boolean m_128471_(String key) { return values.get(key) instanceof Byte b && b != 0; }
    public int m_128451_(String key) { return values.get(key) instanceof Number n ? n.intValue() : 0; }
    public float m_128457_(String key) { return values.get(key) instanceof Number n ? n.floatValue() : 0.0F; }
    public double m_128459_(String key) { return values.get(key) instanceof Number n ? n.doubleValue() : 0.0D; }
    public String m_128461_(String key) { return values.get(key) instanceof String s ? s : ""; }
    public List<?> getList(String key) { return values.get(key) instanceof List<?> l ? l : List.of(); }

    public boolean m_128403_(String key) {
        return values.get(key) instanceof int[] ints && ints.length == 4;
    }

    public UUID m_128342_(String key) {
        int[] ints = (int[]) values.get(key);
        return new UUID((long) ints[0] << 32 | (ints[1] & 0xFFFFFFFFL), (long) ints[2] << 32 | (ints[3] & 0xFFFFFFFFL));
    }

    @Override
    public String toString() {
        return values.entrySet().stream().map(e -> e.getKey() + ":" + snbt(e.getValue()))
                .collect(Collectors.joining(",", "{", "}"));
    }

    private static String snbt(Object value) {
        if (value instanceof Byte b) return b + "b";
        if (value instanceof Float f) return f + "f";
        if (value instanceof Double d) return d + "d";
        // Strings are wrapped in double quotes unchanged; Minecraft escapes backslashes and quotes
        // or switches quote style.
        if (value instanceof String s) return "\"" + s + "\"";
        if (value instanceof int[] ints) {
            return "[I;" + java.util.Arrays.stream(ints).mapToObj(String::valueOf).collect(Collectors.joining(",")) + "]";
        }
        if (value instanceof List<?> list) return list.stream().map(CompoundTag::snbt).collect(Collectors.joining(",", "[", "]"));
        return String.valueOf(value);
    }
}
