package feature;

/**
 * The feature names that try-out events report.
 */
public enum EventFeature {
    Background, Blush, Bracelet, Bronzer, ChinLength, ChinReshaper, ChinReshaperLeft, ChinReshaperRight,
    Concealer, DoubleEyelid, Earrings, EyeColor, EyeDistance, EyeEnlarger, EyeHeight, EyeLeft, EyeLiner,
    EyeRight, EyeShadow, EyeWear, EyeWidth, Eyebrows, Eyelashes, FaceArt, FaceCheekbone,
    FaceContour, FaceContourPattern, FaceHighlight, FaceJaw, FaceReshaper, FaceReshaperLeft, FaceReshaperRight, FaceWidth, FakeEyelashes,
    Foundation, HairBand, HairDye, HighlightContour, Jewelry, LipColor, LipHeight, LipHeightLower,
    LipHeightUpper, LipLiner, LipPeak, LipReshape, LipWidth, Nails, Necklace, NoseBridge,
    NoseLength, NoseSize, NoseTip, NoseWidth, NoseWing, Ring, SkinSmoothener, TeethWhitener,
    Watch, Wig, UNDEFINED;

    /** The feature's key, which starts the names of the event parameters it reports: its name. */
    public String getKey() {
        return name();
    }
}
