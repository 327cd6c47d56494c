// Stand-in for Minecraft 1.21.1 class_759 (HeldItemRenderer): counts the arms it renders.
package net.minecraft;

public class class_759 {
    public int armsRendered;

    public void method_3219(class_4587 matrices, class_4597 vertexConsumers, int light, float equipProgress, float swingProgress, class_1306 arm) {
        armsRendered++;
    }
}
