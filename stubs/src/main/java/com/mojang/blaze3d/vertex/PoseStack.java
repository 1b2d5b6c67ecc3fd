// Stand-in for Minecraft's PoseStack: a stack of scale factors (the only transform the project sets).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<float[]> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.push(new float[] {1F, 1F, 1F});
    }

    /** pushPose */
    public void m_85836_() {
        stack.push(stack.peek().clone());
    }

    /** popPose */
    public void m_85849_() {
        stack.pop();
    }

    /** scale */
    public void m_85841_(float x, float y, float z) {
        float[] top = stack.peek();
        top[0] *= x;
        top[1] *= y;
        top[2] *= z;
    }

    /** The current x, y, z scale. */
    public float[] scale() {
        return stack.peek().clone();
    }
}
