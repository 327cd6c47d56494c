// Stand-in for Minecraft 1.21.1 RenderSystem: blend and depth state go to the real GL context; the
// shader colour and shader are kept for the draws that follow.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.class_5944;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL14;

public class RenderSystem {
    private static final float[] shaderColor = {1, 1, 1, 1};
    private static class_5944 shader;

    public static void setShaderColor(float r, float g, float b, float a) {
        shaderColor[0] = r;
        shaderColor[1] = g;
        shaderColor[2] = b;
        shaderColor[3] = a;
    }

    public static float[] getShaderColor() { return shaderColor; }

    public static void setShader(Supplier<class_5944> program) { shader = program.get(); }

    /**
     * Unlike the game's RenderSystem, these calls skip the render-thread assertion and go straight
     * to GL, with no cached state.
     */
    public static void enableBlend() { GL11.glEnable(GL11.GL_BLEND); }

    public static void disableBlend() { GL11.glDisable(GL11.GL_BLEND); }

    public static void defaultBlendFunc() { blendFuncSeparate(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA, GL11.GL_ONE, GL11.GL_ZERO); }

    public static void blendFuncSeparate(int srcRgb, int dstRgb, int srcAlpha, int dstAlpha) { GL14.glBlendFuncSeparate(srcRgb, dstRgb, srcAlpha, dstAlpha); }

    public static void enableDepthTest() { GL11.glEnable(GL11.GL_DEPTH_TEST); }

    public static void disableDepthTest() { GL11.glDisable(GL11.GL_DEPTH_TEST); }

    public static void depthMask(boolean mask) { GL11.glDepthMask(mask); }
}
