// Stand-in for Minecraft's ServerChunkCache: how many chunks a level has loaded.
package net.minecraft.server.level;

public class ServerChunkCache {
    public int loadedChunks;

    /** getLoadedChunksCount() */
    public int m_8482_() {
        return loadedChunks;
    }
}
