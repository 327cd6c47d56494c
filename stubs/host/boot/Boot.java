// Stand-in for Fabric Loader's Knot launcher bootstrap: builds the weaving class loader once per JVM,
// starts sponge-mixin with the mod's configurations (from every fabric.mod.json's "mixins" list).
package host.boot;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class Boot {
    private static volatile WeavingLoader loader;
    private static Map<URL, String> modJsons = Map.of();

    private Boot() {}

    /** The weaving class loader; built, with Mixin set up, on the first call. */
    public static synchronized ClassLoader loader() {
        if (loader == null) {
            ClassLoader parent = Boot.class.getClassLoader();
            WeavingLoader l = new WeavingLoader(parent);
            loader = l; // BootService.findClass may need it while Mixin starts
            try {
                MixinBootstrap.init();
                modJsons = readModJsons(parent);
                for (String config : mixinConfigs()) Mixins.addConfiguration(config);
                MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
                Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
                gotoPhase.setAccessible(true);
                gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
                gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
                l.transformer = BootService.transformer();
            } catch (ReflectiveOperationException | IOException e) {
                loader = null;
                throw new IllegalStateException("Mixin setup failed", e);
            }
        }
        return loader;
    }

    static WeavingLoader current() {
        return loader;
    }

    private static final Pattern MIXINS = Pattern.compile("\"mixins\"\\s*:\\s*\\[(.*?)\\]", Pattern.DOTALL);
    private static final Pattern ENTRY = Pattern.compile("\\{[^}]*\\}|\"([^\"]*)\"");
    private static final Pattern CONFIG = Pattern.compile("\"config\"\\s*:\\s*\"([^\"]*)\"");
    private static final Pattern SERVER_ONLY = Pattern.compile("\"environment\"\\s*:\\s*\"server\"");

    /** Every fabric.mod.json on the class path, by where it was found; read once, by the first loader() call. */
    public static Map<URL, String> modJsons() { return modJsons; }

    private static Map<URL, String> readModJsons(ClassLoader parent) throws IOException {
        Map<URL, String> jsons = new LinkedHashMap<>();
        for (URL url : Collections.list(parent.getResources("fabric.mod.json"))) {
            try (InputStream in = url.openStream()) {
                jsons.put(url, new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        return jsons;
    }

    /** Names under "mixins" in every fabric.mod.json; entries are "name" or {"config": "name", ...}. */
    static Set<String> mixinConfigs() {
        Set<String> configs = new LinkedHashSet<>();
        for (String json : modJsons.values()) {
            Matcher list = MIXINS.matcher(json);
            if (!list.find()) continue;
            Matcher entry = ENTRY.matcher(list.group(1));
            while (entry.find()) {
                if (entry.group(1) != null) {
                    configs.add(entry.group(1));
                } else if (!SERVER_ONLY.matcher(entry.group()).find()) {
                    Matcher config = CONFIG.matcher(entry.group());
                    if (config.find()) configs.add(config.group(1));
                }
            }
        }
        return configs;
    }
}
