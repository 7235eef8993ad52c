package app.prefs;

import java.util.Set;

import types.TypeHolder;

/**
 * Captures the generic type Set<String> so it survives erasure at runtime.
 */
class StringSetType extends TypeHolder<Set<String>> {}
