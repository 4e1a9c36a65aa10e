package dalvotia.share

/**
 * Only experience has a default; every other field must be passed explicitly.
 */
data class CardContent(
    var note: String?,
    var experience: String? = null,
    var bookName: String?,
    var authorName: String?,
    var attachmentImage: String?
)
