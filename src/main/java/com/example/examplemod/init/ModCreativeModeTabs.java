/*
 * Creates the mod's one creative tab through a Forge DeferredRegister under the mod id. The
 * builder, the icon supplier and the item-list lambda are all deferred, so ModItems entries are
 * looked up only when the tab is built and when its list is filled. register must receive the mod
 * event bus during setup, or the tab is never created.
 */
package com.example.examplemod.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ModCreativeModeTabs {
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, "epicfight_falling_blossom");

    public static final RegistryObject<CreativeModeTab> LUOYING_TAB =
            CREATIVE_MODE_TABS.register("luoying_tab", () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237113_("§c§lFalling Blossom"))
                    .m_257737_(() -> new ItemStack(ModItems.DUE_BOOK.get()))
                    .m_257501_((parameters, output) -> {
                        // Each get() resolves a ModItems RegistryObject. This works only after
                        // ModItems has been registered on the same bus.
                        output.m_246326_(ModItems.BOSS_WARRIOR_SPAWN_EGG.get());
                        output.m_246326_(ModItems.LESSER_WARRIOR_SPAWN_EGG.get());
                        output.m_246326_(ModItems.SEVENTH_BOSS_SPAWN_EGG.get());
                        output.m_246326_(ModItems.EIGHTH_BOSS_SPAWN_EGG.get());
                        output.m_246326_(ModItems.NINTH_BOSS_SPAWN_EGG.get());
                        output.m_246326_(ModItems.DUE_BOOK.get());
                        output.m_246326_(ModItems.FINAL_FLOWER_COURT.get());
                    })
                    .m_257652_());

    private ModCreativeModeTabs() {
    }

    public static void register(IEventBus eventBus) {
        CREATIVE_MODE_TABS.register(eventBus);
    }
}
