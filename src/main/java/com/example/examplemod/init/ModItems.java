/*
 * Registers the mod's items under the mod id through a Forge DeferredRegister. There is one spawn
 * egg for each ModEntities type, plus the DUE_BOOK and FINAL_FLOWER_COURT items.
 * ModCreativeModeTabs lists every one of these seven in its tab. It resolves them only after
 * register has attached this DeferredRegister to the mod event bus.
 */
package com.example.examplemod.init;

import com.example.examplemod.item.FinalFlowerCourtItem;
import com.example.examplemod.skill.DueBookItem;

import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "epicfight_falling_blossom");

    public static final RegistryObject<Item> BOSS_WARRIOR_SPAWN_EGG = ITEMS.register(
            "boss_warrior_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.BOSS_WARRIOR, 0xFFFFFF, 0xFFFFFF, new Item.Properties())
    );

    public static final RegistryObject<Item> LESSER_WARRIOR_SPAWN_EGG = ITEMS.register(
            "lesser_warrior_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.LESSER_WARRIOR, 0x202125, 0xB83030, new Item.Properties())
    );

    public static final RegistryObject<Item> SEVENTH_BOSS_SPAWN_EGG = ITEMS.register(
            "seventh_boss_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.SEVENTH_BOSS, 0x0B1D3A, 0x4FC3F7, new Item.Properties())
    );

    public static final RegistryObject<Item> EIGHTH_BOSS_SPAWN_EGG = ITEMS.register(
            "eighth_boss_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.EIGHTH_BOSS, 0x1A0000, 0xB02020, new Item.Properties())
    );

    public static final RegistryObject<Item> NINTH_BOSS_SPAWN_EGG = ITEMS.register(
            "ninth_boss_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.NINTH_BOSS, 0x2A2A2A, 0xD8C86A, new Item.Properties())
    );

    /**
     * DueBookItem::new serves as the supplier, so DueBookItem needs a no-argument constructor.
     */
    public static final RegistryObject<Item> DUE_BOOK = ITEMS.register("due_book", DueBookItem::new);

    public static final RegistryObject<Item> FINAL_FLOWER_COURT = ITEMS.register("final_flower_court",
            () -> new FinalFlowerCourtItem(new Item.Properties().m_41487_(1)));

    private ModItems() {
    }

    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
