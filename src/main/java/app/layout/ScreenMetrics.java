package app.layout;

/** Plain old data class that contains basic screen metrics. */
public class ScreenMetrics {
    /**
     * Fields are plain public values with no validation; zero until assigned by whoever fills this
     * object.
     */
    public int width;
    public int height;
    public int rotation;
    public float density;
}
