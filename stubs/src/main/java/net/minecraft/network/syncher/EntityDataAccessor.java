// Stand-in for Minecraft's EntityDataAccessor: a synced value's id and serializer.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
