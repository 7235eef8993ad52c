/*
 * Runnable that captures a ring position, scale factors, a mirroring flag, an index, a count,
 * visibility and a name array. On run it passes them with the frame processor to
 * PhotoHandAr.PhotoHandFrameProcessor.applyRingParams. Because every argument is fixed at
 * creation, the call can be posted and run later, or on another thread, with the same values.
 */
package com.renvivel.perfectlib;

final class PhotoHandArRunnable5 implements Runnable {

    private final PhotoHandAr.PhotoHandFrameProcessor handler;
    private final RingPosition position;
    private final float widthScale;
    private final float heightScale;
    private final boolean mirrored;
    private final int index;
    private final int count;
    private final boolean visible;
    /**
     * The array reference is stored as given, so changes a caller makes to its elements before run
     * are seen by applyRingParams.
     */
    private final String[] names;

    private PhotoHandArRunnable5(
        final PhotoHandAr.PhotoHandFrameProcessor _handler, final RingPosition _position, final float _widthScale,
        final float _heightScale, final boolean _mirrored, final int _index, final int _count,
        final boolean _visible, final String[] _names
    ) {
        handler = _handler;
        position = _position;
        widthScale = _widthScale;
        heightScale = _heightScale;
        mirrored = _mirrored;
        index = _index;
        count = _count;
        visible = _visible;
        names = _names;
    }

    public static Runnable create(
        final PhotoHandAr.PhotoHandFrameProcessor _handler, final RingPosition _position, final float _widthScale,
        final float _heightScale, final boolean _mirrored, final int _index, final int _count,
        final boolean _visible, final String[] _names
    ) {
        return
            new PhotoHandArRunnable5(
                _handler, _position, _widthScale, _heightScale, _mirrored, _index, _count, _visible, _names
            );
    }

    @Override
    public final void run() {
        PhotoHandAr.PhotoHandFrameProcessor.applyRingParams(
            handler, position, widthScale, heightScale, mirrored, index, count, visible, names
        );
    }
}
