package sh.tyy.dalvotia.service.model

import com.google.gson.annotations.SerializedName

open class ImageActivityInfo: ActivityInfo() {

    /**
     * Filled from the JSON key image; it keeps the empty-string default when that key is absent.
     */
    @SerializedName("image")
    val imageURL: String = ""

}
