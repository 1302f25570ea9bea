/*
 * Calls MusicController makes on every registered track, identified by getKey.
 */
package com.fs.starfarer.audio;

public interface PlayableTrack {
    void onFinished(Object param);
    void stop();
    void play();
    void stopAndRelease();
    void releasePending();
    void onStop();
    
    Object getKey();
}
