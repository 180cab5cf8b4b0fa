package com.veltevio.gpgame.stubserver;

import com.veltevio.gpgame.proto.ActionProto;

/** The activity centre's actions from an offset. */
class ActionRoutes {
    static void register(StubServer s) {
        s.route("/actions", q -> {
            ActionProto.ActionResponse all = s.load("actions.txt", ActionProto.ActionResponse.newBuilder());
            int offset = StubServer.intParam(q, "offset", 0);
            int count = StubServer.intParam(q, "count", 15);
            int size = all.getPage().getItemsCount();
            ActionProto.ActionPage page = ActionProto.ActionPage.newBuilder()
                    .addAllItems(all.getPage().getItemsList().subList(Math.min(offset, size), Math.min(offset + count, size)))
                    .build();
            return ActionProto.ActionResponse.newBuilder().setPage(page).build().toByteArray();
        });
    }
}
