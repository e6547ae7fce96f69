// Stand-in for the YouTube Android Player API's YouTubeInitializationResult (com.google.android.youtube.player),
// written for this project.
package com.google.android.youtube.player;

/**
 * Only SUCCESS exists here; the library also lists failure results.
 */
public enum YouTubeInitializationResult {
    SUCCESS
}
