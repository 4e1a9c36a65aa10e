package settings

/**
 * Pull-to-refresh settings shared by the app's refresh layouts (HomeFragment sets how long a
 * refresh may run before it is ended).
 */
class RefreshSettings private constructor() {
    var timeoutMillis: Long = 0L
        private set

    fun setTimeout(millis: Long): RefreshSettings {
        timeoutMillis = millis
        return this
    }

    companion object {
        private val shared = RefreshSettings()
        fun get(): RefreshSettings = shared
    }
}
