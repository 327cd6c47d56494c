// Stand-in for Minecraft 1.21.1 class_332 (DrawContext): records each fill and text of the frame with
// its position after the matrix stack, its colour and the shader colour's alpha. Nothing is rasterised.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

public class class_332 {
    private final class_4587 matrices = new class_4587();
    private final int width;
    private final int height;
    public final List<Draw> draws = new ArrayList<>();

    public class_332(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public record Draw(String text, float x1, float y1, float x2, float y2, int color, float alpha) {
    }

    public class_4587 method_51448() { return matrices; }

    public int method_51421() { return width; }

    public int method_51443() { return height; }

    /**
     * Corners are kept as given; Minecraft's fill swaps them so the smaller coordinate comes
     * first.
     */
    public void method_25294(int x1, int y1, int x2, int y2, int color) { record(null, x1, y1, x2, y2, color); }

    public int method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        int width = textRenderer.method_1727(text);
        record(text, x, y, x + width, y + 9, color);
        return x + width + (shadow ? 1 : 0);
    }

    public void method_25300(class_327 textRenderer, String text, int centerX, int y, int color) {
        method_51433(textRenderer, text, centerX - textRenderer.method_1727(text) / 2, y, color, true);
    }

    private void record(String text, float x1, float y1, float x2, float y2, int color) {
        Vector3f from = matrices.method_23760().method_23761().transformPosition(x1, y1, 0, new Vector3f());
        Vector3f to = matrices.method_23760().method_23761().transformPosition(x2, y2, 0, new Vector3f());
        draws.add(new Draw(text, from.x, from.y, to.x, to.y, color, RenderSystem.getShaderColor()[3]));
    }
}
