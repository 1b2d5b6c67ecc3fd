/*
 * Entry point of the mod: Forge builds it with a loading context, and the constructor adds the
 * mod-bus listeners, the deferred registries, the common config and the extended SkillSlot enum
 * before any setup event fires. Game-bus traffic (player ticks, command registration) reaches this
 * instance through the final MinecraftForge.EVENT_BUS.register call. Mod-bus handlers then attach
 * attributes, Epic Fight patches and spawn rules to the entity types from ModEntities. Common
 * setup must run loadEnum after the constructor's registerEnumCls, and the two nested classes do
 * client-only work: renderers, key mappings, tooltips and particles.
 */
package com.example.examplemod;

import com.example.examplemod.client.ArmoredWarriorModel;
import com.example.examplemod.client.BossWarriorPatchedRenderer;
import com.example.examplemod.client.BossWarriorRenderer;
import com.example.examplemod.client.ClientDueWaveTooltipComponent;
import com.example.examplemod.client.DueWaveTooltipHandler;
import com.example.examplemod.client.DuelAltarRenderer;
import com.example.examplemod.client.DynamicBlackBloomTrailParticle;
import com.example.examplemod.client.EighthBossRenderer;
import com.example.examplemod.client.LesserWarriorPatchedRenderer;
import com.example.examplemod.client.LesserWarriorRenderer;
import com.example.examplemod.client.ModKeyBindings;
import com.example.examplemod.client.NinthBossRenderer;
import com.example.examplemod.client.SeventhBossPatchedRenderer;
import com.example.examplemod.client.SeventhBossRenderer;
import com.example.examplemod.command.DueDomainCommand;
import com.example.examplemod.command.JudgementCutCommand;
import com.example.examplemod.command.LiftCommand;
import com.example.examplemod.command.SeventhBossCommand;
import com.example.examplemod.config.ServerConfig;
import com.example.examplemod.entity.BossWarriorEntity;
import com.example.examplemod.entity.BossWarriorPatch;
import com.example.examplemod.entity.EighthBossEntity;
import com.example.examplemod.entity.EighthBossPatch;
import com.example.examplemod.entity.LesserWarriorEntity;
import com.example.examplemod.entity.LesserWarriorPatch;
import com.example.examplemod.entity.NinthBossEntity;
import com.example.examplemod.entity.NinthBossPatch;
import com.example.examplemod.entity.SeventhBossEntity;
import com.example.examplemod.entity.SeventhBossPatch;
import com.example.examplemod.gameasset.EosalSkillSlots;
import com.example.examplemod.init.ModBlocks;
import com.example.examplemod.init.ModConditions;
import com.example.examplemod.init.ModCreativeModeTabs;
import com.example.examplemod.init.ModEffects;
import com.example.examplemod.init.ModEntities;
import com.example.examplemod.init.ModItems;
import com.example.examplemod.init.ModParticles;
import com.example.examplemod.init.ModSounds;
import com.example.examplemod.network.ModNetwork;
import com.example.examplemod.skill.DueEventHandler;
import com.example.examplemod.skill.DueWaveTooltipComponent;
import com.mojang.logging.LogUtils;

import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterClientTooltipComponentFactoriesEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

import yesman.epicfight.api.client.forgeevent.PatchedRenderersEvent;
import yesman.epicfight.api.client.model.Meshes;
import yesman.epicfight.api.forgeevent.EntityPatchRegistryEvent;
import yesman.epicfight.skill.SkillSlot;
import yesman.epicfight.world.capabilities.item.WeaponCategory;

@Mod(ExampleMod.MODID)
public class ExampleMod {
    public static final String MODID = "epicfight_falling_blossom";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Every listener has to be attached here, because the mod-bus events it handles fire after
     * construction and a listener added later would miss them.
     */
    public ExampleMod(FMLJavaModLoadingContext context) {
        IEventBus modEventBus = context.getModEventBus();

        // Registered as a COMMON config under an explicit file name, so both physical sides load
        // the same toml.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, ServerConfig.SPEC, "epicfight_falling_blossom-common.toml");

        // These handlers are private and unannotated, so addListener, which infers the event type
        // from the parameter, is the only way they are reached.
        modEventBus.addListener(this::commonSetup);
        modEventBus.addListener(this::onEntityAttributeCreation);
        modEventBus.addListener(this::onEntityPatchRegistry);
        modEventBus.addListener(this::onSpawnPlacementRegister);

        // 注册实体/物品/方块等内容
        ModEntities.register(modEventBus);
        ModItems.register(modEventBus);
        ModCreativeModeTabs.register(modEventBus);
        ModBlocks.register(modEventBus);
        ModConditions.register(modEventBus);
        ModEffects.register(modEventBus);
        ModParticles.register(modEventBus);
        ModSounds.register(modEventBus);

        // 注册扩展枚举（必须在 loadEnum 之前）
        registerExtendedEnums();

        // Scans this instance for non-static @SubscribeEvent methods, which here means only
        // onPlayerTick and onRegisterCommands.
        MinecraftForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // PlayerTickEvent fires once with START and once with END each tick, on both logical
        // sides, so filtering on END runs the handler once per player per tick, after that
        // player's own update.
        if (event.phase == TickEvent.Phase.END) {
            DueEventHandler.onPlayerTick(event.player);
        }
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        // All four commands go onto the same dispatcher that the event hands over.
        DueDomainCommand.register(event.getDispatcher());
        LiftCommand.register(event.getDispatcher());
        SeventhBossCommand.register(event.getDispatcher());
        JudgementCutCommand.register(event.getDispatcher());
    }

