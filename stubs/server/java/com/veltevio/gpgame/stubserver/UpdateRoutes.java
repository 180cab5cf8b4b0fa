/*
 * Stand-in for the store server's update and cloud-config paths: the newest version (new_version.txt)
 * against the client's version, and the cloud config JSON (cloud_config.json).
 */
package com.veltevio.gpgame.stubserver;

import com.veltevio.gpgame.proto.update.NewVersionResponse;
import com.xxlib.utils.StringUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class UpdateRoutes {
    public static void register(StubServer s) {
        // The newest version when it is above the client's, else update_control 0.
        s.route("/update/new_version", q -> {
            NewVersionResponse newest = s.load("new_version.txt", NewVersionResponse.newBuilder());
            String version = q.get("version");
            boolean newer = StringUtils.isEmpty(version) || StringUtils.compareVersion(newest.getVersion(), version) > 0;
            return (newer ? newest : NewVersionResponse.getDefaultInstance()).toByteArray();
        });
        s.route("/config/android.json", q -> new String(Files.readAllBytes(new File(s.dataDir, "cloud_config.json").toPath()),
                StandardCharsets.UTF_8).replace("${base}", s.url()).getBytes(StandardCharsets.UTF_8));
    }
}
