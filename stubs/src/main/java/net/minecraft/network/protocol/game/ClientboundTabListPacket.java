// Stand-in for Minecraft's ClientboundTabListPacket: the tab list's header and footer.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;

public record ClientboundTabListPacket(Component header, Component footer) {
}
