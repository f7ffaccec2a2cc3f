// Stand-in for Forge's ModLoadingContext: binds a mod's config spec to its file.
package net.minecraftforge.fml;

import java.nio.file.Path;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    /** The id of the mod being loaded, set by the loader before it constructs the mod. */
    public String modId;

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    /** Binds the spec to config/<modid>-<type>.toml under the working directory and loads it. */
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        // Loads at once; Forge loads it later.
        spec.load(Path.of("config", modId + "-" + type.name().toLowerCase() + ".toml"));
    }
}
