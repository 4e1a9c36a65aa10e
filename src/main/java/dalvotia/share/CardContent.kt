package dalvotia.share

/**
 * Note, experience and attachment image default to null; book and author names must be passed.
 */
data class CardContent(
    var note: String? = null,
    var experience: String? = null,
    var bookName: String?,
    var authorName: String?,
    var attachmentImage: String? = null
)
