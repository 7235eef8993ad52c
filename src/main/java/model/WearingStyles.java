package model;

import com.google.gson.JsonElement;

import java.util.ArrayList;

/**
 * A SKU item's wearing styles as downloaded (a JSON array of pattern groups), kept as raw JSON: the
 * item stores it with its pattern data and reads it back as its pattern-group list.
 */
public final class WearingStyles extends ArrayList<JsonElement> {
}
