// Stand-in for Minecraft's MultiBufferSource: records each draw as one line for the host to print.
package net.minecraft.client.renderer;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

public class MultiBufferSource {
    public final List<String> lines = new ArrayList<>();

    /** Records a draw of `what` with the render type at the pose's current scale, plus any detail. */
    public void draw(String what, RenderType type, PoseStack pose, String detail) {
        float[] s = pose.scale();
        String scale = s[0] == s[1] && s[1] == s[2] ? num(s[0]) : num(s[0]) + "," + num(s[1]) + "," + num(s[2]);
        lines.add(what + (type == null ? "" : " texture=" + type.texture() + " type=" + type.name()) + " scale=" + scale + detail);
    }

    /** A float rounded to 3 decimals, without trailing zeros. */
    public static String num(float value) {
        return new BigDecimal(value).setScale(3, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