    private void registerExtendedEnums() {
        // 注册扩展 SkillSlot 枚举
        SkillSlot.ENUM_MANAGER.registerEnumCls(MODID, EosalSkillSlots.class);
        preloadWeaponCategoryEnums();
    }

    /**
     * Forces the WeaponCategory holder classes of the optional compat mods to load, so that the
     * categories the bosses' profiles are keyed on (efn_yamato / dmc5_yamato) get registered.
     * A missing mod or an unregistered category is only logged.
     */
    private void preloadWeaponCategoryEnums() {
        preloadWeaponCategoryEnum("com.hm.efn.gameasset.EFNWeaponCategories", "Nightfall", "efn_yamato");
        preloadWeaponCategoryEnum("com.dmc.invincible_dmc.gameassets.DMCWeaponCategories", "Devil May Cry", "dmc5_yamato");
    }

    /**
     * Class.forName with initialize set to true runs the holder class's static initializers. The
     * javadoc above names those as what registers the categories. The method never throws, so mod
     * loading always continues. Example: with the Nightfall mod absent, the ClassNotFoundException
     * branch logs one error and returns without querying ENUM_MANAGER.
     */
    private void preloadWeaponCategoryEnum(String className, String categoryName, String weaponKey) {
        try {
            // The class is resolved through the loader that loaded this mod, not the thread's
            // context loader.
            Class.forName(className, true, ExampleMod.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            LOGGER.error("[Eosal] {} weapon categories not found ({}). The CE profiles keyed on '{}' will fail to load and that boss will fight bare-handed.",
                    categoryName, className, weaponKey);
            return;
        } catch (LinkageError e) {
            LOGGER.error("[Eosal] {} weapon categories could not be initialized. The CE profiles keyed on '{}' will fail to load and that boss will fight bare-handed.",
                    categoryName, weaponKey, e);
            return;
        }
        // Loading the class is not taken as proof: a null lookup by key is still reported as an
        // error, at a different level from the success message.
        if (WeaponCategory.ENUM_MANAGER.get(weaponKey) != null) {
            LOGGER.info("[Eosal] {} weapon categories loaded; '{}' is registered.", categoryName, weaponKey);
        } else {
            LOGGER.error("[Eosal] {} weapon categories loaded, but '{}' is NOT registered in WeaponCategory.ENUM_MANAGER. The CE profile keyed on it will fail to load and that boss will fight bare-handed.",
                    categoryName, weaponKey);
        }
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork defers the lambda to the main thread after the parallel setup phase.
        // loadEnum comes after registerEnumCls from the constructor, so EosalSkillSlots is
        // included.
        event.enqueueWork(() -> {
            ModNetwork.register();
            SkillSlot.ENUM_MANAGER.loadEnum();
        });
    }

    private void onEntityAttributeCreation(EntityAttributeCreationEvent event) {
        // Each of the five entity types gets the attribute builder returned by its own class's
        // static setAttributes.
        event.put(ModEntities.BOSS_WARRIOR.get(), BossWarriorEntity.setAttributes());
        event.put(ModEntities.LESSER_WARRIOR.get(), LesserWarriorEntity.setAttributes());
        event.put(ModEntities.SEVENTH_BOSS.get(), SeventhBossEntity.setAttributes());
        event.put(ModEntities.EIGHTH_BOSS.get(), EighthBossEntity.setAttributes());
        event.put(ModEntities.NINTH_BOSS.get(), NinthBossEntity.setAttributes());
    }

    private void onEntityPatchRegistry(EntityPatchRegistryEvent event) {
        // The entity argument is ignored. Every entity of this type gets a patch from the same
        // constructor.
        event.getTypeEntry().put(ModEntities.BOSS_WARRIOR.get(), entity -> BossWarriorPatch::new);
        event.getTypeEntry().put(ModEntities.LESSER_WARRIOR.get(), entity -> LesserWarriorPatch::new);
        event.getTypeEntry().put(ModEntities.SEVENTH_BOSS.get(), entity -> SeventhBossPatch::new);
        event.getTypeEntry().put(ModEntities.EIGHTH_BOSS.get(), entity -> EighthBossPatch::new);
        event.getTypeEntry().put(ModEntities.NINTH_BOSS.get(), entity -> NinthBossPatch::new);
    }

    private void onSpawnPlacementRegister(SpawnPlacementRegisterEvent event) {
        // Only the lesser warrior gets spawn rules: on-ground placement, with the heightmap
        // ignoring leaves, and the entity's own check method. REPLACE discards any placement
        // already registered for that type instead of combining with it.
        event.register(
                ModEntities.LESSER_WARRIOR.get(),
                SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                LesserWarriorEntity::checkLesserWarriorSpawnRules,
                SpawnPlacementRegisterEvent.Operation.REPLACE
        );
    }

    /**
     * value = Dist.CLIENT keeps this class from being loaded or subscribed on a dedicated server,
     * so its client-only references stay off that side.
     */
    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
    public static class ClientForgeEvents {
        @SubscribeEvent
        public static void onGatherTooltipComponents(RenderTooltipEvent.GatherComponents components) {
            // Runs whenever a tooltip gathers its components, and leaves all of the work to the
            // handler.
            DueWaveTooltipHandler.onGatherTooltipComponents(components);
        }
    }

    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {
        @SubscribeEvent
        public static void onRegisterLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions definitions) {
            // The lesser body layer is the only layer definition registered here.
            definitions.registerLayerDefinition(ArmoredWarriorModel.LESSER_LAYER,
                    ArmoredWarriorModel::createLesserBodyLayer);
        }

        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            // Deferred to the main thread like common setup. All five entity types and the duel
            // altar block entity are passed to their renderer constructors here.
            event.enqueueWork(() -> {
                EntityRenderers.m_174036_(ModEntities.BOSS_WARRIOR.get(), BossWarriorRenderer::new);
                EntityRenderers.m_174036_(ModEntities.LESSER_WARRIOR.get(), LesserWarriorRenderer::new);
                EntityRenderers.m_174036_(ModEntities.SEVENTH_BOSS.get(), SeventhBossRenderer::new);
                EntityRenderers.m_174036_(ModEntities.EIGHTH_BOSS.get(), EighthBossRenderer::new);
                EntityRenderers.m_174036_(ModEntities.NINTH_BOSS.get(), NinthBossRenderer::new);
                BlockEntityRenderers.m_173590_(ModBlocks.DUEL_ALTAR_ENTITY.get(), DuelAltarRenderer::new);
            });
        }

