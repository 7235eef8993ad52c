/*
 * Captures the generic type Set of String for Gson, which erasure would otherwise lose.
 */
package app.prefs;

import java.util.Set;

import com.google.gson.reflect.TypeToken;

class StringSetType extends TypeToken<Set<String>> {}
