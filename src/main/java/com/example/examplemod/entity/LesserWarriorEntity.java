package com.example.examplemod.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

/**
 * The lesser warrior: a plain monster with its own type, attributes, patch, renderers and natural
 * spawning, and no behaviour of its own.
 */
public class LesserWarriorEntity extends Monster {
    public LesserWarriorEntity(EntityType<? extends LesserWarriorEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier setAttributes() {
        return Monster.m_33035_().m_22265_();
    }

    /** Natural spawns follow the monster spawn rule. */
    public static boolean checkLesserWarriorSpawnRules(EntityType<LesserWarriorEntity> type, ServerLevelAccessor level,
                                                       MobSpawnType spawnType, BlockPos pos, RandomSource random) {
        return Monster.m_219013_(type, level, spawnType, pos, random);
    }
}
