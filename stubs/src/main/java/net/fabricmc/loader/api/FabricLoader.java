// Stand-in for the loader's FabricLoader: only the config folder, named by system property host.configDir.
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() { return INSTANCE; }

    /** The folder of system property host.configDir (default "config" in the working dir), created if missing. */
    public Path getConfigDir() {
        Path dir = Path.of(System.getProperty("host.configDir", "config")).toAbsolutePath();
        try {
            Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return dir;
    }
}
