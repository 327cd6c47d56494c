// Stand-in for Fabric Loader's FabricLoader: the mods the start found and the game directory.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    public final List<ModContainer> mods = new ArrayList<>();
    public Path gameDir;

    public static FabricLoader getInstance() { return INSTANCE; }

    public Collection<ModContainer> getAllMods() { return mods; }

    public Path getConfigDir() { return gameDir.resolve("config"); }
}
