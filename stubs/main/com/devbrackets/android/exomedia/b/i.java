/*
 * Stand-in for the video player library's progress event, which the subscriber index names under this
 * name; the player is not part of the project.
 */
package com.devbrackets.android.exomedia.b;

public class i {
}
