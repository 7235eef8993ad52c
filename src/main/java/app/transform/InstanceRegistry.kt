package app.transform

import model.InitConfig

/**
 * Registry holding the state and the init config of each SDK instance, keyed by instance id.
 */
object InstanceRegistry {

    private val instances: MutableMap<String, InstanceState> = mutableMapOf()
    private val configs: MutableMap<String, InitConfig> = mutableMapOf()

    /**
     * Returns the live backing map, not a copy; later registrations show through it.
     */
    fun getInstances(): Map<String, InstanceState> = instances

    fun getOrCreateInstance(instanceId: String): InstanceState =
        instances[instanceId] ?: synchronized(InstanceRegistry::class.java) {
            val state = instances[instanceId] ?: InstanceState()
            instances[instanceId] = state
            state
        }

    fun getConfigs(): Map<String, InitConfig> = configs
}
