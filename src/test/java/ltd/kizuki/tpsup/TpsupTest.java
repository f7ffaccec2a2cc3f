/*
 * Checks the tpsup mod end to end by feeding console lines to Main.run and comparing the text each
 * line printed. The mod and its config file are set up once in loadMod, and startServer then
 * resets the shared static config values and gives each test an empty server. Saved settings are
 * checked by reading the toml file back, and colours are checked through the style of
 * Main.lastShown in the colour helper.
 */
package ltd.kizuki.tpsup;

import static net.minecraft.ChatFormatting.GREEN;
import static net.minecraft.ChatFormatting.RED;
import static net.minecraft.ChatFormatting.YELLOW;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import ltd.kizuki.tpsup.config.TpsupConfig;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.Main;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Drives the mod through the stand-in server's console lines. The mod is loaded once, as a server
 * does; each test starts a new server. TickHandler counts ticks across servers, so every test ticks
 * in multiples of 20 to keep the once-a-second updates on the last tick of each run.
 */
class TpsupTest {
    private static final Path CONFIG = Path.of("config", "tpsup-common.toml");
    /**
     * The config file as loading first wrote it, before any test changed a value.
     */
    private static String firstConfig;

    @BeforeAll
    static void loadMod() throws Exception {
        // Removing the file first means the text read back holds only what this load writes, not
        // values such as language fr saved by an earlier run.
        Files.deleteIfExists(CONFIG);
        Main.loadMod();
        firstConfig = Files.readString(CONFIG);
    }

    @BeforeEach
    void startServer() {
        // Config values are static and outlive a server, so each test restores the defaults;
        // otherwise a toggle or the fr switch would carry over into the next test.
        TpsupConfig.COMMON.language.set("en");
        List.of(TpsupConfig.COMMON.enableActionBar, TpsupConfig.COMMON.enableNameplatePing,
                TpsupConfig.COMMON.enableTabRam, TpsupConfig.COMMON.enableLowTpsAlert).forEach(value -> value.set(false));
        TpsupConfig.COMMON.lowTpsThreshold.set(15.0);
        Main.startServer();
    }

    @Test
    void loadingWritesTheConfigWithItsDefaults() {
        for (String line : List.of("[common]", "language = \"en\"", "enableActionBar = false", "enableNameplatePing = false",
                "enableTabRam = false", "enableLowTpsAlert = false", "lowTpsThreshold = 15.0")) {
            assertTrue(firstConfig.contains(line), line);
        }
    }

    @Test
    void tpsAndMsptFollowTheTickTimes() {
        // 100 ticks of 80 ms each; the expected 12.50 TPS is 1000 / 80.
        Main.run("tick 100 80");
        assertEquals("TPS: 12.50\n", Main.run("tpsup tps"));
        assertEquals("MSPT: 80.00\n", Main.run("tpsup mspt"));
    }

    @Test
    void pingShowsAPlayerItsOwnLatency() {
        Main.run("join Steve 250");
        // The as line runs the command as that player, whose replies get a name prefix; the
        // console has no ping of its own.
        assertEquals("[Steve] Ping: 250ms\n", Main.run("as Steve tpsup ping"));
        assertEquals("Only players can check their own ping.\n", Main.run("tpsup ping"));
    }

    @Test
    void pingOfAnotherPlayer() {
        Main.run("join Alex 40");
        Main.run("join Steve 250");
        assertEquals("[Alex] Steve's Ping: 250ms\n", Main.run("as Alex tpsup ping Steve"));
        assertEquals("Player not found\n", Main.run("tpsup ping Nobody"));
    }

    @Test
    void pingAllTruncatesTheAverage() {
        assertEquals("No players online\n", Main.run("tpsup ping all"));
        Main.run("join Alex 40");
        Main.run("join Steve 41");
        // 40 and 41 average 40.5, and the expected 40 shows the fraction is cut off, not rounded.
        assertEquals("Ping (All): Avg: 40ms | Min: 40ms | Max: 41ms\n", Main.run("tpsup ping all"));
    }

