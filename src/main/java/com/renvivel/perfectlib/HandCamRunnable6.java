package com.renvivel.perfectlib;

import com.torletro.clgpuimage.hand.CLHandARFilter;

import java.util.List;
import java.util.Map;

/**
 * Captures one frame's hand tracking results so they can be handed to the filter later on another
 * thread.
 */
final class HandCamRunnable6 implements Runnable {
    private final CLHandARFilter filter;
    private final boolean flag;
    private final List gestures;
    private final Map gestureMap;
    private final int height;
    private final List landmarks;
    private final Map landmarkMap;
    private final int width;

    private HandCamRunnable6(CLHandARFilter cLHandARFilter, List list, Map map, List list2, Map map2, boolean z, int i, int i2) {
        this.filter = cLHandARFilter;
        this.landmarks = list;
        this.landmarkMap = map;
        this.gestures = list2;
        this.gestureMap = map2;
        this.flag = z;
        this.width = i;
        this.height = i2;
    }

    public static Runnable create(CLHandARFilter cLHandARFilter, List list, Map map, List list2, Map map2, boolean z, int i, int i2) {
        return new HandCamRunnable6(cLHandARFilter, list, map, list2, map2, z, i, i2);
    }

    @Override
    public final void run() {
        // Passes landmarks, gestures, the flag and the frame size to HandCam in the same order
        // they were captured.
        HandCam.addModelsToFrame(this.filter, this.landmarks, this.landmarkMap, this.gestures, this.gestureMap, this.flag, this.width, this.height);
    }
}
