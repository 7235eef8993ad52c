package feature;

/**
 * The feature names that try-out events report.
 */
public enum EventFeature {
    Background, Blush, Bracelet, Bronzer, ChinLength, ChinReshaper, ChinReshaperLeft, ChinReshaperRight,
    Concealer, Earrings, EyeColor, EyeDistance, EyeEnlarger, EyeHeight, EyeLeft, EyeLiner,
    EyeRight, EyeShadow, EyeWear, EyeWidth, Eyebrows, Eyelashes, FaceArt, FaceCheekbone,
    FaceContourPattern, FaceHighlight, FaceJaw, FaceReshaper, FaceReshaperLeft, FaceReshaperRight, FaceWidth, FakeEyelashes,
    Foundation, HairBand, HairDye, HighlightContour, Jewelry, LipColor, LipHeight, LipHeightLower,
    LipHeightUpper, LipLiner, LipPeak, LipReshape, LipWidth, Nails, Necklace, NoseBridge,
    NoseLength, NoseSize, NoseTip, NoseWidth, NoseWing, Ring, SkinSmoothener, TeethWhitener,
    Watch, Wig, UNDEFINED
}
