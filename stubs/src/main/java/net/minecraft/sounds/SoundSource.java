// Stand-in for Minecraft's SoundSource (the category the project plays in).
package net.minecraft.sounds;

public enum SoundSource {
    HOSTILE
}
