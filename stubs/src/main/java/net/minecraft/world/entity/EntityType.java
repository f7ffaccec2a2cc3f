// Stand-in for Minecraft's EntityType: one per registered name (see ForgeRegistries.ENTITY_TYPES).
package net.minecraft.world.entity;

public class EntityType<T extends Entity> {
}
