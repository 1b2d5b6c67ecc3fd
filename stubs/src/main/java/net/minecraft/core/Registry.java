// Stand-in for Minecraft's Registry: the marker type of registry keys.
package net.minecraft.core;

public interface Registry<T> {
}
