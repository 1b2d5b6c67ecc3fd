// Stand-in for Epic Fight's Armatures.
package yesman.epicfight.gameasset;

import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.model.armature.HumanoidArmature;

public class Armatures {
    /** The biped's joint data is content; the stand-in uses a plain default of 20 joints. */
    private static final HumanoidArmature BIPED_ARMATURE = new HumanoidArmature(20);
    public static final AssetAccessor<HumanoidArmature> BIPED = () -> BIPED_ARMATURE;
}
