/*
 * Replaces the result of method_16009 with a number from 45 to 60 that is re-rolled at most once
 * per 200 ms.
 */
package drarator.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_310.class)
public class MinecraftFpsMixin {
    private long lastFpsUpdate = 0;
    private int currentDynamicFps = 60;

    @Inject(method = "method_16009", at = @At("HEAD"), cancellable = true)
    private void forceDynamicFramerateLimit(CallbackInfoReturnable<Integer> cir) {
        long now = System.currentTimeMillis();
        if (now - lastFpsUpdate > 200) {
            // Math.random() lies in [0,1), so scaling by 16 and truncating gives 0 to 15; 0.99
            // gives 15, so 60.
            currentDynamicFps = 45 + (int)(Math.random() * 16);
            lastFpsUpdate = now;
        }
        cir.setReturnValue(currentDynamicFps);
    }
}
