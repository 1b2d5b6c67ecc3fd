// Stand-in for Epic Fight's Armature: its joints' pose matrices.
package yesman.epicfight.api.model;

import yesman.epicfight.api.utils.math.OpenMatrix4f;

public class Armature {
    private final OpenMatrix4f[] poseMatrices;

    public Armature(int jointCount) {
        this.poseMatrices = new OpenMatrix4f[jointCount];
        for (int i = 0; i < jointCount; i++) {
            this.poseMatrices[i] = new OpenMatrix4f();
        }
    }

    /** One matrix per joint. */
    public OpenMatrix4f[] getPoseMatrices() {
        return poseMatrices;
    }
}
