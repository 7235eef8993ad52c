/* Stand-in for the native IVS player SDK (com.amazonaws:ivs-player, an AAR with native code that no registry here
 * serves): just the members the single-host livestream player calls. It plays no video; it moves through the
 * player states as load, play, pause and release are called and tells its listeners. */
package com.amazonaws.ivs.player;

import android.content.Context;
import android.net.Uri;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CustomPlayerView extends FrameLayout {
    private final Player player = new StandInPlayer();
    private ResizeMode resizeMode = ResizeMode.FIT;
    private boolean controlsEnabled = true;

    public CustomPlayerView(Context context) {
        super(context);
    }

    public Player getPlayer() { return player; }
    public ResizeMode getResizeMode() { return resizeMode; }
    public void setResizeMode(ResizeMode resizeMode) { this.resizeMode = resizeMode; }
    public boolean getControlsEnabled() { return controlsEnabled; }
    public void setControlsEnabled(boolean controlsEnabled) { this.controlsEnabled = controlsEnabled; }
}

/** Loaded: READY; play: BUFFERING then PLAYING; pause: READY; release: IDLE, after which it does nothing. */
final class StandInPlayer implements Player {
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private State state = State.IDLE;
    private Uri uri;
    private boolean muted;
    private boolean released;

    @Override public void addListener(Listener listener) { if (!released) listeners.add(listener); }
    @Override public void removeListener(Listener listener) { listeners.remove(listener); }

    @Override public void load(Uri uri) {
        if (released) return;
        this.uri = uri;
        String scheme = uri == null ? null : uri.getScheme();
        if (scheme == null || !(scheme.equals("https") || scheme.equals("http") || scheme.equals("file"))) {
            PlayerException error = new PlayerException(-1, "Unsupported source: " + uri);
            for (Listener listener : listeners) listener.onError(error);
            moveTo(State.IDLE);
            this.uri = null;
            return;
        }
        moveTo(State.READY);
    }

    @Override public void play() {
        if (released || uri == null || state == State.PLAYING) return;
        moveTo(State.BUFFERING);
        moveTo(State.PLAYING);
    }

    @Override public void pause() {
        if (released || state != State.PLAYING && state != State.BUFFERING) return;
        moveTo(State.READY);
    }

    @Override public void release() {
        if (released) return;
        moveTo(State.IDLE);
        released = true;
        listeners.clear();
    }

    @Override public State getState() { return state; }
    @Override public boolean isMuted() { return muted; }
    @Override public void setMuted(boolean muted) { this.muted = muted; }
    @Override public Quality getQuality() { return new Quality("auto", 0, 0, 0); }

    private void moveTo(State next) {
        if (state == next) return;
        state = next;
        for (Listener listener : listeners) listener.onStateChanged(next);
    }
}
