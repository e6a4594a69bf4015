// Stand-in for the SDK's remote config registry: store.current holds the latest fetched settings.
package config

object ConfigRegistry {
    val store = Store()

    @JvmStatic
    fun getInstance() = this

    class Store {
        @Volatile
        var current: Any? = null
    }
}

class RemoteSettings(val interval: Long)
