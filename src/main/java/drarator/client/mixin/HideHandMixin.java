package drarator.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1306;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_759;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import drarator.client.DraraTorClient;

@Environment(EnvType.CLIENT)
@Mixin(class_759.class)
public class HideHandMixin {

    /**
     * The call is cancelled while DraraTorClient.isShaderActive is set. The flag is read on every
     * call, so toggling it applies from the next call.
     */
    @Inject(method = "method_3219", at = @At("HEAD"), cancellable = true)
    private void onRenderPlayerArm(class_4587 poseStack, class_4597 bufferSource, int combinedLight, float equippedProgress, float swingProgress, class_1306 humanoidArm, CallbackInfo ci) {
        if (DraraTorClient.isShaderActive) {
            ci.cancel();
        }
    }
}
