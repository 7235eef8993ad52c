package eyebrow;

public enum EyebrowMode {
    EYEBROW_ORIGINAL_MODE(0, 0),
    EYEBROW_2D_STYLE_MODE,
    EYEBROW_ART_DESIGN_MODE;
    
    private final int mValue;

    static final class EyebrowCounter {
        private static int mCounter;
    }

    // every constant after the first takes the next value in declaration order
    private EyebrowMode() {
        this.mValue = EyebrowCounter.mCounter++;
    }

    /**
     * Only the first constant uses this; it resets the shared counter to 1 so the no-arg
     * constructor numbers the rest 1, 2.
     */
    private EyebrowMode(int counter, int downCounter) {
        this.mValue = 0;
        EyebrowCounter.mCounter = 1;
    }
}
