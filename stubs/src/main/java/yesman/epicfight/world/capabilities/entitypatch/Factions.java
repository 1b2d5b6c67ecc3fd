// Stand-in for Epic Fight's Factions.
package yesman.epicfight.world.capabilities.entitypatch;

public enum Factions {
    UNDEAD
}
