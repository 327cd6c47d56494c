// Stand-in for Veil's VeilRenderer.
package foundry.veil.api.client.render;

import foundry.veil.api.client.render.light.renderer.LightRenderer;
import foundry.veil.api.client.render.post.PostProcessingManager;
import foundry.veil.api.client.render.shader.ShaderManager;

public class VeilRenderer {
    private final ShaderManager shaderManager = new ShaderManager();
    private final PostProcessingManager postProcessingManager = new PostProcessingManager(shaderManager);
    private final LightRenderer lightRenderer = new LightRenderer();

    public ShaderManager getShaderManager() { return shaderManager; }

    public PostProcessingManager getPostProcessingManager() { return postProcessingManager; }

    public LightRenderer getLightRenderer() { return lightRenderer; }
}
