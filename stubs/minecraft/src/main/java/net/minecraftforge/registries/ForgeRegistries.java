// Stand-in for Forge's ForgeRegistries: filled by the stand-in's vanilla sounds and entity types.
package net.minecraftforge.registries;

import java.util.Objects;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;

public class ForgeRegistries {
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = new IForgeRegistry<>();
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new IForgeRegistry<>();

    static {
        // Loads the vanilla classes, which register their entries here.
        Objects.hash(SoundEvents.f_11915_, EntityType.COW);
    }
}
