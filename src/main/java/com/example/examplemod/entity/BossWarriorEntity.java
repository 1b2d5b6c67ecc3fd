package com.example.examplemod.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/**
 * The boss warrior: a plain monster with its own type, attributes, patch and renderers, and no
 * behaviour of its own.
 */
public class BossWarriorEntity extends Monster {
    public BossWarriorEntity(EntityType<? extends BossWarriorEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier setAttributes() {
        return Monster.m_33035_().m_22265_();
    }
}