    @Test
    void languageSwitchesAndIsSaved() throws IOException {
        assertEquals("Langue changée en: fr\n", Main.run("tpsup la fr"));
        assertEquals("Seuls les joueurs peuvent vérifier leur propre ping.\n", Main.run("tpsup ping"));
        assertTrue(Files.readString(CONFIG).contains("language = \"fr\""));
        // An unknown code is refused, and the refusal comes in French because fr is still the
        // language.
        assertEquals("Langue invalide. Supportées: en, zh, ru, jp, fr, de\n", Main.run("tpsup la xx"));
        assertEquals("en zh ru jp fr de\n", Main.run("suggest tpsup la"));
    }

    @Test
    void helpShowsOperatorLinesToOperatorsOnlyInTheChosenLanguage() {
        Main.run("join Alex 40 op");
        Main.run("join Steve 250");
        assertTrue(Main.run("as Alex tpsup help").contains("[Alex] /tpsup count - Count entities and chunks (OP)"));
        String help = Main.run("as Steve tpsup help");
        assertTrue(help.contains("[Steve] /tpsup tps - Check server TPS"));
        assertFalse(help.contains("(OP)"));
        Main.run("tpsup la fr");
        // Console replies carry no name prefix, and the console holds operator level 4, so its
        // help starts with the French heading.
        assertTrue(Main.run("tpsup help").startsWith("=== Aide TPSUP ===\n/tpsup tps - Vérifier le TPS du serveur\n"));
        Main.run("tpsup la de");
        assertTrue(Main.run("tpsup help").contains("/tpsup error - Niedrige-TPS-Warnung umschalten (OP)\n"));
    }

    @Test
    void countShowsTotalsLevelsAndTheTopFiveTypesToOperators() {
        // Joining also adds Steve to the overworld's entities, which is why the overworld shows 9
        // (4 zombies, 4 creepers and Steve) and the total is 21.
        Main.run("join Steve 250");
        Main.run("summon minecraft:overworld minecraft:zombie 4");
        Main.run("summon minecraft:overworld minecraft:creeper 4");
        Main.run("summon minecraft:the_nether minecraft:zombie 2");
        Main.run("summon minecraft:the_nether minecraft:skeleton 5");
        Main.run("summon minecraft:the_end minecraft:cow 3");
        Main.run("summon minecraft:the_end minecraft:pig 2");
        Main.run("chunks minecraft:overworld 100");
        Main.run("chunks minecraft:the_nether 20");
        // Zombies from both levels add up to 6 (4 + 2), which puts them first; the_end shows 0
        // chunks because no chunks line set it.
        assertEquals("""
                === Server Snapshot ===
                Total: 21 Entities | 120 Chunks
                [minecraft:overworld] Ent: 9 | Chunks: 100
                [minecraft:the_nether] Ent: 7 | Chunks: 20
                [minecraft:the_end] Ent: 5 | Chunks: 0

                Top 5 Entities:
                 - minecraft:zombie: 6
                 - minecraft:skeleton: 5
                 - minecraft:creeper: 4
                 - minecraft:cow: 3
                 - minecraft:pig: 2
                """, Main.run("tpsup count"));
        // Steve is not an operator, so count is hidden from him and the dispatcher reports it as
        // unknown rather than forbidden.
        assertEquals("[Steve] Unknown or incomplete command\n", Main.run("as Steve tpsup count"));
    }

    @Test
    void togglesFlipTheirValueAndSaveIt() throws IOException {
        String[][] toggles = {{"bar", "Action Bar", "enableActionBar"}, {"nameplate", "Nameplate Ping", "enableNameplatePing"},
                {"ram", "Tab RAM", "enableTabRam"}, {"error", "Low TPS Alert", "enableLowTpsAlert"}};
        for (String[] toggle : toggles) {
            // Each toggle starts as false after the reset, so the first run enables it and the
            // second disables it.
            assertEquals(toggle[1] + " is now Enabled\n", Main.run("tpsup " + toggle[0]));
            assertTrue(Files.readString(CONFIG).contains(toggle[2] + " = true"), toggle[2]);
            assertEquals(toggle[1] + " is now Disabled\n", Main.run("tpsup " + toggle[0]));
            assertTrue(Files.readString(CONFIG).contains(toggle[2] + " = false"), toggle[2]);
        }
    }

