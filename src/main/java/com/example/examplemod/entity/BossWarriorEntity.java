package com.example.examplemod.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/**
 * The boss warrior. The first commit describes no behaviour for it beyond its type, attributes,
 * patch and renderers, so it is a plain monster.
 */
public class BossWarriorEntity extends Monster {
    public BossWarriorEntity(EntityType<? extends BossWarriorEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier setAttributes() {
        return Monster.m_33035_().m_22265_();
    }
}
