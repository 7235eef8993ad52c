/*
 * Runnable that captures one hand AR filter, its parameters, and two lists and two maps. When run,
 * it passes all six to HandCam.processHandFrame. This lets one frame's hand processing be queued
 * and carried out later on whichever thread runs it.
 */
package com.renvivel.perfectlib;

import com.torletro.clgpuimage.hand.CLHandARFilter;

import java.util.List;
import java.util.Map;

final class HandArRunnable implements Runnable {
    private final CLHandARFilter filter;
    private final CLHandARFilter.HandARParameters parameters;
    /**
     * The lists and maps are held by reference, not copied. Changes made to them before run
     * executes are seen by processHandFrame.
     */
    private final List points;
    private final Map pointMap;
    private final List boxes;
    private final Map boxMap;

    private HandArRunnable(final CLHandARFilter filter, final CLHandARFilter.HandARParameters parameters, final List points, final Map pointMap, final List boxes, final Map boxMap) {
        this.filter = filter;
        this.parameters = parameters;
        this.points = points;
        this.pointMap = pointMap;
        this.boxes = boxes;
        this.boxMap = boxMap;
    }

    public static Runnable create(final CLHandARFilter filter, final CLHandARFilter.HandARParameters parameters, final List points, final Map pointMap, final List boxes, final Map boxMap) {
        return new HandArRunnable(filter, parameters, points, pointMap, boxes, boxMap);
    }

    @Override
    public final void run() {
        HandCam.processHandFrame(filter, parameters, points, pointMap, boxes, boxMap);
    }
}
