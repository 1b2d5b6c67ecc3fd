// Stand-in for Forge's ForgeRegistries, holding the vanilla entries the project names.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Creates one registry per key, in a list the host walks to fire RegisterEvents, and seeds a few
 * vanilla items, sounds and particle types, where Forge's registries are filled by vanilla
 * bootstrap.
 */
public final class ForgeRegistries {
    /** Every registry, in the order the host fires their RegisterEvents (blocks before the block entity types that name them). */
    public static final List<IForgeRegistry<?>> ALL = new ArrayList<>();

    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = make("sound_event");
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = make("mob_effect");
    public static final IForgeRegistry<Block> BLOCKS = make("block");
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = make("entity_type");
    public static final IForgeRegistry<Item> ITEMS = make("item");
    public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES = make("particle_type");
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = make("block_entity_type");
    /** Vanilla's creative tab registry (Registries.f_279569_), kept here so the host fires it with the others. */
    public static final IForgeRegistry<CreativeModeTab> CREATIVE_MODE_TABS = add(new ForgeRegistry<>(Registries.f_279569_));

    static {
        ITEMS.register("air", Items.f_41852_);
        ITEMS.register("netherite_sword", Items.f_42393_);
        SOUND_EVENTS.register(SoundEvents.f_12317_.m_11660_(), SoundEvents.f_12317_);
        SOUND_EVENTS.register(SoundEvents.f_12054_.m_11660_(), SoundEvents.f_12054_);
        SOUND_EVENTS.register(SoundEvents.f_12052_.m_11660_(), SoundEvents.f_12052_);
        SOUND_EVENTS.register(SoundEvents.f_12563_.m_11660_(), SoundEvents.f_12563_);
        SOUND_EVENTS.register(SoundEvents.f_11852_.m_11660_(), SoundEvents.f_11852_);
        PARTICLE_TYPES.register("f_123746_", ParticleTypes.f_123746_);
        PARTICLE_TYPES.register("portal", ParticleTypes.f_123760_);
        PARTICLE_TYPES.register("f_123796_", ParticleTypes.f_123796_);
    }

    private ForgeRegistries() {
    }

    private static <T> IForgeRegistry<T> make(String name) {
        // A bare name parses into the minecraft namespace, so "block" becomes minecraft:block.
        ResourceKey<Registry<T>> key = ResourceKey.m_135788_(ResourceLocation.parse(name));
        return add(new ForgeRegistry<>(key));
    }

    private static <T> IForgeRegistry<T> add(IForgeRegistry<T> registry) {
        ALL.add(registry);
        return registry;
    }
}
