package com.veltevio.gpgame.view.adapter;

/**
 * Where a click on a game came from, handed on to the screen or download it starts.
 */
public class ClickTrace {

    /** source: the origin (page or list kind); pos: the position in it. */
    public static class ClickTraceInfo {
        public int source;
        public int page;
        public int pos;
        public int innerPos;
        public int tabId;
        public boolean fromDetail;

        public ClickTraceInfo setFrom(int source) {
            this.source = source;
            return this;
        }

        public ClickTraceInfo setFromWhere(int source) {
            return setFrom(source);
        }

        public ClickTraceInfo withFrom(int source) {
            return setFrom(source);
        }

        public ClickTraceInfo setPos(int pos) {
            this.pos = pos;
            return this;
        }

        public ClickTraceInfo setPosition(int pos) {
            return setPos(pos);
        }

        public ClickTraceInfo setIndex(int pos) {
            return setPos(pos);
        }

        public ClickTraceInfo setTabId(int tabId) {
            this.tabId = tabId;
            return this;
        }

        public ClickTraceInfo setFromDetail(boolean fromDetail) {
            this.fromDetail = fromDetail;
            return this;
        }
    }
}
