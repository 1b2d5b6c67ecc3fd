// Stand-in for Forge's RegisterParticleProvidersEvent: sprite sets come from assets/<ns>/particles/<path>.json.
package net.minecraftforge.client.event;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Builds each sprite-set provider at once from the particle's JSON on the classpath and records
 * its sprites, where Forge hands the registration to the particle engine to fill on resource
 * reload.
 */
public class RegisterParticleProvidersEvent extends Event {
    private static final Pattern TEXTURES = Pattern.compile("\"textures\"\\s*:\\s*\\[([^\\]]*)\\]");
    private static final Pattern NAME = Pattern.compile("\"([^\"]+)\"");
    /** The registered providers by particle type. */
    public final Map<ParticleType<?>, ParticleProvider<?>> providers = new LinkedHashMap<>();
    /** The sprites each provider was given. */
    public final Map<ParticleType<?>, List<TextureAtlasSprite>> sprites = new LinkedHashMap<>();

    public <T extends ParticleOptions> void registerSpriteSet(ParticleType<T> type, ParticleEngine.SpriteParticleRegistration<T> registration) {
        List<TextureAtlasSprite> set = readSprites(ForgeRegistries.PARTICLE_TYPES.getKey(type));
        sprites.put(type, set);
        // Each call picks one recorded sprite uniformly at random, with the index bounded by the
        // set's size.
        providers.put(type, registration.m_107419_(random -> set.get(random.m_188503_(set.size()))));
    }

    /** The textures the particle definition lists; none when it is missing. */
    private static List<TextureAtlasSprite> readSprites(ResourceLocation id) {
        List<TextureAtlasSprite> set = new ArrayList<>();
        String path = "assets/" + id.getNamespace() + "/particles/" + id.getPath() + ".json";
        try (InputStream in = RegisterParticleProvidersEvent.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                return set;
            }
            Matcher textures = TEXTURES.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (textures.find()) {
                Matcher name = NAME.matcher(textures.group(1));
                while (name.find()) {
                    String[] parts = name.group(1).split(":", 2);
                    // A name without a namespace, such as "portal", gets minecraft; "mod:spark"
                    // splits at the first colon.
                    set.add(new TextureAtlasSprite(parts.length == 2 ? ResourceLocation.fromNamespaceAndPath(parts[0], parts[1])
                            : ResourceLocation.fromNamespaceAndPath("minecraft", parts[0])));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + path, e);
        }
        return set;
    }
}
