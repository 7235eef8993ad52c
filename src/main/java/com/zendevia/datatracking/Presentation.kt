/*
 * Lists the feed layouts with their string keys; HORIZONTAL's key is carousel.
 */
package com.zendevia.datatracking

enum class Presentation(val key: String) {
    GRID("grid"),
    HORIZONTAL("carousel"),
    VERTICAL("vertical"),
    STORYBLOCK("storyblock");
}
