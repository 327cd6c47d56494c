/*
 * Runs after class_7172.method_18520 builds its widget and sets field_22763 to false on it when
 * this option instance is one of two specific options read from the passed class_315.
 */
package drarator.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_315;
import net.minecraft.class_339;
import net.minecraft.class_7172;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Only the widget that method_18520 returns is changed; a null return passes through untouched.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_7172.class)
public class DisableOptionsMixin {
    @Inject(method = "method_18520", at = @At("RETURN"))
    private void disableSpecificButtons(class_315 options, int x, int y, int width, CallbackInfoReturnable<class_339> cir) {
        class_339 widget = cir.getReturnValue();
        if (widget != null) {
            class_7172<?> currentInstance = (class_7172<?>) (Object) this;
            // Identity comparison, so only the exact instances returned by method_42433 and
            // method_42524 match; the cast through Object is needed because the mixin class is not
            // a class_7172 at compile time.
            if (currentInstance == options.method_42433() || currentInstance == options.method_42524()) {
                widget.field_22763 = false;
            }
        }
    }
}
