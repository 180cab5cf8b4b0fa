package com.veltevio.gpgame.stubserver;

import java.io.File;
import java.nio.file.Files;

/**
 * The games' APK files for download: each file in stubs/server/data/files at /files/<its name>.
 */
public class ApkRoutes {
    public static void register(StubServer s) {
        File[] files = new File(s.dataDir, "files").listFiles();
        if (files != null) {
            for (final File f : files) {
                s.route("/files/" + f.getName(), q -> Files.readAllBytes(f.toPath()));
            }
        }
    }
}
