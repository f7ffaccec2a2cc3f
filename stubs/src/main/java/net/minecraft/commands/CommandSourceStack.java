// Stand-in for Minecraft's CommandSourceStack: who runs a command, the console or a player.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final int permissionLevel;

    /** The console (no player) has level 4; a player has 4 when an operator, else 0. */
    public CommandSourceStack(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
        // Every operator gets level 4 here, whatever op level the server would give it.
        this.permissionLevel = player == null || player.isOp() ? 4 : 0;
    }

    /** hasPermission(level) */
    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    /** sendSuccess(message, broadcast): a broadcast also reaches the other operators and the console */
    public void m_288197_(Supplier<Component> message, boolean broadcast) {
        Component text = message.get();
        send(text);
        if (broadcast) {
            Component notice = Component.m_237113_("[" + (player == null ? "Server" : player.m_6302_()) + ": " + text.getString() + "]");
            server.m_6846_().m_11314_().stream().filter(op -> op != player && op.isOp()).forEach(op -> op.m_240418_(notice, false));
            if (player != null) {
                Main.show("", notice);
            }
        }
    }

    /** sendFailure(message) */
    public void m_81352_(Component message) {
        send(message);
    }

    /** getEntity() */
    public Entity m_81373_() {
        return player;
    }

    /** getServer() */
    public MinecraftServer m_81377_() {
        return server;
    }

    private void send(Component message) {
        if (player == null) {
            Main.show("", message);
        } else {
            player.m_240418_(message, false);
        }
    }
}
