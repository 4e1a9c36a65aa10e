/*
 * Persists widget data with Gson as JSON in files/WidgetData/widget.json. Saving overwrites the
 * whole file and reading parses it back, so the file holds only the latest snapshot. Both
 * operations log failures instead of throwing.
 */
package sh.tyy.dalvotia.widget

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import sh.tyy.dalvotia.widget.model.WidgetData
import java.io.File
import java.io.FileWriter

object WidgetDataProvider {

    const val TAG = "WidgetDataProvider"

    /** Callers reach the provider through its instance too. */
    val instance get() = this

    private fun getWidgetDir(context: Context): File {
        // Creates the directory on demand, so every read and write passes through this check.
        val dir = File(context.filesDir, "WidgetData")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }

    private fun getWidgetFile(context: Context): File {
        return File(getWidgetDir(context), "widget.json")
    }

    /**
     * 读取Widget数据
     */
    fun readWidgetData(context: Context): WidgetData? {
        val widgetFile = getWidgetFile(context)
        return try {
            // Returns null both for a missing file and for any read or parse failure, so callers
            // handle a single null case.
            if (!widgetFile.exists()) return null
            val jsonString = widgetFile.readText()
            Gson().fromJson(jsonString, WidgetData::class.java)
        } catch (e: Exception) {
            Log.e(TAG, "Read Widget Data Fail: $e")
            e.printStackTrace()
            null
        }
    }

    /**
     * 保存Widget数据
     */
    fun saveWidgetData(context: Context, data: WidgetData) {
        try {
            val file = getWidgetFile(context)
            FileWriter(file).use {
                val gson = GsonBuilder().create()
                gson.toJson(data, it)
                Log.i(TAG, "Save Widget Data To Storage")
            }
        } catch (e: Exception) {
            // Errors are only logged, and the caller gets no signal that the save failed.
            Log.e(TAG, "Save Widget Data Fail: $e")
            e.printStackTrace()
        }
    }
}
