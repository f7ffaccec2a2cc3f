// Stand-in for the Minecraft dedicated server with Forge: loads the mod as Forge does, then takes
// console lines from standard input. Started by `mvn -q compile exec:java`.
package net.minecraft.server;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import ltd.kizuki.tpsup.TpsupMod;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.Score;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Unlike Minecraft's Main, which boots a dedicated server, this class builds an in-memory server
 * and answers its own console lines, such as join, summon, chunks, tick, as, suggest and
 * scoreboard.
 */
public class Main {
    private static final StringBuilder printed = new StringBuilder();
    /** The last message shown, kept so its formatting can be read back. */
    public static Component lastShown;
    private static MinecraftServer server;
    private static CommandDispatcher<CommandSourceStack> dispatcher;

    public static void main(String[] args) throws Exception {
        try {
            loadMod();
        } catch (IllegalStateException e) {
            System.err.println(e.getMessage());
            System.exit(1);
        }
        startServer();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // A stop line only ends the loop; nothing is saved or shut down as the real stop command
        // does.
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            run(line);
        }
    }

    /** Loads the mod named by META-INF/mods.toml, once, as Forge does. */
    public static void loadMod() throws Exception {
        String modId;
        try (InputStream in = Main.class.getResourceAsStream("/META-INF/mods.toml")) {
            modId = TomlFormat.instance().createParser().parse(in).<List<Config>>get("mods").get(0).get("modId");
        }
        String declared = TpsupMod.class.getAnnotation(Mod.class).value();
        if (!modId.equals(declared)) {
            throw new IllegalStateException("mods.toml names mod '" + modId + "' but TpsupMod is @Mod(\"" + declared + "\")");
        }
        ModLoadingContext.get().modId = modId;
        IEventBus modBus = new EventBus();
        new TpsupMod(new FMLJavaModLoadingContext(modBus));
        // Forge finds the mod's @Mod.EventBusSubscriber classes by scanning its jar.
        Path root = Path.of(TpsupMod.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        // Only classes under TpsupMod's package folder are scanned, whereas Forge scans every
        // class in the mod file.
        try (Stream<Path> files = Files.walk(root.resolve(TpsupMod.class.getPackageName().replace('.', '/')))) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                Class<?> type = Class.forName(name.substring(0, name.length() - ".class".length()));
                Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
                if (subscriber != null && subscriber.modid().equals(modId)) {
                    (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
                }
            }
        }
        modBus.post(new FMLCommonSetupEvent());
    }

    /** Starts a new server with three empty levels and no players. */
    public static void startServer() {
        server = new MinecraftServer(Stream.of("overworld", "the_nether", "the_end")
                .map(name -> new ServerLevel(new ResourceLocation(name))).toList());
        ServerLifecycleHooks.setCurrentServer(server);
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent());
        dispatcher = new CommandDispatcher<>();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    /** Handles one console line and returns what it printed. */
    public static String run(String line) {
        printed.setLength(0);
        String[] words = line.trim().split(" +");
        try {
            switch (words[0]) {
                case "join" -> {
                    ServerPlayer player = new ServerPlayer(words[1], Integer.parseInt(words[2]), words.length > 3 && words[3].equals("op"));
                    server.m_6846_().m_11314_().add(player);
                    level("overworld").entities.add(player);
                }
                case "summon" -> {
                    ServerLevel level = level(words[1]);
                    for (int i = words.length > 3 ? Integer.parseInt(words[3]) : 1; i > 0; i--) {
                        level.entities.add(new Entity(ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(words[2]))));
                    }
                }
                case "chunks" -> level(words[1]).m_7726_().loadedChunks = Integer.parseInt(words[2]);
                case "tick" -> {
                    double millis = Double.parseDouble(words[2]);
                    for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                        server.tick(millis);
                    }
                }
                case "as" -> {
                    ServerPlayer player = server.m_6846_().getPlayerByName(words[1]);
                    if (player == null) {
                        throw new IllegalArgumentException("Unknown player: " + words[1]);
                    }
                    command(new CommandSourceStack(server, player), String.join(" ", Arrays.copyOfRange(words, 2, words.length)));
                }
                case "suggest" -> println(String.join(" ", dispatcher.getCompletionSuggestions(
                        String.join(" ", Arrays.copyOfRange(words, 1, words.length)), new CommandSourceStack(server, null))));
                case "scoreboard" -> {
                    Objective objective = server.m_129896_().m_83416_(2);
                    if (objective == null) {
                        println("No objective in the below-name slot");
                    } else {
                        println("Below name: " + objective.getName() + " (" + objective.getDisplayName().getString() + ")");
                        for (Score score : server.m_129896_().getPlayerScores(objective)) {
                            println(score.getOwner() + ": " + score.getScore());
                        }
                    }
                }
                default -> command(new CommandSourceStack(server, null), line.trim());
            }
        } catch (CommandSyntaxException | IllegalArgumentException e) {
            println(e.getMessage());
        } catch (IndexOutOfBoundsException e) {
            println("Missing a word: see the README for the console lines");
        }
        return printed.toString();
    }

    /** Prints a message that a player or the console receives, as one line. */
    public static void show(String prefix, Component message) {
        lastShown = message;
        println(prefix + message.getString());
    }

    private static void command(CommandSourceStack source, String input) {
        try {
            dispatcher.execute(input.startsWith("/") ? input.substring(1) : input, source);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getMessage()));
        }
    }

    private static ServerLevel level(String dimension) {
        ServerLevel level = server.getLevel(new ResourceLocation(dimension));
        if (level == null) {
            throw new IllegalArgumentException("Unknown dimension: " + dimension);
        }
        return level;
    }

    private static void println(String line) {
        System.out.println(line);
        printed.append(line).append('\n');
    }
}
