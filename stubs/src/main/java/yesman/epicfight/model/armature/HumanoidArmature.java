// Stand-in for Epic Fight's HumanoidArmature.
package yesman.epicfight.model.armature;

import yesman.epicfight.api.model.Armature;

public class HumanoidArmature extends Armature {
    public HumanoidArmature(int jointCount) {
        super(jointCount);
    }
}
