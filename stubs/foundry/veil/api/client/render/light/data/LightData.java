// Stand-in for Veil's LightData: brightness and colour.
package foundry.veil.api.client.render.light.data;

import net.minecraft.class_4184;

public abstract class LightData {
    protected float brightness = 1.0f;
    /**
     * The colour is only stored, with no getter for it in this stub, unlike Veil's LightData.
     */
    protected final float[] color = {1, 1, 1};

    public float getBrightness() { return brightness; }

    public LightData setBrightness(float brightness) {
        this.brightness = brightness;
        return this;
    }

    public LightData setColor(float red, float green, float blue) {
        color[0] = red;
        color[1] = green;
        color[2] = blue;
        return this;
    }

    public abstract LightData setTo(class_4184 camera);
}
