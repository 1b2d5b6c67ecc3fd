/*
 * Declares the duel altar block and its block entity type in two deferred registers under the
 * mod's namespace, then attaches both registers to the mod event bus in register. The entries are
 * only suppliers until their registry events fire, so register must run during mod construction,
 * before those events.
 */
package com.example.examplemod.init;

import com.example.examplemod.block.DuelAltarBlockEntity;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "epicfight_falling_blossom");

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "epicfight_falling_blossom");

    /**
     * A plain Block with the properties from m_284310_; the altar has no block class of its own.
     */
    public static final RegistryObject<Block> DUEL_ALTAR = BLOCKS.register("duel_altar",
            () -> new Block(BlockBehaviour.Properties.m_284310_()));

    /**
     * The block entity type is built from the registered block, so blocks must be registered first.
     */
    public static final RegistryObject<BlockEntityType<DuelAltarBlockEntity>> DUEL_ALTAR_ENTITY = BLOCK_ENTITIES.register("duel_altar",
            () -> BlockEntityType.Builder.m_155273_(DuelAltarBlockEntity::new, DUEL_ALTAR.get()).m_58966_(null));

    private ModBlocks() {
    }

    /**
     * Attaching a register to a second bus throws, so this should be called once, with the mod
     * bus.
     */
    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
        BLOCK_ENTITIES.register(eventBus);
    }
}
