// Stand-in for Epic Fight's OpenMatrix4f: a 4x4 matrix, identity when new.
package yesman.epicfight.api.utils.math;

public class OpenMatrix4f {
    /** Row-major values. */
    public final float[] m = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
}
