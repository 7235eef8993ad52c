// Stand-in for the engagement SDK's instance metadata.
package instance

class InstanceMeta(val instanceId: String)
