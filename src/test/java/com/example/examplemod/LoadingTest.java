/*
 * Checks what constructing ExampleMod sets up on the shared server from Host: the common config,
 * the deferred registers attached to the mod bus, the skill slot enum, the network channel and the
 * root commands. It then checks each entity type's size, tracking, health and patch, the lesser
 * warrior's spawn rule, the spawn eggs, the items and the creative tab. Last, it checks the log
 * lines of the weapon category preload, which runs in a class loader of its own. Every test starts
 * from Host.reset, so entities and blocks left by one test don't reach the next.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.*;

import com.example.examplemod.config.ServerConfig;
import com.example.examplemod.entity.*;
import com.example.examplemod.gameasset.EosalSkillSlots;
import com.example.examplemod.init.*;
import com.example.examplemod.network.ModNetwork;
import com.example.examplemod.skill.DueBookItem;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.tree.CommandNode;
import java.io.*;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.*;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import yesman.epicfight.skill.SkillSlot;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.EntityPatch;
import yesman.epicfight.world.capabilities.item.WeaponCategory;

class LoadingTest {
    /**
     * Entity type paths in the order that the per-type arrays and the creative tab listing follow,
     * so index i of health and patches belongs to TYPES[i].
     */
    private static final String[] TYPES = {"boss_warrior", "lesser_warrior", "seventh_boss", "eighth_boss", "ninth_boss"};

    @BeforeEach
    void reset() { Host.reset(); }

    /**
     * Finds entries only under ExampleMod.MODID, by path alone.
     */
    private static <T> T get(IForgeRegistry<T> registry, String path) {
        return registry.getValue(ResourceLocation.fromNamespaceAndPath(ExampleMod.MODID, path));
    }

    @Test
    void loadingRegistersConfigRegistersEnumsHandlersAndNetwork() {
        // Boots the shared host if no test has done so, so the checks below see ExampleMod
        // constructed.
        Host.server();
        // The config must be COMMON, built from ServerConfig.SPEC and named exactly as shown; any
        // other spec or file name fails.
        assertTrue(ModLoadingContext.get().getConfigs().stream().anyMatch(c -> c.getType() == ModConfig.Type.COMMON
                && c.getSpec() == ServerConfig.SPEC && c.getFileName().equals("epicfight_falling_blossom-common.toml")));
        // Every listed register is checked, including the empty ones. One left unattached would
        // accept the late entry, and assertThrows would fail.
        for (DeferredRegister<?> register : List.of(ModEntities.ENTITIES, ModItems.ITEMS, ModCreativeModeTabs.CREATIVE_MODE_TABS,
                ModBlocks.BLOCKS, ModBlocks.BLOCK_ENTITIES, ModConditions.CONDITIONS, ModEffects.MOB_EFFECTS,
                ModParticles.PARTICLE_TYPES, ModSounds.SOUND_EVENTS)) {
            // attached to the mod bus: it has seen its RegisterEvent and takes no late entry
            assertThrows(IllegalStateException.class, () -> register.register("late", () -> null));
        }
        // The enum manager must have loaded EosalSkillSlots even though it declares no constants.
        assertTrue(SkillSlot.ENUM_MANAGER.loadedClasses().contains(EosalSkillSlots.class));
        // The channel under MODID:main must be the very object in ModNetwork.CHANNEL;
        // requireNonNull fails first if register never ran.
        assertSame(NetworkRegistry.getChannels().get(ResourceLocation.fromNamespaceAndPath(ExampleMod.MODID, "main")), Objects.requireNonNull(ModNetwork.CHANNEL));
        // A fresh dispatcher, so only the commands that handlers add for this event appear.
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        // Compared as sets: order is ignored, but an extra or missing root command fails.
        assertEquals(Set.of("eosal_jc", "eosal_lift", "eosal_boss"),
                Set.copyOf(dispatcher.getRoot().getChildren().stream().map(CommandNode::getName).toList()));
    }

    @Test
    void entityTypesGetTheirAttributesPatchesAndSpawnRule() {
        // Expected max health per type, in TYPES order: 20 for each warrior, then 520, 500 and
        // 460.
        float[] health = {20, 20, 520, 500, 460};
        Class<?>[] patches = {BossWarriorPatch.class, LesserWarriorPatch.class, SeventhBossPatch.class, EighthBossPatch.class, NinthBossPatch.class};
        for (int i = 0; i < TYPES.length; i++) {
            EntityType<?> type = get(ForgeRegistries.ENTITY_TYPES, TYPES[i]);
            // Every type must share these dimensions, tracking values and the MONSTER category;
            // the type path is the failure message.
            assertEquals(List.of(0.8F, 1.8F, 64, 3, MobCategory.MONSTER),
                    List.of(type.m_20678_(), type.m_20679_(), type.m_20681_(), type.m_20683_(), type.m_20674_()), TYPES[i]);
            // Summons are spread along x at 4.5 blocks per index (0, 4.5, 9, 13.5, 18) so they
            // don't stack.
            LivingEntity entity = Host.summon(TYPES[i], 4.5 * i, 6.5);
            assertEquals(health[i], entity.m_21233_(), TYPES[i]);
            // Compares exact classes, so a subclass of the expected patch fails.
            assertSame(patches[i], EpicFightCapabilities.getEntityPatch(entity, EntityPatch.class).getClass(), TYPES[i]);
        }
        // Takes the first placement recorded for the lesser warrior; orElseThrow fails if none was
        // registered.
        SpawnPlacementRegisterEvent.Entry rule = Host.server().spawnPlacements.stream()
                .filter(entry -> entry.type() == ModEntities.LESSER_WARRIOR.get()).findFirst().orElseThrow();
        assertEquals(List.of(SpawnPlacements.Type.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, SpawnPlacementRegisterEvent.Operation.REPLACE),
                List.of(rule.placementType(), rule.heightmap(), rule.operation()));
        @SuppressWarnings("unchecked")
        SpawnPlacements.SpawnPredicate<LesserWarriorEntity> rulePredicate = (SpawnPlacements.SpawnPredicate<LesserWarriorEntity>) rule.predicate();
        // A fixed seed of 7 makes any random draw in the predicate the same on every run.
        RandomSource random = RandomSource.m_216335_(7L);
        // Asks the rule whether a lesser warrior may spawn naturally at the given position.
        Predicate<BlockPos> spawns = pos -> rulePredicate.m_217080_(ModEntities.LESSER_WARRIOR.get(), Host.level(), MobSpawnType.NATURAL, pos, random);
        // Both positions sit one above FLOOR_TOP, on the floor that Host.reset laid, two blocks
        // apart on z.
        BlockPos ground = new BlockPos(0, Level.FLOOR_TOP + 1, 0), open = new BlockPos(0, Level.FLOOR_TOP + 1, 2);
        try {
            // After the reset, this spot is refused.
            assertFalse(spawns.test(ground));
            // Placing the floor block at ground.m_6630_(3) turns the same check true.
            Host.level().m_46597_(ground.m_6630_(3), Blocks.f_50069_.m_49966_(), 3);
            assertTrue(spawns.test(ground));
            // After the level value is set to 18000, the uncovered spot at z = 2 passes, but its
            // m_6630_(4) offset does not.
            Host.level().m_8615_(18000L);
            assertTrue(spawns.test(open));
            assertFalse(spawns.test(open.m_6630_(4)));
        } finally {
            // Runs even when an assertion fails, putting the value back to 6000 so later tests
            // don't start from 18000.
            Host.level().m_8615_(6000L);
        }
    }

    @Test
    void spawnEggsSpawnTheirTypeAndTheTabListsTheSevenItems() {
        // Each egg is used from the main hand on a block at x = 4*i, z = 5, at floor level.
        for (int i = 0; i < TYPES.length; i++) {
            Item egg = get(ForgeRegistries.ITEMS, TYPES[i] + "_spawn_egg");
            BlockPos clicked = new BlockPos(4 * i, Level.FLOOR_TOP, 5);
            assertEquals(InteractionResult.SUCCESS, egg.m_6225_(new net.minecraft.world.item.context.UseOnContext(Host.level(), Host.player(), InteractionHand.MAIN_HAND, new ItemStack(egg), clicked)));
            // The newest entity in the level's list is taken as the one the egg spawned.
            Entity spawned = Host.level().getAllEntities().get(Host.level().getAllEntities().size() - 1);
            assertSame(get(ForgeRegistries.ENTITY_TYPES, TYPES[i]), spawned.m_6095_());
            // The spawned entity must stand at clicked.m_7494_() of the clicked block.
            assertEquals(clicked.m_7494_(), spawned.m_20183_());
        }
        assertInstanceOf(DueBookItem.class, get(ForgeRegistries.ITEMS, "due_book"));
        assertEquals(1, get(ForgeRegistries.ITEMS, "final_flower_court").m_41459_());
        CreativeModeTab tab = get(ForgeRegistries.CREATIVE_MODE_TABS, "luoying_tab");
        // The expected title includes formatting codes and is compared as a literal string.
        assertEquals("§c§lFalling Blossom", tab.getTitle().getString());
        assertSame(ModItems.DUE_BOOK.get(), tab.getIcon().m_41720_());
        // The tab must list exactly the five spawn eggs in TYPES order, then due_book and
        // final_flower_court: seven items, order included.
        assertEquals(Stream.concat(Arrays.stream(TYPES).map(type -> type + "_spawn_egg"), Stream.of("due_book", "final_flower_court")).toList(),
                tab.getDisplayItems().stream().map(stack -> ForgeRegistries.ITEMS.getKey(stack.m_41720_()).getPath()).toList());
    }

    @Test
    void weaponCategoryPreloadLogsRegisteredOrTheError() throws Exception {
        // Class names of two optional weapon category holders, named only as strings so this test
        // doesn't need them on its own path.
        String dmc = "com.dmc.invincible_dmc.gameassets.DMCWeaponCategories", efn = "com.hm.efn.gameasset.EFNWeaponCategories";
        // First run: nothing is hidden, and WeaponCategory and both holders are loaded fresh. mod
        // is the logger prefix that each expected line carries after its level.
        String log = construct(Set.of(), Set.of(WeaponCategory.class.getName(), dmc, efn)), mod = " com.example.examplemod.ExampleMod - [Eosal] ";
        // With both holders present and fresh, each reports its key as registered.
        assertTrue(log.contains("INFO" + mod + "Nightfall weapon categories loaded; 'efn_yamato' is registered."), log);
        assertTrue(log.contains("INFO" + mod + "Devil May Cry weapon categories loaded; 'dmc5_yamato' is registered."), log);
        // Nightfall hidden; the DMC holder, loaded before, registered its key in another manager than the one read here
        log = construct(Set.of(efn), Set.of(WeaponCategory.class.getName()));
        // With the Nightfall holder hidden, the preload logs it as not found and names the class.
        assertTrue(log.contains("ERROR" + mod + "Nightfall weapon categories not found (" + efn + ")."), log);
        assertTrue(log.contains("ERROR" + mod + "Devil May Cry weapon categories loaded, but 'dmc5_yamato' is NOT registered"), log);
    }

    /** Constructs ExampleMod in a loader of its own (with fresh Forge/Epic Fight globals) and returns what it logged. */
    private static String construct(Set<String> hidden, Set<String> fresh) throws Exception {
        // These classes are always defined anew in the child loader, so the constructed mod gets
        // its own Forge bus, loading context and skill slot manager, not the ones the shared host
        // already filled.
        Set<String> own = Set.of(MinecraftForge.class.getName(), ModLoadingContext.class.getName(), SkillSlot.class.getName());
        // Loads child-first only for selected names; every other class comes from the parent.
        ClassLoader loader = new ClassLoader(LoadingTest.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // A hidden name fails as if the class were absent, before any parent lookup, so
                // the mod sees an optional dependency as missing.
                if (hidden.contains(name)) throw new ClassNotFoundException(name);
                // Anything outside the mod package and the own and fresh sets is delegated, so it
                // is shared with the tests.
                if (!name.startsWith("com.example.examplemod.") && !own.contains(name) && !fresh.contains(name)) {
                    return super.loadClass(name, resolve);
                }
                // The per-name lock and findLoadedClass keep a class from being defined twice in
                // this loader, which would throw a LinkageError.
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    if (loaded != null) return loaded;
                    // Reads the class bytes through the parent's resources and defines them here,
                    // so their static state starts empty.
                    try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                        byte[] bytes = in.readAllBytes();
                        return defineClass(name, bytes, 0, bytes.length);
                    } catch (IOException e) {
                        // An unreadable class surfaces as ClassNotFoundException, with the IO
                        // error as its cause.
                        throw new ClassNotFoundException(name, e);
                    }
                }
            }
        };
        // The log lines are read from System.out, so output goes into a buffer while the mod is
        // constructed.
        PrintStream out = System.out;
        var log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            // Initializes ExampleMod through the child loader and constructs it with a context on
            // a new event bus, so its registers attach there and not to the host's bus.
            Class.forName(ExampleMod.class.getName(), true, loader).getConstructor(FMLJavaModLoadingContext.class)
                    .newInstance(new FMLJavaModLoadingContext(new EventBus()));
        } finally {
            // Restored in finally, so a throwing constructor doesn't leave System.out redirected
            // for later tests.
            System.setOut(out);
        }
        // Returns everything printed, all levels together, for substring checks.
        return log.toString();
    }
}
