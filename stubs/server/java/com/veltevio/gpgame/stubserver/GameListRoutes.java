/*
 * Stand-in server's game lists: rank categories, rank lists paged after lastId, and the open-test list
 * sliced from offset with its day counts rebuilt for the slice.
 */
package com.veltevio.gpgame.stubserver;

import com.veltevio.gpgame.proto.GameProto2.GameBase;
import com.veltevio.gpgame.proto.GameProto2.GameItem;
import com.veltevio.gpgame.proto.GameProto2.GameSoftBase;
import com.veltevio.gpgame.proto.GameProto2.GameSoftData;
import com.veltevio.gpgame.proto.GameProto2.OpenGameDay;
import com.veltevio.gpgame.proto.GameProto2.OpenGameList;
import com.veltevio.gpgame.proto.GameProto2.RankCategoryList;
import com.veltevio.gpgame.proto.GameProto2.RankItemList;
import com.veltevio.gpgame.proto.GameProto2.SoftData;

import java.util.List;

public class GameListRoutes {

    public static void register(StubServer s) {
        s.route("/rank/categories", q -> s.load("rank_categories.txt", RankCategoryList.newBuilder()).toByteArray());
        s.route("/rank/list", q -> {
            int rankId = StubServer.intParam(q, "rankId", -1);
            RankCategoryList categories = s.load("rank_categories.txt", RankCategoryList.newBuilder());
            if (categories.getCategoryList().stream().noneMatch(c -> c.getId() == rankId && c.getLayoutType() >= 0)) {
                return null;
            }
            RankItemList all = s.load("rank_list_" + rankId + ".txt", RankItemList.newBuilder());
            // lastId is the rank of the last game sent: the page starts right after it.
            int from = Math.min(Math.max(StubServer.intParam(q, "lastId", 0), 0), all.getGameCount());
            int to = Math.min(from + StubServer.intParam(q, "count", 15), all.getGameCount());
            return RankItemList.newBuilder().setRankId(rankId).setLastId(to)
                    .addAllGame(shapes(all.getGameList().subList(from, to))).build().toByteArray();
        });
        s.route("/game/open/list", q -> {
            OpenGameList open = s.load("open_games.txt", OpenGameList.newBuilder());
            OpenGameList.Builder page = OpenGameList.newBuilder().setPageId(StubServer.intParam(q, "pageId", 0));
            if (page.getPageId() != open.getPageId()) {
                return page.build().toByteArray();
            }
            int from = Math.max(StubServer.intParam(q, "offset", 0), 0);
            int to = Math.min(from + StubServer.intParam(q, "count", 15), open.getGameCount());
            int start = 0;
            for (OpenGameDay day : open.getDayList()) {
                int n = Math.min(to, start + day.getGameCount()) - Math.max(from, start);
                if (n > 0) {
                    page.addDay(day.toBuilder().setGameCount(n));
                }
                start += day.getGameCount();
            }
            if (from < to) {
                page.addAllGame(shapes(open.getGameList().subList(from, to)));
            }
            return page.build().toByteArray();
        });
    }

    /** Fills the holders' and the detail screen's shapes of each game from its list shape. */
    static List<GameItem> shapes(List<GameItem> games) {
        return games.stream().map(g -> {
            String pkg = g.getDetail().getBaseInfo().getPackageName();
            return g.toBuilder()
                    .setSoftData(GameSoftData.newBuilder().setBase(GameSoftBase.newBuilder().setPackageName(pkg)))
                    .setBase(GameBase.newBuilder().setSoftData(SoftData.newBuilder().setPackageName(pkg)
                            .setAppName(g.getDetail().getBaseInfo().getName())
                            .setDownloadFile(g.getDetail().getBaseInfo().getPackageFile())))
                    .build();
        }).toList();
    }
}
