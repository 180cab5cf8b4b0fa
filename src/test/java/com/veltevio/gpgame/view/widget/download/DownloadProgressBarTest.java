/*
 * Runs DownloadProgressBar from a tap to the install intent against the stub server. A game item
 * whose download URL points at the server must show "下载". A tap must move the bar to STATE_INSTALL
 * with the label "安装". A second tap must start an APK install intent whose data is a content URI.
 */
package com.veltevio.gpgame.view.widget.download;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.veltevio.gpgame.TestSupport;
import com.veltevio.gpgame.proto.GameProto2;
import com.veltevio.gpgame.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadProgressBarTest {
    @Test
    public void tapDownloadsThenHandsTheFileToTheInstaller() throws Exception {
        StubServer server = TestSupport.startServer();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadProgressBar bar = new DownloadProgressBar(activity);
        // The bar is set as the content view so that it is attached to a window, as a real screen
        // would have it.
        activity.setContentView(bar);
        GameProto2.SoftData.Builder soft = GameProto2.SoftData.newBuilder().setPackageName("com.game.starsea");
        soft.getDownloadFileBuilder().setUrl(server.url() + "/files/starsea.apk");
        bar.setGameItem(GameProto2.GameItem.newBuilder().setBase(GameProto2.GameBase.newBuilder().setSoftData(soft)).build());
        assertEquals("下载", bar.getText().toString());

        bar.performClick();
        // The download runs off the test thread, so the test polls the state until it reaches
        // STATE_INSTALL.
        TestSupport.await(() -> bar.getState() == DownloadProgressBar.STATE_INSTALL);
        assertEquals("安装", bar.getText().toString());

        bar.performClick();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        server.stop();
    }
}
