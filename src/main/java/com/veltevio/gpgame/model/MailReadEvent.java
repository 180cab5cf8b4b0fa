/*
 * An empty class with no data; only its type matters.
 */
package com.veltevio.gpgame.model;

public class MailReadEvent {
}
