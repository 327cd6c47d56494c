/*
 * A tick hook counts ticks since the last slot change, off-hand change or health drop, and runs a
 * short countdown after a drop; all state is static and shared across instances. A per-frame hook
 * on method_1753 eases a vertical offset and an alpha toward targets chosen from those counters.
 * Head and tail hooks around method_1759, method_1754 and method_1760 push the pose stack,
 * translate by the offset and set the shader alpha, then pop and restore full opacity, so each
 * pair must stay balanced.
 */
package drarator.client.mixin;

import com.mojang.blaze3d.systems.RenderSystem;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_329.class)
public class HudFadeManager {

    /**
     * inactivityTicks stops at 100; damageDisplayTicks counts down from 60 after a health drop.
     */
    private static int inactivityTicks = 0;
    private static int damageDisplayTicks = 0;
    /**
     * -1, field_8037 and -1 mark "not yet seen", so the first tick records current values instead
     * of treating them as a change.
     */
    private static int lastSlot = -1;
    private static class_1799 lastOffhand = class_1799.field_8037;
    private static float lastHealth = -1;

    /**
     * Smoothed values read by applyTransform, starting at no offset and full opacity.
     */
    private static float currentOffset = 0;
    private static float currentAlpha = 1.0f;

    @Inject(method = "method_39191", at = @At("HEAD"))
    private void onTick(CallbackInfo ci) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) return;

        int currentSlot = client.field_1724.method_31548().field_7545;
        if (lastSlot == -1) lastSlot = currentSlot;
        if (currentSlot != lastSlot) {
            inactivityTicks = 0;
            damageDisplayTicks = 0;
            lastSlot = currentSlot;
        }

        class_1799 currentOffhand = client.field_1724.method_6079();
        if (lastOffhand == class_1799.field_8037) lastOffhand = currentOffhand.method_7972();
        if (!class_1799.method_7973(currentOffhand, lastOffhand)) {
            inactivityTicks = 0;
            damageDisplayTicks = 0;
            lastOffhand = currentOffhand.method_7972();
        }

        float health = client.field_1724.method_6032();
        if (lastHealth == -1) lastHealth = health;
        // Only a drop counts; healing leaves the timers alone, and lastHealth is updated every
        // tick so one hit triggers once.
        if (health < lastHealth) {
            damageDisplayTicks = 60;
            inactivityTicks = 0;
        }
        lastHealth = health;

        // Capping at 100 keeps the counter bounded; anything from 60 upward already selects the
        // hidden state.
        if (inactivityTicks < 100) inactivityTicks++;
        if (damageDisplayTicks > 0) damageDisplayTicks--;
    }

    @Inject(method = "method_1753", at = @At("HEAD"))
    private void onRenderHead(class_332 guiGraphics, class_9779 deltaTracker, CallbackInfo ci) {
        float targetOffset = 0;
        float targetAlpha = 1.0f;

        // Damage wins over inactivity: after 70 idle ticks a hit sets damageDisplayTicks to 60 and
        // resets inactivity, giving offset 0 and alpha 0.4.
        if (damageDisplayTicks > 0) {
            targetOffset = 0;
            targetAlpha = 0.4f;
        } else if (inactivityTicks >= 60) {
            targetOffset = 55;
            targetAlpha = 0.0f;
        }

        // Ease toward the target values each frame
        currentOffset += (targetOffset - currentOffset) * 0.08f;
        // Each frame closes 8% of the gap, so alpha heading from 1.0 to 0.0 reads 0.92, then about
        // 0.846; the speed follows frame rate, not ticks.
        currentAlpha += (targetAlpha - currentAlpha) * 0.08f;
    }

    @Inject(method = "method_1759", at = @At("HEAD"))
    private void preRenderHotbar(class_332 guiGraphics, class_9779 deltaTracker, CallbackInfo ci) {
        applyTransform(guiGraphics);
    }

    @Inject(method = "method_1759", at = @At("TAIL"))
    private void postRenderHotbar(class_332 guiGraphics, class_9779 deltaTracker, CallbackInfo ci) {
        resetTransform(guiGraphics);
    }

    @Inject(method = "method_1754", at = @At("HEAD"))
    private void preRenderExp(class_332 guiGraphics, int x, CallbackInfo ci) {
        applyTransform(guiGraphics);
    }

    @Inject(method = "method_1754", at = @At("TAIL"))
    private void postRenderExp(class_332 guiGraphics, int x, CallbackInfo ci) {
        resetTransform(guiGraphics);
    }

    @Inject(method = "method_1760", at = @At("HEAD"))
    private void preRenderHealth(class_332 guiGraphics, CallbackInfo ci) {
        applyTransform(guiGraphics);
    }

    @Inject(method = "method_1760", at = @At("TAIL"))
    private void postRenderHealth(class_332 guiGraphics, CallbackInfo ci) {
        resetTransform(guiGraphics);
    }

    private void applyTransform(class_332 guiGraphics) {
        guiGraphics.method_51448().method_22903();
        guiGraphics.method_51448().method_46416(0, currentOffset, 0); 
        RenderSystem.setShaderColor(1, 1, 1, currentAlpha);
    }

    private void resetTransform(class_332 guiGraphics) {
        // Pops the entry pushed in applyTransform and resets the shader color to opaque white so
        // later drawing is not tinted.
        guiGraphics.method_51448().method_22909();
        RenderSystem.setShaderColor(1, 1, 1, 1);
    }
}
