/*
 * Builds the /tpsup command tree and implements each subcommand as a static handler. Each handler
 * reads server figures from ServerUtils, formats text through LangUtils, colours it and sends it
 * back to the command source. The tps, mspt, help, ping and la subcommands carry no requirement,
 * while count and the four feature toggles carry a m_6761_(2) requirement. Toggles and language
 * changes write into TpsupConfig.COMMON and then save COMMON_SPEC, so the change persists. Every
 * handler returns 1, including on its error paths.
 */
package ltd.kizuki.tpsup.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.Collection;
import java.util.IntSummaryStatistics;
import java.util.Map;

import ltd.kizuki.tpsup.config.TpsupConfig;
import ltd.kizuki.tpsup.util.LangUtils;
import ltd.kizuki.tpsup.util.ServerUtils;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.ForgeConfigSpec;

public class TpsupCommand {
    
    /**
     * Expects the dispatcher from the command registration event. All children are attached to the
     * builder before dispatcher.register at the end, so a child added after that call would not be
     * in the registered tree.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        LiteralArgumentBuilder<CommandSourceStack> cmd = Commands.m_82127_("tpsup");
        
        // All users can use these commands
        cmd.then(Commands.m_82127_("tps").executes(TpsupCommand::showTps));
        cmd.then(Commands.m_82127_("mspt").executes(TpsupCommand::showMspt));
        cmd.then(Commands.m_82127_("help").executes(TpsupCommand::showHelp));
        
        // ping has three forms: bare ping reports the caller, all summarises everyone online, and
        // a target argument reports one chosen player.
        LiteralArgumentBuilder<CommandSourceStack> pingCmd = Commands.m_82127_("ping");
        pingCmd.executes(TpsupCommand::showPing);
        pingCmd.then(Commands.m_82127_("all").executes(TpsupCommand::showPingAll)); // /tpsup ping all
        pingCmd.then(Commands.m_82129_("target", EntityArgument.m_91466_()).executes(TpsupCommand::showPingOther));
        cmd.then(pingCmd);
        
        // The suggestions only offer completions. Any single word is still accepted here and is
        // checked later by LangUtils.isValidLanguage in changeLanguage.
        cmd.then(Commands.m_82127_("la")
            .then(Commands.m_82129_("lang", StringArgumentType.word())
                .suggests((context, builder) -> {
                    builder.suggest("en");
                    builder.suggest("zh");
                    builder.suggest("ru");
                    builder.suggest("jp");
                    builder.suggest("fr");
                    builder.suggest("de");
                    return builder.buildFuture();
                })
                .executes(TpsupCommand::changeLanguage)
            )
        );
        
        // OP only commands
        cmd.then(Commands.m_82127_("count")
            .requires(source -> source.m_6761_(2))
            .executes(TpsupCommand::showCount));
        
        // bar, nameplate, ram and error all share toggleConfig. Each passes the LangUtils key for
        // the feature's display name and the BooleanValue to flip.
        cmd.then(Commands.m_82127_("bar")
            .requires(source -> source.m_6761_(2))
            .executes(ctx -> toggleConfig(ctx, "feature.action_bar", TpsupConfig.COMMON.enableActionBar)));
        
        cmd.then(Commands.m_82127_("nameplate")
            .requires(source -> source.m_6761_(2))
            .executes(ctx -> toggleConfig(ctx, "feature.nameplate", TpsupConfig.COMMON.enableNameplatePing)));
        
        cmd.then(Commands.m_82127_("ram")
            .requires(source -> source.m_6761_(2))
            .executes(ctx -> toggleConfig(ctx, "feature.tab_ram", TpsupConfig.COMMON.enableTabRam)));

        cmd.then(Commands.m_82127_("error")
            .requires(source -> source.m_6761_(2))
            .executes(ctx -> toggleConfig(ctx, "feature.low_tps_alert", TpsupConfig.COMMON.enableLowTpsAlert)));
        
        dispatcher.register(cmd);
    }
    
    private static int showTps(CommandContext<CommandSourceStack> ctx) {
        double tps = ServerUtils.getTps();
        // Colour bands are 18 and above green, 15 up to below 18 yellow, and below 15 red; for
        // example, 16.5 gives yellow. The colour is decided from getTps, while the shown text
        // comes from getTpsString.
        ChatFormatting color = tps >= 18 ? ChatFormatting.GREEN : (tps >= 15 ? ChatFormatting.YELLOW : ChatFormatting.RED);
        ctx.getSource().m_288197_(() -> Component.m_237113_(LangUtils.get("tps", ServerUtils.getTpsString())).m_130940_(color), false);
        return 1;
    }
    
    private static int showMspt(CommandContext<CommandSourceStack> ctx) {
        double mspt = ServerUtils.getAverageMspt();
        // Lower is better here: up to 40 is green, over 40 up to 50 is yellow, and over 50 is red;
        // for example, 45 gives yellow.
        ChatFormatting color = mspt <= 40 ? ChatFormatting.GREEN : (mspt <= 50 ? ChatFormatting.YELLOW : ChatFormatting.RED);
        ctx.getSource().m_288197_(() -> Component.m_237113_(LangUtils.get("mspt", ServerUtils.getMsptString())).m_130940_(color), false);
        return 1;
    }
    
    private static int showPing(CommandContext<CommandSourceStack> ctx) {
        // Only a source whose entity is a ServerPlayer has its own value to report. Any other
        // source gets the only_player error.
        if (ctx.getSource().m_81373_() instanceof ServerPlayer player) {
            int ping = player.f_8943_;
            // The same bands are used by all three ping handlers: up to 100 is green, 101 to 200
            // is yellow, and above 200 is red.
            ChatFormatting color = ping <= 100 ? ChatFormatting.GREEN : (ping <= 200 ? ChatFormatting.YELLOW : ChatFormatting.RED);
            ctx.getSource().m_288197_(() -> Component.m_237113_(LangUtils.get("ping.self", ping)).m_130940_(color), false);
        } else {
            ctx.getSource().m_81352_(Component.m_237113_(LangUtils.get("only_player")));
        }
        return 1;
    }
    
    private static int showPingOther(CommandContext<CommandSourceStack> ctx) {
        // Any exception while resolving the target is caught and answered with a fixed English
        // message rather than a LangUtils text.
        try {
            ServerPlayer player = EntityArgument.m_91474_(ctx, "target");
            int ping = player.f_8943_;
            ChatFormatting color = ping <= 100 ? ChatFormatting.GREEN : (ping <= 200 ? ChatFormatting.YELLOW : ChatFormatting.RED);
            ctx.getSource().m_288197_(() -> Component.m_237113_(LangUtils.get("ping.other", player.m_6302_(), ping)).m_130940_(color), false);
        } catch (Exception e) {
            ctx.getSource().m_81352_(Component.m_237113_("Player not found"));
        }
        return 1;
    }
    
    private static int showPingAll(CommandContext<CommandSourceStack> ctx) {
        Collection<ServerPlayer> players = ctx.getSource().m_81377_().m_6846_().m_11314_();
        // The early return matters, because summaryStatistics on an empty stream reports
        // Integer.MAX_VALUE as min and Integer.MIN_VALUE as max.
        if (players.isEmpty()) {
            ctx.getSource().m_288197_(() -> Component.m_237113_("No players online"), false);
            return 1;
        }
        
        IntSummaryStatistics stats = players.stream()
            .mapToInt(player -> player.f_8943_)
            .summaryStatistics();
            
        // The cast truncates the average toward zero. For example, values 50, 120 and 301 give 471
        // / 3 = 157.0, so avg is 157, min is 50 and max is 301, and 157 falls in the yellow band.
        int avg = (int) stats.getAverage();
        int min = stats.getMin();
        int max = stats.getMax();
        
        ChatFormatting color = avg <= 100 ? ChatFormatting.GREEN : (avg <= 200 ? ChatFormatting.YELLOW : ChatFormatting.RED);
        ctx.getSource().m_288197_(() -> Component.m_237113_(LangUtils.get("ping.all", avg, min, max)).m_130940_(color), false);
        return 1;
    }
    
    private static int changeLanguage(CommandContext<CommandSourceStack> ctx) {
        String lang = StringArgumentType.getString(ctx, "lang");
        // The config is written only when LangUtils accepts the code. Setting and then saving
        // keeps the file in step with the value in memory.
        if (LangUtils.isValidLanguage(lang)) {
            TpsupConfig.COMMON.language.set(lang);
            TpsupConfig.COMMON_SPEC.save();
            ctx.getSource().m_288197_(() -> Component.m_237113_(LangUtils.get("lang.changed", lang)), true);
        } else {
            ctx.getSource().m_81352_(Component.m_237113_(LangUtils.get("lang.invalid")));
        }
        return 1;
    }
    
    private static int showCount(CommandContext<CommandSourceStack> ctx) {
        // The totals are captured into locals first because the message lambdas need effectively
        // final values.
        int totalEntities = ServerUtils.getTotalEntities();
        int totalChunks = ServerUtils.getTotalChunks();
        
        ctx.getSource().m_288197_(() -> Component.m_237113_(LangUtils.get("count.header")).m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD), false);
        ctx.getSource().m_288197_(() -> Component.m_237113_(LangUtils.get("count.total", totalEntities, totalChunks)).m_130940_(ChatFormatting.YELLOW), false);
        
        for (ServerUtils.WorldStats stat : ServerUtils.getWorldStats()) {
            ctx.getSource().m_288197_(() -> Component.m_237113_(LangUtils.get("count.world", stat.dimensionName, stat.entityCount, stat.chunkCount)).m_130940_(ChatFormatting.GRAY), false);
        }
        
        // Up to five entries are requested. The blank spacer and the heading are sent only when at
        // least one entry comes back, and the lines follow the map's own iteration order.
        Map<String, Integer> topEntities = ServerUtils.getTopEntities(5);
        if (!topEntities.isEmpty()) {
            ctx.getSource().m_288197_(() -> Component.m_237113_(""), false);
            ctx.getSource().m_288197_(() -> Component.m_237113_(LangUtils.get("count.top")).m_130940_(ChatFormatting.GOLD), false);
            topEntities.forEach((name, count) -> 
                ctx.getSource().m_288197_(() -> Component.m_237113_(" - " + name + ": " + count).m_130940_(ChatFormatting.WHITE), false)
            );
        }
        
        return 1;
    }
    
    private static int toggleConfig(CommandContext<CommandSourceStack> ctx, String nameKey, ForgeConfigSpec.BooleanValue configValue) {
        // Reads the current value and stores its negation, so repeated calls alternate, and the
        // save persists each flip. For example, true becomes false and is reported in red with
        // config.disabled.
        boolean newState = !configValue.get();
        configValue.set(newState);
        TpsupConfig.COMMON_SPEC.save();
        
        ChatFormatting color = newState ? ChatFormatting.GREEN : ChatFormatting.RED;
        String key = newState ? "config.enabled" : "config.disabled";
        String name = LangUtils.get(nameKey);
        
        ctx.getSource().m_288197_(() -> Component.m_237113_(LangUtils.get(key, name)).m_130940_(color), true);
        return 1;
    }

    private static int showHelp(CommandContext<CommandSourceStack> ctx) {
        ctx.getSource().m_288197_(() -> Component.m_237113_(LangUtils.get("help.header")).m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD), false);
        
        sendHelpLine(ctx, "/tpsup tps", "help.tps");
        sendHelpLine(ctx, "/tpsup mspt", "help.mspt");
        sendHelpLine(ctx, "/tpsup ping", "help.ping");
        sendHelpLine(ctx, "/tpsup la <lang>", "help.la");

        // The extra lines appear only when the source passes the same m_6761_(2) check that guards
        // those subcommands, so help lists only what the caller may run.
        if (ctx.getSource().m_6761_(2)) {
            sendHelpLine(ctx, "/tpsup count", "help.count");
            sendHelpLine(ctx, "/tpsup bar", "help.bar");
            sendHelpLine(ctx, "/tpsup nameplate", "help.nameplate");
            sendHelpLine(ctx, "/tpsup ram", "help.ram");
            sendHelpLine(ctx, "/tpsup error", "help.error");
        }
        return 1;
    }

    private static void sendHelpLine(CommandContext<CommandSourceStack> ctx, String command, String key) {
        // Each help line joins three parts: the command in yellow, a gray separator, and the
        // translated description in white.
        ctx.getSource().m_288197_(() -> Component.m_237113_(command).m_130940_(ChatFormatting.YELLOW)
                .m_7220_(Component.m_237113_(" - ").m_130940_(ChatFormatting.GRAY))
                .m_7220_(Component.m_237113_(LangUtils.get(key)).m_130940_(ChatFormatting.WHITE)), false);
    }
}
