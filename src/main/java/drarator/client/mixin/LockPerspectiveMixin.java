/*
 * Pins one camera setting: the getter method_31044 returns field_26664 before its own body runs,
 * and the setter method_31043 is cancelled for every other value.
 */
package drarator.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_315;
import net.minecraft.class_5498;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_315.class)
public class LockPerspectiveMixin {
    @Inject(method = "method_31044", at = @At("HEAD"), cancellable = true)
    private void forceFirstPerson(CallbackInfoReturnable<class_5498> cir) {
        cir.setReturnValue(class_5498.field_26664);
    }

    @Inject(method = "method_31043", at = @At("HEAD"), cancellable = true)
    private void blockPerspectiveChange(class_5498 cameraType, CallbackInfo ci) {
        // Passing field_26664 itself still runs the original setter, so that value alone can be
        // stored.
        if (cameraType != class_5498.field_26664) ci.cancel();
    }
}
