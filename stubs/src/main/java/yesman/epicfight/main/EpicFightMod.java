// Stand-in for Epic Fight's (and CE's) mod entry point, called by the stand-in host like a mod constructor.
package yesman.epicfight.main;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.shelmarow.combat_evolution.effect.CEMobEffects;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;

public class EpicFightMod {
    public static void init(IEventBus modBus) {
        MinecraftForge.EVENT_BUS.register(EpicFightCapabilities.class);
        CEMobEffects.EFFECTS.register(modBus);
        // Epic Fight makes the conditions registry other mods' deferred registers fill.
        ForgeRegistries.ALL.add(new ForgeRegistry<>(ResourceKey.m_135788_(ResourceLocation.fromNamespaceAndPath("epicfight", "conditions"))));
    }
}
