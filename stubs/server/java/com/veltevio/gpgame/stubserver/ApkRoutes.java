package com.veltevio.gpgame.stubserver;

import java.io.File;
import java.nio.file.Files;

/**
 * The games' APK files for download: each file in stubs/server/data/apk at /apk/<its name>.
 */
public class ApkRoutes {
    public static void register(StubServer s) {
        File[] files = new File(s.dataDir, "apk").listFiles();
        if (files != null) {
            for (final File f : files) {
                s.route("/apk/" + f.getName(), q -> Files.readAllBytes(f.toPath()));
            }
        }
    }
}
