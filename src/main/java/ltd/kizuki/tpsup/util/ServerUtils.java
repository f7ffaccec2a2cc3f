/*
 * Reads the running server's tick timing, per-dimension entity and chunk counts, and JVM heap
 * figures for display. Each server-facing method fetches the server through getServer and returns
 * a neutral value (20.0 TPS, 0, or an empty collection) when none is running. TPS is derived from
 * the average tick time, and the string helpers format both to two decimals.
 */
package ltd.kizuki.tpsup.util;

import com.google.common.collect.Iterables;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

public class ServerUtils {

    /**
     * Pattern "0.00" always prints two decimals, so 19.5 becomes "19.50" and 16.666 becomes
     * "16.67".
     */
    private static final DecimalFormat FORMAT = new DecimalFormat("0.00");

    public static MinecraftServer getServer() {
        return ServerLifecycleHooks.getCurrentServer();
    }

    /**
     * TPS is 1000 divided by milliseconds per tick: an average of 62.5 ms gives 16.0, while 40 ms
     * gives 25.0, which is capped to 20.0. An average of 0.0 divides to Infinity and is also
     * capped to 20.0.
     */
    public static double getTps() {
        MinecraftServer server = getServer();
        if (server == null) return 20.0;
        double mspt = getAverageMspt();
        double tps = 1000.0 / mspt;
        return Math.min(20.0, tps); // TPS caps at 20
    }

    public static double getAverageMspt() {
        MinecraftServer server = getServer();
        if (server == null) return 0.0;
        return server.m_129903_(); // Average mspt
    }

    public static String getTpsString() {
        return FORMAT.format(getTps());
    }

    public static String getMsptString() {
        return FORMAT.format(getAverageMspt());
    }

    /**
     * Plain holder with public mutable fields, filled once per level by getWorldStats.
     */
    public static class WorldStats {
        public String dimensionName;
        public int entityCount;
        public int chunkCount;

        public WorldStats(String name, int entities, int chunks) {
            this.dimensionName = name;
            this.entityCount = entities;
            this.chunkCount = chunks;
        }
    }

    /**
     * Builds one entry per level in the order the server yields them, keyed by the level's
     * resource location string.
     */
    public static List<WorldStats> getWorldStats() {
        MinecraftServer server = getServer();
        if (server == null) return Collections.emptyList();

        List<WorldStats> stats = new ArrayList<>();
        for (ServerLevel level : server.m_129785_()) {
            String dim = level.m_46472_().m_135782_().toString();
            // Iterables.size walks the whole iterable, so the cost grows with the number of loaded
            // entities.
            int entities = Iterables.size(level.m_142646_().m_142273_());
            int chunks = level.m_7726_().m_8482_();
            stats.add(new WorldStats(dim, entities, chunks));
        }
        return stats;
    }

    /**
     * Counts entities by registry key across every level and returns the most numerous first,
     * keeping at most limit entries. A limit of 0 yields an empty map, and a negative limit makes
     * Stream.limit throw IllegalArgumentException.
     */
    public static Map<String, Integer> getTopEntities(int limit) {
        MinecraftServer server = getServer();
        if (server == null) return Collections.emptyMap();

        Map<String, Integer> counts = new HashMap<>();
        for (ServerLevel level : server.m_129785_()) {
            for (Entity entity : level.m_142646_().m_142273_()) {
                String key = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_()).toString();
                counts.put(key, counts.getOrDefault(key, 0) + 1);
            }
        }

        // Keys are already unique, so the merge function never runs. LinkedHashMap keeps the
        // descending order; entries with equal counts keep the order the HashMap happened to give
        // them.
        return counts.entrySet().stream()
            .sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
            .limit(limit)
            .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue,
                                      (e1, e2) -> e1, LinkedHashMap::new));
    }

    /**
     * Sums the same per-level entity count that getWorldStats reports, over all levels.
     */
    public static int getTotalEntities() {
        MinecraftServer server = getServer();
        if (server == null) return 0;

        AtomicInteger count = new AtomicInteger();
        for (ServerLevel level : server.m_129785_()) {
            count.addAndGet(Iterables.size(level.m_142646_().m_142273_()));
        }
        return count.get();
    }

    /**
     * Sums the same per-level chunk count that getWorldStats reports.
     */
    public static int getTotalChunks() {
        MinecraftServer server = getServer();
        if (server == null) return 0;

        AtomicInteger count = new AtomicInteger();
        for (ServerLevel level : server.m_129785_()) {
            count.addAndGet(level.m_7726_().m_8482_());
        }
        return count.get();
    }

    // Java Heap

    public static long getUsedMemory() {
        // Heap in use, in bytes, within the currently allocated heap. This can be well below
        // getMaxMemory, because the allocated heap grows toward that limit.
        return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
    }

    public static long getTotalMemory() {
        return Runtime.getRuntime().totalMemory();
    }

    public static long getMaxMemory() {
        return Runtime.getRuntime().maxMemory();
    }
}
