// Stand-in for Epic Fight's MobPatch (CE gives each mob patch its combat behaviours).
package yesman.epicfight.world.capabilities.entitypatch;

import net.minecraft.world.entity.Mob;
import net.shelmarow.combat_evolution.ai.CECombatBehaviors;

/**
 * Unlike Epic Fight's MobPatch, this stub sets up no AI goals.
 */
public abstract class MobPatch<T extends Mob> extends LivingEntityPatch<T> {
    protected final Factions mobFaction;
    private final CECombatBehaviors ceCombatBehaviors = new CECombatBehaviors();

    public MobPatch(Factions faction) {
        this.mobFaction = faction;
    }

    public CECombatBehaviors getCECombatBehaviors() {
        return ceCombatBehaviors;
    }

    @Override
    public void tick() {
        super.tick();
        ceCombatBehaviors.tick(this);
    }
}
