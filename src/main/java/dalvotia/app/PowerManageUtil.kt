package dalvotia.app

import android.content.Context

/**
 * Keeps the application context for the power-management checks; DimoApplication hands it over
 * at start.
 */
object PowerManageUtil {
    lateinit var context: Context
        private set

    fun initContext(context: Context) {
        this.context = context.applicationContext
    }
}
