// Stand-in for Forge's ForgeSpawnEggItem: a spawn egg whose entity type is resolved when used.
package net.minecraftforge.common;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;

public class ForgeSpawnEggItem extends Item {
    private final Supplier<? extends EntityType<? extends Mob>> type;

    /** The two colours only tint the egg's texture, which is not modelled. */
    public ForgeSpawnEggItem(Supplier<? extends EntityType<? extends Mob>> type, int backgroundColor, int highlightColor, Item.Properties properties) {
        super(properties);
        this.type = type;
    }

    public EntityType<? extends Mob> getDefaultType() {
        return type.get();
    }

    /** useOn: spawns the type one block above the clicked block. */
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        if (!(context.m_43725_() instanceof ServerLevel level)) {
            return InteractionResult.PASS;
        }
        Entity spawned = getDefaultType().m_20592_(level, context.m_43722_(), context.m_43723_(),
                context.m_8083_().m_7494_(), MobSpawnType.SPAWN_EGG, true, false);
        return spawned != null ? InteractionResult.SUCCESS : InteractionResult.PASS;
    }
}
