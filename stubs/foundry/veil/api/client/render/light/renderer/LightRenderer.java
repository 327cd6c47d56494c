// Stand-in for Veil's LightRenderer: keeps each added light until its handle is freed.
package foundry.veil.api.client.render.light.renderer;

import foundry.veil.api.client.render.light.data.LightData;

import java.util.ArrayList;
import java.util.List;

public class LightRenderer {
    public final List<LightData> lights = new ArrayList<>();

    public <T extends LightData> LightRenderHandle<T> addLight(T light) {
        lights.add(light);
        return new LightRenderHandle<>() {
            public T getLightData() { return light; }

            public void free() { lights.remove(light); }
        };
    }
}
