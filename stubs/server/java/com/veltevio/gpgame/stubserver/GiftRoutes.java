package com.veltevio.gpgame.stubserver;

import com.veltevio.gpgame.proto.GiftData;
import com.veltevio.gpgame.proto.GiftResponseProto;

/** A game's gifts after a gift id. */
class GiftRoutes {
    static void register(StubServer s) {
        s.route("/gifts", q -> {
            GiftResponseProto.Response gifts = s.load("gifts.txt", GiftResponseProto.Response.newBuilder());
            String pkg = q.get("pkg");
            int cursor = StubServer.intParam(q, "cursor", 0);
            int count = StubServer.intParam(q, "count", 15);
            GiftResponseProto.GiftPage.Builder page = GiftResponseProto.GiftPage.newBuilder();
            for (GiftData.GiftItem item : gifts.getPage().getItemsList()) {
                if (page.getItemsCount() < count && item.getPackageName().equals(pkg) && item.getId() > cursor) {
                    page.addItems(item);
                }
            }
            return GiftResponseProto.Response.newBuilder().setPage(page).build().toByteArray();
        });
    }
}
