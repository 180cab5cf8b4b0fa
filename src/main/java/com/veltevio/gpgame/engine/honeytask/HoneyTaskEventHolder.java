/*
 * An empty class with no fields or methods; only its type matters.
 */
package com.veltevio.gpgame.engine.honeytask;

public class HoneyTaskEventHolder {
}
