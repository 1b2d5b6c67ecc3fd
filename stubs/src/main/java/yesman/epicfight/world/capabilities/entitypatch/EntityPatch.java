// Stand-in for Epic Fight's EntityPatch: the Epic Fight side of one entity.
package yesman.epicfight.world.capabilities.entitypatch;

import net.minecraft.world.entity.Entity;

public abstract class EntityPatch<T extends Entity> {
    protected T original;

    public void onConstructed(T entity) {
        this.original = entity;
    }
}
