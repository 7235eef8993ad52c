/*
 * Wraps a native hand AR object by holding its pointer and forwarding every tracking, model-path
 * and parameter call to UIHandARJNI with that pointer plus this wrapper. The public constructor
 * creates the native object from a resource path. release() frees it once and zeroes the pointer,
 * and finalize() calls release() as a fallback when the wrapper is collected. Each forwarding
 * method returns the native boolean result as it is.
 */
package com.renvivel.perfectlib.jniproxy;

public class CUIHandAR {
    /**
     * Address of the native object; zero means it was never created or has already been released.
     */
    private transient long nativePtr;
    /**
     * Whether this wrapper must delete the native object; it is cleared before deleting so that a
     * second release cannot free the object again.
     */
    private transient boolean owned = true;

    private CUIHandAR(long nativePtr, boolean owned) {
        this.nativePtr = nativePtr;
    }

    public CUIHandAR(String resourcePath) {
        this(UIHandARJNI.new_CUIHandAR(resourcePath), true);
    }

    public boolean convertFrameYuv420Biplanar(byte[] bytes, int width, int height, boolean b, int mode) {
        // The wrapper is passed with the pointer so it stays reachable during the native call and
        // cannot be finalized, and so released, while native code still uses the pointer.
        return UIHandARJNI.CUIHandAR_ConvertFrameYUV420Biplanar(nativePtr, this, bytes, width, height, b, mode);
    }

    public boolean getInternalMnnModelVersion(Object[] versions) {
        return UIHandARJNI.CUIHandAR_GetInternalMnnModelVersion(nativePtr, this, versions);
    }

    public boolean loadObject3DHdr(String objName, Object vectorPointVector) {
        return UIHandARJNI.CUIHandAR_LoadObject3DHDR(nativePtr, this, objName, vectorPointVector);
    }

    public boolean loadObject3DModel(String objName, Object vectorPointVector, boolean b1, boolean b2, int mode) {
        return UIHandARJNI.CUIHandAR_LoadObject3DModel(nativePtr, this, objName, vectorPointVector, b1, b2, mode);
    }

    public boolean nailSetInternalMnnModelPaths(String rootDir, String nailPatchModel, String nailPointModel, String nailR6DModel) {
        return UIHandARJNI.CUIHandAR_NailSetInternalMnnModelPaths(nativePtr, this, rootDir, nailPatchModel, nailPointModel, nailR6DModel);
    }

    /**
     * Takes a root directory followed by eleven model paths, passed through in the same order the
     * native method declares them.
     */
    public boolean ringSetInternalMnnModelPaths(String rootDir, String handDetectorModel, String indexBackTrackingModel, String indexFrontTrackingModel, String middleBackTrackingModel, String middleFrontTrackingModel, String ringBackTrackingModel, String ringFrontTrackingModel, String pinkyBackTrackingModel, String pinkyFrontTrackingModel, String palmDetectorModel, String poseModel) {
        return UIHandARJNI.CUIHandAR_RingSetInternalMnnModelPaths(nativePtr, this, rootDir, handDetectorModel, indexBackTrackingModel, indexFrontTrackingModel, middleBackTrackingModel, middleFrontTrackingModel, ringBackTrackingModel, ringFrontTrackingModel, pinkyBackTrackingModel, pinkyFrontTrackingModel, palmDetectorModel, poseModel);
    }

    @Override
    protected void finalize() {
        // Runs release() when the collector reclaims an unreleased wrapper; after an explicit
        // release this does nothing, because the pointer is already zero.
        this.release();
    }

    public boolean setHandArParameters(Object objectPointList) {
        return UIHandARJNI.CUIHandAR_SetHandARParameters(nativePtr, this, objectPointList);
    }

    public boolean setIsWatchObjectByIndex(boolean b, int index) {
        return UIHandARJNI.CUIHandAR_SetIsWatchObjectByIndex(nativePtr, this, b, index);
    }

    public boolean setIsWristRatioAdjustableByIndex(boolean b, int index) {
        return UIHandARJNI.CUIHandAR_SetIsWristRatioAdjustableByIndex(nativePtr, this, b, index);
    }

    public boolean setRingFingerType(Object[] fingerTypes) {
        return UIHandARJNI.CUIHandAR_SetRingFingerType(nativePtr, this, fingerTypes);
    }

    public boolean setRingObjectNumberByIndex(int number, int index) {
        return UIHandARJNI.CUIHandAR_SetRingObjectNumberByIndex(nativePtr, this, number, index);
    }

    public boolean setRingXmlParametersByIndex(float p1, float p2, float p3, float p4, float p5, int p6, int p7, int index) {
        return UIHandARJNI.CUIHandAR_SetRingXmlParametersByIndex(nativePtr, this, p1, p2, p3, p4, p5, p6, p7, index);
    }

    public boolean setWristColorAdjustable(boolean b) {
        return UIHandARJNI.CUIHandAR_SetWristColorAdjustable(nativePtr, this, b);
    }

    public boolean setWristObjectDistanceRatiosByIndex(float ratio, int index) {
        return UIHandARJNI.CUIHandAR_SetWristObjectDistanceRatiosByIndex(nativePtr, this, ratio, index);
    }

    public boolean setWristObjectNumber(int number) {
        return UIHandARJNI.CUIHandAR_SetWristObjectNumber(nativePtr, this, number);
    }

    public boolean trackHand(Object imageBuffer, Object vectorFloat, boolean b) {
        return UIHandARJNI.CUIHandAR_TrackHand(nativePtr, this, imageBuffer, vectorFloat, b);
    }

    public boolean updateWatchTimeComponentParameters() {
        return UIHandARJNI.CUIHandAR_UpdateWatchTimeComponentParameters(nativePtr, this);
    }

    public boolean wristSetInternalMnnModelPaths(String p1, String p2, String p3, String p4, String p5) {
        return UIHandARJNI.CUIHandAR_WristSetInternalMnnModelPaths(nativePtr, this, p1, p2, p3, p4, p5);
    }

    /**
     * Synchronized so an explicit call and the finalizer cannot both pass the nonzero check and
     * delete the native object twice. Methods called after release pass a zero pointer to native
     * code.
     */
    public synchronized void release() {
        if (nativePtr != 0) {
            if (owned) {
                owned = false;
                UIHandARJNI.delete_CUIHandAR(nativePtr);
            }
            nativePtr = 0;
        }
    }
}
