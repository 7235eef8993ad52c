/*
 * Declares ContentItem as a subtype of BaseItem that adds no members.
 */
package app.model

interface ContentItem : BaseItem
