// Stand-in for Veil's LightRenderHandle.
package foundry.veil.api.client.render.light.renderer;

import foundry.veil.api.client.render.light.data.LightData;

import org.lwjgl.system.NativeResource;

public interface LightRenderHandle<T extends LightData> extends NativeResource {
    T getLightData();
}
