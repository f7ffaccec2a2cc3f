// Stand-in for Minecraft's Entity.
package net.minecraft.world.entity;

public class Entity {
    private final EntityType<?> type;

    /**
     * Takes no level, unlike Minecraft's Entity(type, level).
     */
    public Entity(EntityType<?> type) {
        this.type = type;
    }

    /** getType() */
    public EntityType<?> m_6095_() {
        return type;
    }
}
