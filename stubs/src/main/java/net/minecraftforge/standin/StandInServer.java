// Stand-in for Forge's loader and a dedicated server: loads one @Mod class, fires Forge's events in order, runs a flat world and reads commands.
package net.minecraftforge.standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

import yesman.epicfight.main.EpicFightMod;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;

public final class StandInServer {
    private static final Pattern SELECTOR = Pattern.compile("@e\\[type=([a-z0-9_.:/-]+)]");
    private static StandInServer shared;

    public final IEventBus modBus = new EventBus();
    public final Object mod;
    public final List<Class<?>> subscribers = new ArrayList<>();
    public final List<SpawnPlacementRegisterEvent.Entry> spawnPlacements;
    public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    public final ServerLevel level = new ServerLevel();
    public final LocalPlayer player = new LocalPlayer(level);

    private StandInServer(Class<?> modClass) throws ReflectiveOperationException {
        String modId = modClass.getAnnotation(Mod.class).value();
        List<String> listed = listedModIds(modClass.getClassLoader());
        if (!listed.contains(modId)) {
            throw new IllegalStateException("Mod id '" + modId + "' of " + modClass.getName() + " is not listed in META-INF/mods.toml " + listed);
        }
        EpicFightMod.init(modBus);
        // Only a constructor taking FMLJavaModLoadingContext is looked up; Forge can also build a
        // mod through a no-argument constructor.
        mod = modClass.getConstructor(FMLJavaModLoadingContext.class).newInstance(new FMLJavaModLoadingContext(modBus));
        for (Class<?> subscriber : findSubscribers(modClass)) {
            // Every subscriber is registered whatever its value dists are, where Forge skips
            // subscribers whose dists exclude the running side.
            Mod.EventBusSubscriber.Bus bus = subscriber.getAnnotation(Mod.EventBusSubscriber.class).bus();
            (bus == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(subscriber);
            subscribers.add(subscriber);
        }
        for (IForgeRegistry<?> registry : ForgeRegistries.ALL) {
            modBus.post(new RegisterEvent(registry));
        }
        EntityAttributeCreationEvent attributes = new EntityAttributeCreationEvent();
        modBus.post(attributes);
        attributes.getAttributes().forEach(DefaultAttributes::put);
        SpawnPlacementRegisterEvent placements = new SpawnPlacementRegisterEvent();
        modBus.post(placements);
        spawnPlacements = placements.getEntries();
        EpicFightCapabilities.firePatchRegistryEvent(modBus);
        FMLCommonSetupEvent commonSetup = new FMLCommonSetupEvent();
        modBus.post(commonSetup);
        // Enqueued work runs right after its event on this one thread; Forge dispatches setup
        // events to mods in parallel and runs the enqueued work after that.
        commonSetup.runEnqueuedWork();
        // Client setup and client registration run on this server too, where a Forge dedicated
        // server never fires them.
        FMLClientSetupEvent clientSetup = new FMLClientSetupEvent();
        modBus.post(clientSetup);
        clientSetup.runEnqueuedWork();
        StandInClient.registerClient(modBus);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        player.m_7678_(0.5D, Level.FLOOR_TOP + 1, 0.5D, 0.0F, 0.0F);
        level.m_7967_(player);
        new Minecraft(new ClientLevel(level), player);
    }

    /** The one server a JVM can hold: Forge's buses and registries are global. */
    public static synchronized StandInServer shared(String modClassName) throws ReflectiveOperationException {
        if (shared == null) {
            shared = new StandInServer(Class.forName(modClassName));
        }
        return shared;
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = shared(args[0]);
        server.summary().forEach(System.out::println);
        MixinAgent.ERRORS.forEach(error -> System.out.println("mixin error: " + error));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            if (!line.isBlank()) {
                System.out.println("> " + line);
                server.run(line.trim()).forEach(out -> System.out.println("  " + out));
            }
        }
    }

