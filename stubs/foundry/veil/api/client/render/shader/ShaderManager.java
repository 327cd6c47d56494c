// Stand-in for Veil's ShaderManager: a program exists when assets/<ns>/pinwheel/shaders/program/<path>.json
// and the vertex and fragment sources it names are on the class path; its uniforms are the floats they declare.
package foundry.veil.api.client.render.shader;

import foundry.veil.api.client.render.shader.program.ShaderProgram;
import foundry.veil.api.client.render.shader.uniform.ShaderUniformAccess;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_2960;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShaderManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("ShaderManager");
    private final Map<class_2960, Program> programs = new HashMap<>();

    public ShaderProgram getShader(class_2960 id) {
        // Unlike Veil, which compiles programs at resource reload, this stub loads a program on
        // first request and compiles no GLSL. A failed load gives null, which computeIfAbsent does
        // not store, so it is tried again on every call.
        return programs.computeIfAbsent(id, ShaderManager::load);
    }

    private static Program load(class_2960 id) {
        String json = read(id.method_12836(), "pinwheel/shaders/program/" + id.method_12832() + ".json");
        if (json == null) return null;
        Program program = new Program();
        for (String stage : new String[] {"vertex", "fragment"}) {
            Matcher name = Pattern.compile("\"" + stage + "\"\\s*:\\s*\"([^\":]+):([^\"]+)\"").matcher(json);
            String source = name.find() ? read(name.group(1), "pinwheel/shaders/program/" + name.group(2) + (stage.equals("vertex") ? ".vsh" : ".fsh")) : null;
            if (source == null) {
                LOGGER.error("Failed to load shader program {}: no {} source", id, stage);
                return null;
            }
            Matcher uniform = Pattern.compile("uniform\\s+float\\s+(\\w+)\\s*;").matcher(source);
            while (uniform.find()) program.uniforms.put(uniform.group(1), 0f);
        }
        return program;
    }

    public static String read(String namespace, String path) {
        try (InputStream in = ShaderManager.class.getResourceAsStream("/assets/" + namespace + "/" + path)) {
            return in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** A loaded program: each declared uniform keeps the last value set. */
    public static class Program implements ShaderProgram {
        public final Map<String, Float> uniforms = new HashMap<>();

        @Override
        public ShaderUniformAccess getUniformSafe(CharSequence name) {
            return value -> uniforms.computeIfPresent(name.toString(), (key, old) -> value);
        }
    }
}
