// Stand-in for Minecraft's ResourceKey: the key of a registered thing, such as a level.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {
    /** location() */
    public ResourceLocation m_135782_() {
        return location;
    }
}
