package app.model

/** The common type of the app's content items. */
interface BaseItem
