// Stand-in for Epic Fight's (and CE's) mod entry point, called by the stand-in host like a mod constructor.
package yesman.epicfight.main;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.shelmarow.combat_evolution.effect.CEMobEffects;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;

public class EpicFightMod {
    public static void init(IEventBus modBus) {
        MinecraftForge.EVENT_BUS.register(EpicFightCapabilities.class);
        CEMobEffects.EFFECTS.register(modBus);
    }
}
