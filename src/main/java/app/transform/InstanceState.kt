package app.transform

/** The plug-in's state of one SDK instance, kept in [InstanceRegistry]. */
class InstanceState
