// Stand-in for Minecraft's ServerLevel: a dimension with its entities and loaded chunks.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.entity.LevelEntityGetter;

public class ServerLevel {
    private final ResourceKey<ServerLevel> dimension;
    private final ServerChunkCache chunkSource = new ServerChunkCache();
    /**
     * Read live by getEntities; Minecraft instead keeps entities in the level's entity manager.
     */
    public final List<Entity> entities = new ArrayList<>();

    public ServerLevel(ResourceLocation dimension) {
        this.dimension = new ResourceKey<>(dimension);
    }

    /** dimension() */
    public ResourceKey<ServerLevel> m_46472_() {
        return dimension;
    }

    /** getEntities() */
    public LevelEntityGetter<Entity> m_142646_() {
        return () -> entities;
    }

    /** getChunkSource() */
    public ServerChunkCache m_7726_() {
        return chunkSource;
    }
}
