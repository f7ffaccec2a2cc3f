// Stand-in for Forge's ForgeRegistries: the entity type registry.
package net.minecraftforge.registries;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

public class ForgeRegistries {
    public static final EntityTypes ENTITY_TYPES = new EntityTypes();

    public static class EntityTypes {
        private final BiMap<ResourceLocation, EntityType<?>> types = HashBiMap.create();

        public ResourceLocation getKey(EntityType<?> type) {
            return types.inverse().get(type);
        }

        /** The stand-in knows no fixed list of types: the first ask for a name registers it. */
        public EntityType<?> getValue(ResourceLocation key) {
            return types.computeIfAbsent(key, k -> new EntityType<>());
        }
    }
}
