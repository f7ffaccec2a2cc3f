/*
 * Builds one common Forge config spec holding a display language code, four feature toggles that
 * all default to off, and a low-TPS alert threshold. The static initializer creates the spec and
 * its Common view together, so both refer to the same values. Other code reads settings through
 * COMMON's value handles, which reflect the config file once COMMON_SPEC is registered and loaded.
 */
package ltd.kizuki.tpsup.config;

import net.minecraftforge.common.ForgeConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

public class TpsupConfig {
    public static final Common COMMON;
    public static final ForgeConfigSpec COMMON_SPEC;

    static {
        // configure runs the Common constructor against a fresh builder and returns that instance
        // paired with the finished spec, so COMMON's handles are bound to COMMON_SPEC.
        Pair<Common, ForgeConfigSpec> specPair = new ForgeConfigSpec.Builder().configure(Common::new);
        COMMON_SPEC = specPair.getRight();
        COMMON = specPair.getLeft();
    }

    public static class Common {
        public final ForgeConfigSpec.BooleanValue enableActionBar;
        public final ForgeConfigSpec.BooleanValue enableNameplatePing;
        public final ForgeConfigSpec.BooleanValue enableTabRam;
        public final ForgeConfigSpec.BooleanValue enableLowTpsAlert;
        public final ForgeConfigSpec.DoubleValue lowTpsThreshold;
        public final ForgeConfigSpec.ConfigValue<String> language;

        public Common(ForgeConfigSpec.Builder builder) {
            // Every key below is nested under a "common" section, which the pop at the end closes.
            builder.push("common");
            language = builder.comment("Display language (en, zh, ru, jp, fr, de)")
                    .define("language", "en");
            enableActionBar = builder.comment("Enable Action Bar TPS/MSPT/Ping display for all players")
                    .define("enableActionBar", false);
            
            enableNameplatePing = builder.comment("Enable Ping display above player heads")
                    .define("enableNameplatePing", false);
            
            enableTabRam = builder.comment("Enable RAM usage display in Tab list")
                    .define("enableTabRam", false);
            
            enableLowTpsAlert = builder.comment("Enable Low TPS alert in chat")
                    .define("enableLowTpsAlert", false);
            
            lowTpsThreshold = builder.comment("Threshold for Low TPS alert")
                    .defineInRange("lowTpsThreshold", 15.0D, 0.0D, 20.0D);
            
            builder.pop();
        }
    }
}
