/* Stand-in for the native IVS player SDK (com.amazonaws:ivs-player, an AAR with native code that no registry here
 * serves): just the members the single-host livestream player calls. It plays no video; it moves through the
 * player states as load, play, pause and release are called and tells its listeners. */
package com.amazonaws.ivs.player;

import android.net.Uri;

public interface Player {
    enum State { IDLE, READY, BUFFERING, PLAYING, ENDED }

    abstract class Listener {
        public abstract void onCue(Cue cue);
        public abstract void onDurationChanged(long duration);
        public abstract void onError(PlayerException exception);
        public abstract void onQualityChanged(Quality quality);
        public abstract void onRebuffering();
        public abstract void onSeekCompleted(long position);
        public abstract void onStateChanged(State state);
        public abstract void onVideoSizeChanged(int width, int height);
    }

    void addListener(Listener listener);
    void removeListener(Listener listener);
    void load(Uri uri);
    void play();
    void pause();
    void release();
    State getState();
    boolean isMuted();
    void setMuted(boolean muted);
    Quality getQuality();
}
