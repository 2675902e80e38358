// Stand-in for Minecraft's EntityType: the vanilla types the stand-in world spawns, with height and navigation.
package net.minecraft.world.entity;

import java.util.function.BiFunction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.navigation.WaterBoundPathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    public static final EntityType<PathfinderMob> COW = register("cow", 1.4F, PathNavigation::new);
    public static final EntityType<PathfinderMob> GOAT = register("goat", 1.3F, PathNavigation::new);
    public static final EntityType<PathfinderMob> PARROT = register("parrot", 0.9F, FlyingPathNavigation::new);
    public static final EntityType<PathfinderMob> COD = register("cod", 0.3F, WaterBoundPathNavigation::new);
    public static final EntityType<Player> PLAYER = register("player", 1.8F, null);

    final float height;
    /**
     * Navigation comes from the type here, whereas in Minecraft each mob class builds its own in
     * createNavigation.
     */
    final BiFunction<Mob, Level, PathNavigation> navigation;

    private EntityType(float height, BiFunction<Mob, Level, PathNavigation> navigation) { this.height = height; this.navigation = navigation; }

    private static <T extends Entity> EntityType<T> register(String id, float height, BiFunction<Mob, Level, PathNavigation> navigation) {
        EntityType<T> type = new EntityType<>(height, navigation);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation(id), type);
        return type;
    }
}
