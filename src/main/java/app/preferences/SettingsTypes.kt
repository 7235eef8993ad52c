package app.preferences

// The types app.settings.SettingsEntry names for its attribute, changes and status, and
// SettingsStore for its settings. Nothing in the tree gives them members or makes one.

class MarketingParser

class PatternShape

class Schema17Changes

class ClearSignal