    private static List<String> listedModIds(ClassLoader loader) {
        List<String> ids = new ArrayList<>();
        try (InputStream toml = loader.getResourceAsStream("META-INF/mods.toml")) {
            if (toml != null) {
                // Mod ids come from a line regex rather than a TOML parser, so only a modId line
                // with a double-quoted value counts.
                Matcher matcher = Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"([^\"]+)\"").matcher(new String(toml.readAllBytes(), StandardCharsets.UTF_8));
                while (matcher.find()) {
                    ids.add(matcher.group(1));
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return ids;
    }

    /** Classes annotated @Mod.EventBusSubscriber in the mod's package tree; mixin packages are never loaded. */
    private static List<Class<?>> findSubscribers(Class<?> modClass) throws ClassNotFoundException {
        // Only the mod class's package tree is listed, and its classes are loaded to read
        // annotations; Forge takes subscribers from the whole mod file's scan data without loading
        // classes.
        String packagePath = modClass.getPackageName().replace('.', '/');
        URL location = modClass.getProtectionDomain().getCodeSource().getLocation();
        List<String> names = new ArrayList<>();
        try {
            File file = new File(location.toURI());
            if (file.isDirectory()) {
                try (Stream<Path> walk = Files.walk(file.toPath().resolve(packagePath))) {
                    walk.map(path -> file.toPath().relativize(path).toString().replace(File.separatorChar, '/')).forEach(names::add);
                }
            } else {
                try (JarFile jar = new JarFile(file)) {
                    jar.stream().map(entry -> entry.getName()).filter(name -> name.startsWith(packagePath)).forEach(names::add);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot list " + location, e);
        }
        List<Class<?>> found = new ArrayList<>();
        for (String name : names) {
            if (name.endsWith(".class") && !name.contains("/mixin/")) {
                Class<?> type = Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, modClass.getClassLoader());
                if (type.isAnnotationPresent(Mod.EventBusSubscriber.class)) {
                    found.add(type);
                }
            }
        }
        return found;
    }

    /** What the mod registered, for the console. */
    public List<String> summary() {
        List<String> lines = new ArrayList<>();
        for (Map.Entry<ResourceLocation, EntityType<?>> entry : ForgeRegistries.ENTITY_TYPES.getEntries()) {
            AttributeSupplier supplier = DefaultAttributes.m_22301_(entry.getValue()) ? DefaultAttributes.m_22297_(entry.getValue()) : null;
            lines.add("entity type " + entry.getKey() + (supplier == null ? "" : " max health " + supplier.baseValue(Attributes.f_22276_)));
        }
        for (Map.Entry<ResourceLocation, Item> entry : ForgeRegistries.ITEMS.getEntries()) {
            lines.add("item " + entry.getKey());
        }
        for (Map.Entry<ResourceLocation, CreativeModeTab> entry : ForgeRegistries.CREATIVE_MODE_TABS.getEntries()) {
            CreativeModeTab tab = entry.getValue();
            lines.add("creative tab " + entry.getKey() + " \"" + tab.getTitle().getString() + "\" icon "
                    + ForgeRegistries.ITEMS.getKey(tab.getIcon().m_41720_()));
            tab.getDisplayItems().forEach(stack -> lines.add("  " + ForgeRegistries.ITEMS.getKey(stack.m_41720_())));
        }
        for (CommandNode<CommandSourceStack> command : dispatcher.getRoot().getChildren()) {
            lines.add("command /" + command.getName());
        }
        EntityRenderers.PROVIDERS.keySet().forEach(type -> lines.add("renderer " + EntityType.m_20613_(type)));
        StandInClient.keyMappings.mappings.forEach(key -> lines.add("key mapping " + key));
        return lines;
    }

    /** Runs one console line as the player and returns what it printed. */
    public List<String> run(String line) {
        List<String> out = new ArrayList<>();
        CommandSourceStack source = new CommandSourceStack(player, level, 2);
        try {
            run(line, source, out);
        } catch (CommandSyntaxException | IllegalArgumentException e) {
            out.add("error: " + e.getMessage());
        }
        level.events.forEach(event -> out.add(event));
        level.events.clear();
        return out;
    }

    private void run(String line, CommandSourceStack source, List<String> out) throws CommandSyntaxException {
        // Several vanilla commands are parsed by hand in just the forms below, and only other
        // words reach the Brigadier dispatcher; vanilla parses them all through Brigadier.
        String[] words = line.split(" +");
        switch (words[0]) {
            case "summon" -> {
                EntityType<?> type = entityType(words[1]);
                Entity entity = type.m_20615_(level);
                // Coordinates must be plain numbers, unlike vanilla summon; a ~ makes parseDouble
                // throw NumberFormatException, which is an IllegalArgumentException that run
                // reports as an error.
                entity.m_7678_(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]), 0.0F, 0.0F);
                if (entity instanceof Mob mob) {
                    mob.m_6518_(level, new DifficultyInstance(), MobSpawnType.COMMAND, null, null);
                }
                level.m_7967_(entity);
                out.add("Summoned new " + words[1]);
            }
            case "execute" -> {
                if (words.length < 5 || !words[1].equals("as") || !words[3].equals("run")) {
                    throw new IllegalArgumentException("usage: execute as @e[type=<id>] run <command>");
                }
                Entity entity = select(words[2], source);
                String rest = String.join(" ", Arrays.copyOfRange(words, 4, words.length));
                run(rest, source.m_81329_(entity), out);
            }
            case "tick" -> {
                int count = Integer.parseInt(words[1]);
                for (int i = 0; i < count; i++) {
                    // Each tick posts only the player's start and end events around one level
                    // tick; Forge's server also posts server and level tick events.
                    MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
                    level.m_8793_(() -> true);
                    MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
                }
                out.add("Ticked " + count);
            }
            case "damage" -> {
                LivingEntity target = (LivingEntity) select(words[1], source);
                boolean hurt = target.m_6469_(level.m_269111_().m_269075_(player), Float.parseFloat(words[2]));
                out.add((hurt ? "Applied " : "Refused ") + words[2] + " damage; health " + target.m_21223_() + "/" + target.m_21233_());
            }
            case "setblock" -> {
                BlockPos pos = new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
                // Only the two ids below are known, where vanilla setblock takes any block state.
                switch (words[4]) {
                    case "minecraft:stone" -> level.m_46597_(pos, Blocks.f_50069_.m_49966_(), 3);
                    case "minecraft:air" -> level.m_46597_(pos, Blocks.f_50016_.m_49966_(), 3);
                    default -> throw new IllegalArgumentException("Unknown block " + words[4]);
                }
                out.add("Changed the block at " + pos);
            }
            case "data" -> {
                if (words.length < 4 || !words[1].equals("get") || !words[2].equals("entity")) {
                    throw new IllegalArgumentException("usage: data get entity @e[type=<id>]");
                }
                Entity entity = select(words[3], source);
                out.add(java.util.Objects.<Object>requireNonNullElse(EntityType.m_20613_(entity.m_6095_()), entity.m_6095_()) + " has the following entity data: " + entity.m_20240_(new CompoundTag()));
                if (entity instanceof LivingEntity living) {
                    out.add("health " + living.m_21223_() + "/" + living.m_21233_());
                }
            }
            case "render" -> out.addAll(StandInClient.renderFrame(level.getAllEntities()));
            default -> out.add("Result: " + dispatcher.execute(line, source));
        }
    }

    private EntityType<?> entityType(String id) {
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(ResourceLocation.parse(id));
        if (type == null) {
            throw new IllegalArgumentException("Unknown entity type " + id);
        }
        return type;
    }

    /** The source's own entity for @s, else the first live entity matching @e[type=<id>]. */
    public Entity select(String selector, CommandSourceStack source) {
        if (selector.equals("@s") && source.m_81373_() != null) {
            return source.m_81373_();
        }
        Matcher matcher = SELECTOR.matcher(selector);
        if (!matcher.matches()) {
            throw new IllegalArgumentException("Unknown selector " + selector + " (use @s or @e[type=<id>])");
        }
        EntityType<?> type = entityType(matcher.group(1));
        // Only the first live match in the level's list is returned, where vanilla @e selects
        // every match.
        return level.getAllEntities().stream().filter(entity -> entity.m_6095_() == type && entity.m_6084_()).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("No entity was found"));
    }
}
