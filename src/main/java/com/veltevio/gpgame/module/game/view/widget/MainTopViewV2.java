/*
 * Exposes onEvent, which accepts an EngineEvent and has an empty body.
 */
package com.veltevio.gpgame.module.game.view.widget;

import com.veltevio.gpgame.engine.core.event.EngineEvent;

public class MainTopViewV2 {
    public void onEvent(EngineEvent event) {
    }
}
