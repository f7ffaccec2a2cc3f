// Stand-in for Minecraft's MinecraftServer: its levels, players, scoreboard and tick times.
package net.minecraft.server;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer {
    private final List<ServerLevel> levels;
    private final PlayerList playerList = new PlayerList();
    private final Scoreboard scoreboard = new Scoreboard();
    private final double[] tickTimes = new double[100];
    private int tickCount;

    public MinecraftServer(List<ServerLevel> levels) {
        this.levels = levels;
    }

    /** Runs one tick that took the given time. */
    public void tick(double millis) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        tickTimes[tickCount++ % tickTimes.length] = millis;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    /** getAverageTickTime(): ms over the last 100 ticks, ticks not yet run counting as 0 */
    public float m_129903_() {
        double sum = 0;
        for (double time : tickTimes) {
            sum += time;
        }
        return (float) (sum / tickTimes.length);
    }

    /** getAllLevels() */
    public Iterable<ServerLevel> m_129785_() {
        return levels;
    }

    /** getPlayerList() */
    public PlayerList m_6846_() {
        return playerList;
    }

    /** getScoreboard() */
    public Scoreboard m_129896_() {
        return scoreboard;
    }

    /**
     * Takes a ResourceLocation here, unlike Minecraft, whose getLevel takes a ResourceKey; an
     * unknown dimension gives null in both.
     */
    public ServerLevel getLevel(ResourceLocation dimension) {
        return levels.stream().filter(level -> level.m_46472_().m_135782_().equals(dimension)).findFirst().orElse(null);
    }
}
