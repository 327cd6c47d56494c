// Stand-in for Veil's ShaderProgram.
package foundry.veil.api.client.render.shader.program;

import foundry.veil.api.client.render.shader.uniform.ShaderUniformAccess;

public interface ShaderProgram {
    ShaderUniformAccess getUniformSafe(CharSequence name);
}
