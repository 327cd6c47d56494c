// Stand-in for Veil's PostProcessingManager: keeps the active pipelines; a pipeline is refused when
// assets/<ns>/pinwheel/post/<path>.json is missing or a shader it names can't be loaded.
package foundry.veil.api.client.render.post;

import foundry.veil.api.client.render.shader.ShaderManager;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_2960;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PostProcessingManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("PostProcessingManager");
    private final Set<class_2960> active = new LinkedHashSet<>();
    private final ShaderManager shaderManager;

    public PostProcessingManager(ShaderManager shaderManager) { this.shaderManager = shaderManager; }

    public boolean add(class_2960 pipeline) {
        if (!exists(pipeline)) {
            LOGGER.error("Failed to add post pipeline {}: not found or broken", pipeline);
            return false;
        }
        boolean added = active.add(pipeline);
        if (added) LOGGER.info("Added post pipeline {}", pipeline);
        return added;
    }

    public boolean remove(class_2960 pipeline) {
        boolean removed = active.remove(pipeline);
        if (removed) LOGGER.info("Removed post pipeline {}", pipeline);
        return removed;
    }

    public boolean isActive(class_2960 pipeline) { return active.contains(pipeline); }

    private boolean exists(class_2960 pipeline) {
        // Unlike Veil, which uses pipelines loaded at resource reload, this stub reads the file
        // from the class path on every add, and checks only the "shader" values written as
        // namespace:path.
        String json = ShaderManager.read(pipeline.method_12836(), "pinwheel/post/" + pipeline.method_12832() + ".json");
        if (json == null) return false;
        Matcher shader = Pattern.compile("\"shader\"\\s*:\\s*\"([^\":]+):([^\"]+)\"").matcher(json);
        while (shader.find()) {
            if (shaderManager.getShader(class_2960.method_60655(shader.group(1), shader.group(2))) == null) return false;
        }
        return true;
    }
}
