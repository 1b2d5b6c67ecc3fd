// Stand-in for Minecraft's SoundEvents: the sounds the project plays. Ids whose vanilla sound is not
// known here are named after the field.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    /** Thunder (JudgementCutCommand's cast sound). */
    public static final SoundEvent f_12317_ = of("entity.lightning_bolt.thunder");
    public static final SoundEvent f_12054_ = of("f_12054_");
    public static final SoundEvent f_12052_ = of("f_12052_");
    public static final SoundEvent f_12563_ = of("f_12563_");
    /** ENDERMAN_TELEPORT */
    public static final SoundEvent f_11852_ = of("entity.enderman.teleport");

    private SoundEvents() {
    }

    private static SoundEvent of(String path) {
        return SoundEvent.m_262824_(ResourceLocation.fromNamespaceAndPath("minecraft", path));
    }
}
