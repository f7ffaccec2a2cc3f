// Stand-in for Minecraft's PlayerList: the players online.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    /** getPlayers() */
    public List<ServerPlayer> m_11314_() {
        return players;
    }

    /** broadcastSystemMessage(message, overlay): every player gets it, and the console logs it. */
    public void m_240416_(Component message, boolean overlay) {
        Main.show("", message);
        players.forEach(player -> player.m_240418_(message, overlay));
    }

    public ServerPlayer getPlayerByName(String name) {
        return players.stream().filter(player -> player.m_6302_().equalsIgnoreCase(name)).findFirst().orElse(null);
    }
}
