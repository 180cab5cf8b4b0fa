/*
 * An empty class; only its type carries meaning.
 */
package com.veltevio.gpgame.engine.manager;

public class SkinInitEvent {
}
