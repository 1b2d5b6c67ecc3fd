// Stand-in for Epic Fight's Meshes: a mesh is available when assets/<ns>/<path>.json is on the class path.
package yesman.epicfight.api.client.model;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.client.mesh.HumanoidMesh;

public class Meshes {
    public static final MeshAccessor<HumanoidMesh> BIPED = MeshAccessor.create("epicfight", "entity/biped",
            loader -> loader.loadSkinnedMesh(HumanoidMesh::new));

    /** Builds a mesh from the text of its json file. */
    @FunctionalInterface
    public interface SkinnedMeshFactory<M> {
        M create(ResourceLocation location, String json, M parent, ResourceLocation texture);
    }

    /** Reads one mesh file; gives null when the file is not on the class path. */
    public record Loader(ResourceLocation location) {
        public <M> M loadSkinnedMesh(SkinnedMeshFactory<M> factory) {
            String path = "assets/" + location.getNamespace() + "/" + location.getPath() + ".json";
            try (InputStream in = Meshes.class.getClassLoader().getResourceAsStream(path)) {
                // A base mesh: no parent, and no texture of its own (the draw's render type names it).
                return in == null ? null : factory.create(location, new String(in.readAllBytes(), StandardCharsets.UTF_8), null, null);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + path, e);
            }
        }
    }

    /** Reads its mesh at each use, so it is what the class path holds then (the game reloads meshes with its resources). */
    public static final class MeshAccessor<M> implements AssetAccessor<M> {
        private final ResourceLocation location;
        private final Function<Loader, M> load;

        private MeshAccessor(ResourceLocation location, Function<Loader, M> load) {
            this.location = location;
            this.load = load;
        }

        public static <M> MeshAccessor<M> create(String namespace, String path, Function<Loader, M> load) {
            return new MeshAccessor<>(ResourceLocation.fromNamespaceAndPath(namespace, path), load);
        }

        @Override
        public M get() {
            return load.apply(new Loader(location));
        }
    }
}
