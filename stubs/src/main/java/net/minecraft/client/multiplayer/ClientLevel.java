// Stand-in for Minecraft's ClientLevel: a client view sharing the server level's entities and blocks.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(ServerLevel mirrored) {
        super(mirrored);
    }
}