        @SubscribeEvent
        public static void onPatchedRenderersAdd(PatchedRenderersEvent.Add event) {
            // Only three types get Epic Fight patched renderers: boss, lesser and seventh, not
            // eighth or ninth. Each factory builds on the biped mesh and then calls initLayerLast
            // with the same context and entity type it was built with.
            event.addPatchedEntityRenderer(ModEntities.BOSS_WARRIOR.get(),
                    entityType -> new BossWarriorPatchedRenderer(Meshes.BIPED, event.getContext(), entityType).initLayerLast(event.getContext(), entityType));
            event.addPatchedEntityRenderer(ModEntities.LESSER_WARRIOR.get(),
                    entityType -> new LesserWarriorPatchedRenderer(Meshes.BIPED, event.getContext(), entityType).initLayerLast(event.getContext(), entityType));
            event.addPatchedEntityRenderer(ModEntities.SEVENTH_BOSS.get(),
                    entityType -> new SeventhBossPatchedRenderer(Meshes.BIPED, event.getContext(), entityType).initLayerLast(event.getContext(), entityType));
        }

        @SubscribeEvent
        public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
            // The three mappings come from ModKeyBindings, and they only become bindable once they
            // are registered through this event.
            event.register(ModKeyBindings.PRICE);
            event.register(ModKeyBindings.DOMAIN);
            event.register(ModKeyBindings.DEMISE);
        }

        @SubscribeEvent
        public static void onRegisterTooltipComponents(RegisterClientTooltipComponentFactoriesEvent event) {
            // Pairs the DueWaveTooltipComponent data class with the client component constructed
            // from it when a tooltip is drawn.
            event.register(DueWaveTooltipComponent.class, ClientDueWaveTooltipComponent::new);
        }

        @SubscribeEvent
        public static void onRegisterParticleProviders(RegisterParticleProvidersEvent event) {
            // registerSpriteSet makes Forge hand the Provider the sprite set loaded for this
            // particle type, so the provider is built only after the sprites exist.
            event.registerSpriteSet(ModParticles.DYNAMIC_BLACK_BLOOM_TRAIL.get(),
                    DynamicBlackBloomTrailParticle.Provider::new);
        }
    }
}
