/*
 * Bootstraps the mod. The constructor adds a common-setup logger to the mod event bus, registers
 * the COMMON config spec from TpsupConfig, and subscribes this instance to the Forge event bus so
 * its annotated handlers run. Server start is only logged, and command registration is handed to
 * TpsupCommand each time commands are registered.
 */
package ltd.kizuki.tpsup;

import com.mojang.logging.LogUtils;

import ltd.kizuki.tpsup.command.TpsupCommand;
import ltd.kizuki.tpsup.config.TpsupConfig;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(TpsupMod.MODID)
public class TpsupMod {
    public static final String MODID = "tpsup";
    private static final Logger LOGGER = LogUtils.getLogger();
    
    public TpsupMod(FMLJavaModLoadingContext context) {
        IEventBus modEventBus = context.getModEventBus();
        
        modEventBus.addListener(this::commonSetup);
        
        // Register config
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, TpsupConfig.COMMON_SPEC);
        // The instance is registered rather than the class, so the non-static @SubscribeEvent
        // methods below receive events. Without this line onRegisterCommands never runs and no
        // commands are added.
        MinecraftForge.EVENT_BUS.register(this);
    }
    
    private void commonSetup(final FMLCommonSetupEvent event) {
        LOGGER.info("TPSUP common setup");
    }
    
    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        LOGGER.info("TPSUP Mod loaded - Server Starting");
    }
    
    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        TpsupCommand.register(event.getDispatcher());
    }
}
