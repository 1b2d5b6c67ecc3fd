// Stand-in for Minecraft's CommandSourceStack: who runs a command, where, with what permission; keeps the chat it is sent.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final Entity entity;
    private final ServerLevel level;
    private final Vec3 position;
    private final int permissionLevel;
    private final List<Component> messages;

    public CommandSourceStack(Entity entity, ServerLevel level, Vec3 position, int permissionLevel) {
        this(entity, level, position, permissionLevel, new ArrayList<>());
    }

    private CommandSourceStack(Entity entity, ServerLevel level, Vec3 position, int permissionLevel, List<Component> messages) {
        this.entity = entity;
        this.level = level;
        this.position = position;
        this.permissionLevel = permissionLevel;
        this.messages = messages;
    }

    /** getEntity: null for the console. */
    public Entity m_81373_() {
        return entity;
    }

    /** getLevel */
    public ServerLevel m_81372_() {
        return level;
    }

    /** getPosition */
    public Vec3 m_81371_() {
        return position;
    }

    /** hasPermission */
    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    /** withEntity: same place, permission and chat, run as another entity. */
    public CommandSourceStack m_81329_(Entity entity) {
        return new CommandSourceStack(entity, level, position, permissionLevel, messages);
    }

    /** sendSuccess */
    public void m_288197_(Supplier<Component> message, boolean allowLogging) {
        messages.add(message.get());
    }

    /** sendFailure */
    public void m_81352_(Component message) {
        messages.add(message);
    }

    /** The chat sent to this source (and the sources derived from it), for the host to print. */
    public List<Component> getMessages() {
        return messages;
    }
}
