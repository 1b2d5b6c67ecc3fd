// Stand-in for Epic Fight's LocalPlayerPatch (the client player's patch); only named as a parameter type.
package yesman.epicfight.client.world.capabilites.entitypatch.player;

public class LocalPlayerPatch {
}
