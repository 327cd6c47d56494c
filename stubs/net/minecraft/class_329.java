// Stand-in for Minecraft 1.21.1 class_329 (InGameHud): draws hotbar, experience bar and health, then
// calls the HUD callbacks.
package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

public class class_329 {
    public void method_39191(boolean paused) {
    }

    public void method_1753(class_332 context, class_9779 tickCounter) {
        // Each part is a plain filled rectangle, not Minecraft's textures.
        method_1759(context, tickCounter);
        method_1754(context, context.method_51421() / 2 - 91);
        method_1760(context);
        for (HudRenderCallback callback : HudRenderCallback.EVENT.listeners) callback.onHudRender(context, tickCounter);
    }

    private void method_1759(class_332 context, class_9779 tickCounter) {
        int slot = class_310.method_1551().field_1724.method_31548().field_7545;
        context.method_25294(context.method_51421() / 2 - 91, context.method_51443() - 22, context.method_51421() / 2 + 91, context.method_51443(), 0x80000000);
        context.method_25294(context.method_51421() / 2 - 91 + slot * 20, context.method_51443() - 22, context.method_51421() / 2 - 69 + slot * 20, context.method_51443(), 0xFFFFFFFF);
    }

    private void method_1754(class_332 context, int x) {
        context.method_25294(x, context.method_51443() - 29, x + 182, context.method_51443() - 24, 0xFF80FF20);
    }

    private void method_1760(class_332 context) {
        // Four pixels per health point, rounded up: 20 health gives 80 pixels; Minecraft draws
        // hearts.
        int health = (int) Math.ceil(class_310.method_1551().field_1724.method_6032());
        context.method_25294(context.method_51421() / 2 - 91, context.method_51443() - 39, context.method_51421() / 2 - 91 + health * 4, context.method_51443() - 30, 0xFFFF1313);
    }
}
