// Stand-in for Fabric Loader's JUnit support: test classes are loaded through the weaving class loader.
package host;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

import host.boot.Boot;

public class BootSession implements LauncherSessionListener {
    private ClassLoader saved;

    @Override
    public void launcherSessionOpened(LauncherSession session) {
        Thread thread = Thread.currentThread();
        saved = thread.getContextClassLoader();
        thread.setContextClassLoader(Boot.loader());
    }

    @Override
    public void launcherSessionClosed(LauncherSession session) {
        Thread.currentThread().setContextClassLoader(saved);
    }
}
