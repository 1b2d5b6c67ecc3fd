// Stand-in for Minecraft's EntityRendererProvider and its Context.
package net.minecraft.client.renderer.entity;

import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    /** create */
    EntityRenderer<T> m_174009_(Context context);

    class Context {
        private final Map<ModelLayerLocation, Supplier<LayerDefinition>> layers;
        private final ItemInHandRenderer itemInHandRenderer = new ItemInHandRenderer();

        /** Built from the layer definitions the mods registered; minecraft's own layers use the player body. */
        public Context(Map<ModelLayerLocation, Supplier<LayerDefinition>> layers) {
            this.layers = layers;
        }

        /** bakeLayer */
        public ModelPart m_174023_(ModelLayerLocation layer) {
            Supplier<LayerDefinition> definition = layers.get(layer);
            if (definition != null) {
                return definition.get().bake(layer);
            }
            // Any unregistered minecraft layer bakes as the plain player body here; Minecraft
            // bakes every vanilla layer from its own definition.
            if (!layer.model().getNamespace().equals("minecraft")) {
                throw new IllegalArgumentException("No model for layer " + layer);
            }
            return LayerDefinition.m_171565_(PlayerModel.m_170825_(CubeDeformation.f_171458_, false), 64, 64).bake(layer);
        }

        /** getItemInHandRenderer */
        public ItemInHandRenderer m_234598_() {
            return itemInHandRenderer;
        }
    }
}
