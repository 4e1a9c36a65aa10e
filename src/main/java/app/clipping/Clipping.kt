/*
 * One parsed clipping entry: its source document, kind, location range, date and text.
 */
package app.clipping

data class Clipping(
    var document: Document = Document(),
    var type: ClippingType = ClippingType.NOTE,
    var location: ClosedRange<Int>?,
    var date: RawDate?,
    var content: String?
)
