// Stand-in for Minecraft's MeshDefinition: names the body it describes.
package net.minecraft.client.model.geom.builders;

public record MeshDefinition(String body, CubeDeformation deformation) {
}
