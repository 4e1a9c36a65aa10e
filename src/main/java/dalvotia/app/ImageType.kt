/*
 * Gives each image kind a maxSize, which is 1024 for every case, and a target Size, for example
 * 900 by 1200 for BOOK_COVER.
 */
package dalvotia.app

import android.util.Size

enum class ImageType {
    AVATAR,
    BOOK_COVER,
    NOTE_ATTACHMENT;

    fun maxSize(): Int {
        return when (this) {
            AVATAR -> 1024
            BOOK_COVER -> 1024
            NOTE_ATTACHMENT -> 1024
        }
    }

    fun size(): Size {
        return when (this) {
            AVATAR -> Size(900, 900)
            BOOK_COVER -> Size(900, 1200)
            NOTE_ATTACHMENT -> Size(2880, 1620)
        }
    }

}
