// Stand-in for Minecraft's BlockHitResult: a block was hit, or nothing.
package net.minecraft.world.phys;

public class BlockHitResult extends HitResult {
    public BlockHitResult(Type type) { super(type); }
}
