// Stand-in for Minecraft's ServerPlayer: a player entity whose messages are printed as "[Name] text".
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.registries.ForgeRegistries;

public class ServerPlayer extends Entity {
    /** latency in ms */
    public int f_8943_;
    /** connection */
    public ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl(this);
    private final String name;
    private final boolean op;

    public ServerPlayer(String name, int latency, boolean op) {
        super(ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("minecraft:player")));
        this.name = name;
        this.f_8943_ = latency;
        this.op = op;
    }

    /** sendSystemMessage(message, overlay): true puts it on the action bar */
    public void m_240418_(Component message, boolean actionBar) {
        // Shown locally, not sent over the connection as in Minecraft.
        Main.show("[" + name + (actionBar ? " action bar] " : "] "), message);
    }

    /** getScoreboardName() */
    public String m_6302_() {
        return name;
    }

    public boolean isOp() {
        return op;
    }
}
