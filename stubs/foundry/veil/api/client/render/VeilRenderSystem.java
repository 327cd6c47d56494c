// Stand-in for Veil's VeilRenderSystem: the renderer exists once the start has set it up.
package foundry.veil.api.client.render;

public final class VeilRenderSystem {
    private static VeilRenderer renderer;

    public static void init() { renderer = new VeilRenderer(); }

    public static VeilRenderer renderer() { return renderer; }
}
