// Stand-in for Fotoapparat's loggers (io.fotoapparat), not served here: to logcat, to a file in
// the app's cache folder, several at once, or none.
package io.fotoapparat.log

import android.content.Context
import android.util.Log
import java.io.File

fun interface Logger {
    fun log(message: String)
}

fun none(): Logger = Logger {}

fun logcat(): Logger = Logger { Log.d("Fotoapparat", it) }

fun fileLogger(context: Context): Logger {
    val file = File(context.externalCacheDir ?: context.cacheDir, "fotoapparat.txt")
    return Logger { message -> runCatching { file.appendText(message + "\n") } }
}

fun loggers(vararg loggers: Logger): Logger = Logger { message -> loggers.forEach { it.log(message) } }
