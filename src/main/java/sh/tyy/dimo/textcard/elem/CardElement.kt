/*
 * Lists the element kinds a card can show, each with a raw string matching the name Gson reads and
 * writes for it.
 */
package sh.tyy.dimo.textcard.elem

import com.google.gson.annotations.SerializedName

enum class CardElement(val raw: String) {
    @SerializedName("book")
    BOOK("book"),
    @SerializedName("author")
    AUTHOR("author"),
    @SerializedName("note")
    NOTE("note"),
    @SerializedName("experience")
    EXPERIENCE("experience"),
    @SerializedName("attachmentImage")
    ATTACHMENT_IMAGE("attachmentImage")
}
