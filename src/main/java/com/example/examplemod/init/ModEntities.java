/*
 * Registers the mod's five mob entity types through a Forge DeferredRegister under the mod id.
 * Every entry uses the same builder chain, with the same float pair, the same two integer settings
 * and the MONSTER category. Entries differ only in the entity class, whose constructor reference
 * creates instances, and in the name string. ModItems passes these RegistryObject fields to its
 * spawn eggs. register must receive the mod event bus before the registry event fires.
 */
package com.example.examplemod.init;

import com.example.examplemod.entity.BossWarriorEntity;
import com.example.examplemod.entity.EighthBossEntity;
import com.example.examplemod.entity.LesserWarriorEntity;
import com.example.examplemod.entity.NinthBossEntity;
import com.example.examplemod.entity.SeventhBossEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "epicfight_falling_blossom");

    /**
     * The builder runs inside the supplier, so no EntityType exists until registration. Calling
     * BOSS_WARRIOR.get() earlier throws, as Forge does for an absent registry object. The final
     * string repeats the registry path.
     */
    public static final RegistryObject<EntityType<BossWarriorEntity>> BOSS_WARRIOR = ENTITIES.register("boss_warrior", () ->
            EntityType.Builder.m_20704_(BossWarriorEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.8F, 1.8F)
                    .m_20702_(64)
                    .m_20717_(3)
                    .m_20712_("boss_warrior"));

    public static final RegistryObject<EntityType<LesserWarriorEntity>> LESSER_WARRIOR = ENTITIES.register("lesser_warrior", () ->
            EntityType.Builder.m_20704_(LesserWarriorEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.8F, 1.8F)
                    .m_20702_(64)
                    .m_20717_(3)
                    .m_20712_("lesser_warrior"));

    public static final RegistryObject<EntityType<SeventhBossEntity>> SEVENTH_BOSS = ENTITIES.register("seventh_boss", () ->
            EntityType.Builder.m_20704_(SeventhBossEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.8F, 1.8F)
                    .m_20702_(64)
                    .m_20717_(3)
                    .m_20712_("seventh_boss"));

    public static final RegistryObject<EntityType<EighthBossEntity>> EIGHTH_BOSS = ENTITIES.register("eighth_boss", () ->
            EntityType.Builder.m_20704_(EighthBossEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.8F, 1.8F)
                    .m_20702_(64)
                    .m_20717_(3)
                    .m_20712_("eighth_boss"));

    public static final RegistryObject<EntityType<NinthBossEntity>> NINTH_BOSS = ENTITIES.register("ninth_boss", () ->
            EntityType.Builder.m_20704_(NinthBossEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.8F, 1.8F)
                    .m_20702_(64)
                    .m_20717_(3)
                    .m_20712_("ninth_boss"));

    private ModEntities() {
    }

    /**
     * Call this once from mod setup with the mod event bus, so the suppliers above run during
     * registration.
     */
    public static void register(IEventBus eventBus) {
        ENTITIES.register(eventBus);
    }
}
