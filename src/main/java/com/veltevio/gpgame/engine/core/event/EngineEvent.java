/*
 * An empty class with no members; only its type carries meaning.
 */
package com.veltevio.gpgame.engine.core.event;

public class EngineEvent {
}
