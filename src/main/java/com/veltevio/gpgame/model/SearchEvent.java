/*
 * An empty class with no fields; only its type carries meaning.
 */
package com.veltevio.gpgame.model;

public class SearchEvent {
}
