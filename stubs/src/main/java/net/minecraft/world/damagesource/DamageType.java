// Stand-in for Minecraft's DamageType: its id and the damage-type tags it is in.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.tags.TagKey;

public record DamageType(String f_268677_, Set<TagKey<DamageType>> tags) {
}
