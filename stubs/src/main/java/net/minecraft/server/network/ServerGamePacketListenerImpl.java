// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's connection, which prints what it is sent.
package net.minecraft.server.network;

import net.minecraft.network.protocol.game.ClientboundTabListPacket;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    private final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    /** send(packet) */
    public void m_9829_(ClientboundTabListPacket packet) {
        // Prints the footer; sends nothing.
        Main.show("[" + player.m_6302_() + " tab footer] ", packet.footer());
    }
}
