// Stand-in for Fabric Loader's Knot client entry point: runs host.Game through the weaving class loader.
package host.boot;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class Main {
    private Main() {}

    public static void main(String[] args) throws Throwable {
        ClassLoader l = Boot.loader();
        Thread.currentThread().setContextClassLoader(l);
        Method main = Class.forName("host.Game", true, l).getMethod("main", String[].class);
        try {
            main.invoke(null, (Object) args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
