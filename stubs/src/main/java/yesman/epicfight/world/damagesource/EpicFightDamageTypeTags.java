// Stand-in for Epic Fight's damage type tags.
package yesman.epicfight.world.damagesource;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;

public class EpicFightDamageTypeTags {
    /**
     * The stub defines only this damage type tag.
     */
    public static final TagKey<DamageType> WEAPON_INNATE =
            TagKey.m_203882_(Registries.f_268580_, ResourceLocation.fromNamespaceAndPath("epicfight", "weapon_innate"));
}
