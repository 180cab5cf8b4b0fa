/*
 * Declares an event type with no fields or methods.
 */
package com.veltevio.gpgame.view.module;

public class PicChooseEvent {
}
