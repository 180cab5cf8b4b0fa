/*
 * Binds one HolderGameThreeCell with three games and checks the cell labels. It also checks that
 * tapping the middle cell opens DetailActivity for that game and writes two StatisticsManager
 * events. game() builds each item from an id and a byte size, so one call fixes the name, package
 * and size that the holder shows.
 */
package com.veltevio.gpgame.module.game.view.adapter.holder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.TestSupport;
import com.veltevio.gpgame.proto.GameProto2.FileInfo;
import com.veltevio.gpgame.proto.GameProto2.GameBaseInfo;
import com.veltevio.gpgame.proto.GameProto2.GameDetail;
import com.veltevio.gpgame.proto.GameProto2.GameItem;
import com.veltevio.gpgame.proto.GameProto2.GameSoftBase;
import com.veltevio.gpgame.proto.GameProto2.GameSoftData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HolderGameThreeCellTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Puts the same package name in both the detail base info and the soft data, with name
     * 游戏+appId and the given package size.
     */
    static GameItem game(int appId, long size) {
        String pkg = "com.example.g" + appId;
        return GameItem.newBuilder()
                .setDetail(GameDetail.newBuilder().setBaseInfo(GameBaseInfo.newBuilder().setName("游戏" + appId)
                        .setPackageName(pkg).setPackageFile(FileInfo.newBuilder().setSize(size))))
                .setSoftData(GameSoftData.newBuilder().setBase(GameSoftBase.newBuilder().setAppId(appId).setPackageName(pkg)))
                .build();
    }

    @Test
    public void bindsThreeGamesAndOpensTheTappedOne() throws Exception {
        TestSupport.enableClicks();
        View view = LayoutInflater.from(activity).inflate(HolderGameThreeCell.layoutRes, new FrameLayout(activity), false);
        HolderGameThreeCell holder = new HolderGameThreeCell(view);
        // Page 2, position 5 and offset 1 are the values the click event and the intent must carry
        // back.
        holder.bindData(new HolderGameThreeCell.GameThreeCellData().setPage(2).setPos(5).setOffset(1)
                .setItems(new ArrayList<>(Arrays.asList(game(1, 1048576), game(2, 2048), game(3, 0)))));
        assertEquals("游戏1", TestSupport.text(view, R.id.gp_game_holder_game_three_cell_name1));
        // 1048576 bytes shows as 1.0MB.
        assertEquals("1.0MB", TestSupport.text(view, R.id.gp_game_holder_game_three_cell_game_size1));
        // A size of 0 shows seven spaces rather than a size.
        assertEquals("       ", TestSupport.text(view, R.id.gp_game_holder_game_three_cell_game_size3));

        view.findViewById(R.id.gp_game_holder_game_three_cell_game_layout2).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.veltevio.gpgame.module.detail.DetailActivity", opened.getComponent().getClassName());
        assertEquals("com.example.g2", opened.getStringExtra("INTENT_KEY_DETAIL_PKG_NAME"));
        // The detail intent carries the holder's pos, 5, as INTENT_KEY_DETAIL_FROM_POSITION.
        assertEquals(5, opened.getIntExtra("INTENT_KEY_DETAIL_FROM_POSITION", -1));
        String click = ShadowLog.getLogsForTag("StatisticsManager").get(0).msg;
        // The first logged event is 2205; for the second cell with pos 5 and offset 1, it must
        // report mInnerPos=4 alongside the game's name, package, pos and page.
        for (String part : new String[]{"event 2205 {", "name=游戏2", "pkg=com.example.g2", "mPos=5", "mInnerPos=4", "page=2"}) {
            assertTrue(click, click.contains(part));
        }
        String game = ShadowLog.getLogsForTag("StatisticsManager").get(1).msg;
        // The second logged event is 1012 for the same package, with fromWhere=4.
        assertTrue(game, game.startsWith("event 1012 {") && game.contains("pkg=com.example.g2") && game.contains("fromWhere=4"));
    }
}
