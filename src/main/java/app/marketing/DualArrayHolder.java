/*
 * Plain holder that pairs a count with a JSON array for a left side and a right side. The setters
 * store values as given and never check that a count matches its array's length, so callers must
 * keep the two in step.
 */
package app.marketing;

import org.json.JSONArray;

public class DualArrayHolder {
    private int leftCount;
    private JSONArray leftItems;
    private int rightCount;
    private JSONArray rightItems;

    public int getLeftCount() {
        return this.leftCount;
    }

    public JSONArray getLeftItems() {
        return this.leftItems;
    }

    public int getRightCount() {
        return this.rightCount;
    }

    public JSONArray getRightItems() {
        return this.rightItems;
    }

    public void setLeftCount(int leftCount) {
        this.leftCount = leftCount;
    }

    public void setLeftItems(JSONArray leftItems) {
        this.leftItems = leftItems;
    }

    public void setRightCount(int rightCount) {
        this.rightCount = rightCount;
    }

    public void setRightItems(JSONArray rightItems) {
        this.rightItems = rightItems;
    }
}