    @Test
    void actionBarShowsEachPlayerTheStatsAndOwnPingEachSecond() {
        Main.run("join Alex 40");
        Main.run("join Steve 250");
        // TPS is brought to 12.50 before the action bar is turned on, so these 100 ticks print
        // nothing and the next 20 ticks end on exactly one update.
        Main.run("tick 100 80");
        TpsupConfig.COMMON.enableActionBar.set(true);
        assertEquals("[Alex action bar] TPS: 12.50 | MSPT: 80.00 | Ping: 40ms\n"
                + "[Steve action bar] TPS: 12.50 | MSPT: 80.00 | Ping: 250ms\n", Main.run("tick 20 80"));
    }

    @Test
    void nameplateShowsPingUnderNamesWhileEnabled() {
        Main.run("join Alex 40");
        Main.run("join Steve 250");
        TpsupConfig.COMMON.enableNameplatePing.set(true);
        Main.run("tick 20 50");
        assertEquals("Below name: tpsup_ping (Ping)\nAlex: 40\nSteve: 250\n", Main.run("scoreboard"));
        TpsupConfig.COMMON.enableNameplatePing.set(false);
        Main.run("tick 20 50");
        assertEquals("No objective in the below-name slot\n", Main.run("scoreboard"));
    }

    @Test
    void tabRamFooterEachSecond() {
        Main.run("join Alex 40");
        TpsupConfig.COMMON.enableTabRam.set(true);
        assertTrue(Main.run("tick 20 50").matches("\\[Alex tab footer] RAM: \\d+MB / \\d+MB / \\d+MB\n"));
    }

    @Test
    void lowTpsAlertEvery400TicksOnlyBelowTheThreshold() {
        Main.run("join Alex 40");
        Main.run("tick 100 80");
        TpsupConfig.COMMON.enableLowTpsAlert.set(true);
        String alert = "[Alex] [TPSUP] Warning: Low TPS detected! Current TPS: 12.50\n";
        // Splitting with limit -1 gives one more piece than there are matches, so 2 means exactly
        // one alert in 400 ticks; each [ is escaped because split reads a regex.
        assertEquals(2, Main.run("tick 400 80").split(alert.replace("[", "\\["), -1).length);
        // With the threshold equal to the current 12.50 TPS no alert comes, so an alert needs TPS
        // strictly below the threshold.
        TpsupConfig.COMMON.lowTpsThreshold.set(12.5);
        assertFalse(Main.run("tick 400 80").contains("Low TPS"));
    }

    @Test
    void coloursFollowTheThresholds() {
        // At 55, 56, 66 and 67 ms the TPS is about 18.18, 17.86, 15.15 and 14.93, so the green
        // edge lies between the first two and the red edge between the last two.
        assertEquals(List.of(GREEN, YELLOW, YELLOW, RED), List.of(colour("tick 100 55", "tpsup tps"),
                colour("tick 100 56", "tpsup tps"), colour("tick 100 66", "tpsup tps"), colour("tick 100 67", "tpsup tps")));
        // At whole milliseconds, MSPT is green up to 40, yellow from 41 to 50 and red from 51 on.
        assertEquals(List.of(GREEN, YELLOW, YELLOW, RED), List.of(colour("tick 100 40", "tpsup mspt"),
                colour("tick 100 41", "tpsup mspt"), colour("tick 100 50", "tpsup mspt"), colour("tick 100 51", "tpsup mspt")));
        // Each call joins a new name because players stay online for the rest of the test; the
        // colour edges fall at 100 and 200 ms.
        assertEquals(List.of(GREEN, YELLOW, YELLOW, RED), List.of(colour("join A 100", "as A tpsup ping"),
                colour("join B 101", "as B tpsup ping"), colour("join C 200", "as C tpsup ping"), colour("join D 201", "as D tpsup ping")));
    }

    private static ChatFormatting colour(String setup, String command) {
        Main.run(setup);
        Main.run(command);
        // Reads the first format set on the reply itself; formats of appended parts are not in
        // getStyle.
        return ((MutableComponent) Main.lastShown).getStyle().get(0);
    }
}
