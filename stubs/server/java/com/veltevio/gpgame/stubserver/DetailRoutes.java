package com.veltevio.gpgame.stubserver;

import com.veltevio.gpgame.proto.CommentProto;
import com.veltevio.gpgame.proto.GameProto2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in's detail paths: a game's detail by package name (a game of the lists without a detail entry
 * gets its list data; with its newest two comments and the rating
 * its comments give), and a game's comments with that rating.
 */
public class DetailRoutes {
    public static void register(StubServer s) {
        s.route("/detail", q -> {
            // the games with a detail entry, then the open-test list's games in their list shapes
            List<GameProto2.GameItem> games = new ArrayList<>(
                    s.<GameProto2.RankItemList>load("detail.txt", GameProto2.RankItemList.newBuilder()).getGameList());
            games.addAll(GameListRoutes.shapes(
                    s.<GameProto2.OpenGameList>load("open_games.txt", GameProto2.OpenGameList.newBuilder()).getGameList()));
            for (GameProto2.GameItem game : games) {
                GameProto2.SoftData soft = game.getBase().getSoftData();
                if (soft.getPackageName().equals(q.get("pkg"))) {
                    List<CommentProto.CommentInfo> of = commentsOf(s, soft.getAppId());
                    GameProto2.GameItem.Builder item = game.toBuilder();
                    item.getBaseBuilder().getSoftDetailBuilder().clearComment()
                            .addAllComment(of.subList(0, Math.min(2, of.size()))).setScore(rating(of));
                    return GameProto2.SoftDetailResponse.newBuilder().setGameItem(item).build().toByteArray();
                }
            }
            return null;
        });
        s.route("/comments", q -> {
            List<CommentProto.CommentInfo> of = commentsOf(s, StubServer.intParam(q, "game_id", 0));
            return CommentProto.CommentListResponse.newBuilder().addAllComment(of).setScore(rating(of)).build().toByteArray();
        });
    }

    static List<CommentProto.CommentInfo> commentsOf(StubServer s, int appId) throws IOException {
        CommentProto.CommentListResponse all = s.load("comments.txt", CommentProto.CommentListResponse.newBuilder());
        List<CommentProto.CommentInfo> of = new ArrayList<>();
        for (CommentProto.CommentInfo c : all.getCommentList()) {
            if (c.getAppId() == appId) {
                of.add(c);
            }
        }
        of.sort((a, b) -> Long.compare(b.getTime(), a.getTime()));
        return of;
    }

    /** One count per star (1 star first), the total and the mean star. */
    static CommentProto.RatingStats rating(List<CommentProto.CommentInfo> of) {
        int[] counts = new int[5];
        int sum = 0;
        for (CommentProto.CommentInfo c : of) {
            counts[c.getStar() - 1]++;
            sum += c.getStar();
        }
        CommentProto.RatingStats.Builder stats = CommentProto.RatingStats.newBuilder().setTotalCount(of.size())
                .setScore(of.isEmpty() ? 0 : (float) sum / of.size());
        for (int count : counts) {
            stats.addStarCount(count);
        }
        return stats.build();
    }
}
