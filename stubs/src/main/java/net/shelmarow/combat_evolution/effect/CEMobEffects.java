// Stand-in for Combat Evolution's mob effects.
package net.shelmarow.combat_evolution.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class CEMobEffects {
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "combat_evolution");
    public static final RegistryObject<MobEffect> FULL_STUN_IMMUNITY =
            EFFECTS.register("full_stun_immunity", () -> new MobEffect(MobEffectCategory.BENEFICIAL, 0xFFFFFF) {
            });
}
