// Stand-in for Fabric Loader's Knot class loader: child-first, defines every game/mod class itself
// and passes its bytes through the Mixin transformer.
package host.boot;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.security.cert.Certificate;
import java.util.HashMap;
import java.util.Map;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

final class WeavingLoader extends ClassLoader {
    private static final String[] PARENT_ONLY = {
        "java.", "javax.", "jdk.", "sun.", "com.sun.", "org.spongepowered.", "org.objectweb.asm.",
        "org.slf4j.", "org.lwjgl.", "org.joml.", "org.junit.", "org.opentest4j.", "org.apiguardian.", "host.boot.",
    };

    static {
        registerAsParallelCapable();
    }

    private final ClassLoader parent;
    private final Map<String, ProtectionDomain> domains = new HashMap<>();
    volatile IMixinTransformer transformer;

    WeavingLoader(ClassLoader parent) {
        super("boot-weaving", parent);
        this.parent = parent;
    }

    static boolean parentOnly(String name) {
        for (String prefix : PARENT_ONLY) if (name.startsWith(prefix)) return true;
        return false;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (parentOnly(name)) return parent.loadClass(name);
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                String path = name.replace('.', '/') + ".class";
                URL url = parent.getResource(path);
                byte[] bytes = null;
                if (url != null) {
                    try (InputStream in = url.openStream()) {
                        bytes = in.readAllBytes();
                    } catch (IOException e) {
                        throw new ClassNotFoundException(name, e);
                    }
                }
                // With null bytes Mixin may still generate a synthetic class; errors propagate (not swallowed).
                IMixinTransformer t = transformer;
                if (t != null) bytes = t.transformClassBytes(name, name, bytes);
                if (bytes == null) return parent.loadClass(name);
                c = defineClass(name, bytes, 0, bytes.length, url == null ? null : domain(url, path));
            }
            if (resolve) resolveClass(c);
            return c;
        }
    }

    private ProtectionDomain domain(URL url, String path) {
        String s = url.toString();
        if (s.startsWith("jar:") && s.contains("!/")) s = s.substring(4, s.indexOf("!/"));
        else if (s.endsWith(path)) s = s.substring(0, s.length() - path.length());
        synchronized (domains) {
            return domains.computeIfAbsent(s, root -> {
                try {
                    return new ProtectionDomain(new CodeSource(new URL(root), (Certificate[]) null), null, this, null);
                } catch (MalformedURLException e) {
                    return null;
                }
            });
        }
    }
}
