/*
 * An empty class with no members; only its type matters.
 */
package com.veltevio.gpgame.engine.manager.recommend;

public class DownloadRecommendEvent {
}
