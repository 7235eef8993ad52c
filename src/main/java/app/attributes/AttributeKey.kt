package app.attributes

// The key type of app.settings.SettingsStore's entries. Nothing in the tree gives it members or
// makes one.
class AttributeKey
