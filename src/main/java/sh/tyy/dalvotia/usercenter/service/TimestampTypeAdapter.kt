/*
 * Maps a Date to and from whole epoch seconds. Reading 1_500 gives 1_500_000 ms, and writing
 * 1_500_999 ms gives 1_500, dropping the milliseconds.
 */
package sh.tyy.dalvotia.usercenter.service

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.util.Date

class TimestampTypeAdapter : TypeAdapter<Date>() {
    override fun read(reader: JsonReader?): Date? {
        return reader?.let {
            // nextLong throws on a JSON null or a fractional value.
            val time = reader.nextLong() * 1000
            Date(time)
        }
    }

    override fun write(out: JsonWriter, value: Date?) {
        if (value == null) {
            out.nullValue()
        } else {
            val timestamp = value.time / 1000
            out.value(timestamp)
        }
    }
}
