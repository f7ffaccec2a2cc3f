/*
 * Counts server ticks and, every 20th tick, refreshes four displays, each gated by its own
 * TpsupConfig setting: a colored TPS/MSPT/ping message per player, a ping scoreboard objective, a
 * memory line in the tab list footer, and a chat alert when TPS falls under the configured
 * threshold. ServerUtils supplies the metrics and LangUtils the localized text. The static
 * tickCounter drives both the 20-tick cadence and the alert's own 400-tick gate.
 */
package ltd.kizuki.tpsup.handler;

import ltd.kizuki.tpsup.config.TpsupConfig;
import ltd.kizuki.tpsup.util.LangUtils;
import ltd.kizuki.tpsup.util.ServerUtils;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.protocol.game.ClientboundTabListPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.scores.criteria.ObjectiveCriteria;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

@Mod.EventBusSubscriber(modid = "tpsup", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class TickHandler {
    /**
     * Counts END-phase ticks seen while a server exists; it is never reset and is also read by
     * handleLowTpsAlert.
     */
    private static int tickCounter = 0;
    private static final String PING_OBJECTIVE = "tpsup_ping";

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // ServerTickEvent fires in both START and END phases; keeping only END makes each game
        // tick count once.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) {
            return;
        }

        // Incremented only after both checks pass, so ticks without a server are not counted.
        tickCounter++;
        
        // Run updates once per second (20 ticks)
        if (tickCounter % 20 == 0) {
            handleActionBar(server);
            handleNameplate(server);
            handleTabRam(server);
            handleLowTpsAlert(server);
        }
    }

    private static void handleActionBar(MinecraftServer server) {
        if (!TpsupConfig.COMMON.enableActionBar.get()) {
            return;
        }

        double tps = ServerUtils.getTps();
        double mspt = ServerUtils.getAverageMspt();
        
        // Examples: TPS 19.2 is green, 16 yellow, 12 red; MSPT 45 is yellow, 50 exactly still
        // yellow, 50.1 red.
        ChatFormatting tpsColor = tps >= 18 ? ChatFormatting.GREEN : (tps >= 15 ? ChatFormatting.YELLOW : ChatFormatting.RED);
        ChatFormatting msptColor = mspt <= 40 ? ChatFormatting.GREEN : (mspt <= 50 ? ChatFormatting.YELLOW : ChatFormatting.RED);

        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            int ping = player.f_8943_;
            // Ping color is picked per player, unlike TPS and MSPT; 100 exactly stays green, 150
            // is yellow.
            ChatFormatting pingColor = ping <= 100 ? ChatFormatting.GREEN : (ping <= 200 ? ChatFormatting.YELLOW : ChatFormatting.RED);
            
            // Joins three separately colored segments with " | " separators into one message.
            MutableComponent message = Component.m_237113_(LangUtils.get("tps", ServerUtils.getTpsString())).m_130940_(tpsColor)
                    .m_130946_(" | ")
                    .m_7220_(Component.m_237113_(LangUtils.get("mspt", ServerUtils.getMsptString())).m_130940_(msptColor))
                    .m_130946_(" | ")
                    .m_7220_(Component.m_237113_(LangUtils.get("ping.self", ping)).m_130940_(pingColor));
            
            player.m_240418_(message, true);
        }
    }

    private static void handleNameplate(MinecraftServer server) {
        boolean enabled = TpsupConfig.COMMON.enableNameplatePing.get();
        Scoreboard scoreboard = server.m_129896_();
        // Looked up by name each call so an existing objective is reused rather than recreated
        // every second.
        Objective objective = scoreboard.m_83477_(PING_OBJECTIVE);

        if (enabled) {
            if (objective == null) {
                objective = scoreboard.m_83436_(PING_OBJECTIVE, ObjectiveCriteria.f_83588_, Component.m_237113_("Ping"), ObjectiveCriteria.RenderType.INTEGER);
            }
            
            // Set display slot to BELOW_NAME (slot 2) if not already set
            if (scoreboard.m_83416_(2) != objective) {
                scoreboard.m_7136_(2, objective);
            }

            for (ServerPlayer player : server.m_6846_().m_11314_()) {
                // Stores each listed player's ping value as their score under the objective, keyed
                // by m_6302_().
                scoreboard.m_83471_(player.m_6302_(), objective).m_83402_(player.f_8943_);
            }
        } else {
            // Disabling the toggle removes the objective if present, so re-enabling creates a
            // fresh one.
            if (objective != null) {
                scoreboard.m_83502_(objective);
            }
        }
    }

    private static void handleTabRam(MinecraftServer server) {
        if (!TpsupConfig.COMMON.enableTabRam.get()) {
            return;
        }

        // Bytes are divided by 1024 twice with integer truncation, e.g. 1,610,612,736 bytes
        // becomes 1536.
        long usedMem = ServerUtils.getUsedMemory() / 1024 / 1024;
        long totalMem = ServerUtils.getTotalMemory() / 1024 / 1024;
        long maxMem = ServerUtils.getMaxMemory() / 1024 / 1024;

        // One footer component is built and sent to every player, with an empty header.
        MutableComponent footer = Component.m_237113_(LangUtils.get("tab_ram", usedMem, totalMem, maxMem)).m_130940_(ChatFormatting.GOLD);
        
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            player.f_8906_.m_9829_(new ClientboundTabListPacket(Component.m_237113_(""), footer));
        }
    }

    private static void handleLowTpsAlert(MinecraftServer server) {
        if (!TpsupConfig.COMMON.enableLowTpsAlert.get()) {
            return;
        }

        // Check every 20 seconds
        if (tickCounter % 400 != 0) {
            return;
        }

        double tps = ServerUtils.getTps();
        double threshold = TpsupConfig.COMMON.lowTpsThreshold.get();

        // With the default 15.0, TPS 14.9 triggers the alert while exactly 15.0 does not.
        if (tps < threshold) {
            MutableComponent message = Component.m_237113_(LangUtils.get("low_tps_warning")).m_130940_(ChatFormatting.RED)
                    .m_7220_(Component.m_237113_(ServerUtils.getTpsString()).m_130940_(ChatFormatting.BOLD));
            
            // A single call on the server rather than a per-player loop.
            server.m_6846_().m_240416_(message, false);
        }
    }
}
