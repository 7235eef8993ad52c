/*
 * Turns the "button" array of a JSON message into groups, each a title plus the actions
 * ActionItem.parseActions reads from the same object. It also flattens a group into a Bundle for
 * passing on.
 */
package app.marketing;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.exception.InvalidReferrerException;

public class ButtonGroup {
    private ArrayList<ActionItem> buttons;
    private String title;

    /**
     * A missing or empty "button" array yields an empty list, never null. Each entry must carry a
     * "title", or getString throws JSONException and the whole parse fails.
     */
    protected static ArrayList<ButtonGroup> parseButtons(Context context, String mid, JSONObject json) throws JSONException, InvalidReferrerException {
        ArrayList<ButtonGroup> btnGroups = new ArrayList<>();
        JSONArray jaButtons = json.optJSONArray("button");
        if (jaButtons != null && jaButtons.length() > 0) {
            for (int i = 0; i < jaButtons.length(); i++) {
                JSONObject joButtons = jaButtons.getJSONObject(i);
                ButtonGroup btnGroup = new ButtonGroup();
                btnGroup.title = joButtons.getString("title");
                btnGroup.buttons = ActionItem.parseActions(context, mid, joButtons);
                btnGroups.add(btnGroup);
            }
        }
        return btnGroups;
    }

    public ArrayList<ActionItem> getButtons() {
        return this.buttons;
    }

    protected Bundle toBundle() {
        Bundle result = new Bundle();
        result.putString("title", this.title);
        // at most five click links are stored
        for (int i = 0; i < 5 && i < getButtons().size(); i++) {
            ActionItem btn = (ActionItem) getButtons().get(i);
            // Keys run click_link0 to click_link4 in list order.
            result.putBundle("click_link" + i, btn.toBundle());
        }
        return result;
    }
}
