/*
 * Text appearance settings; font defaults to size 15 with no name, color and margin use their
 * defaults, and the remaining fields may be null.
 */
package sh.tyy.dimo.textcard.elem

data class TextStyle(
  var font: Font = Font(null, 15f),
  var textColor: Color = Color(),
  var margin: EdgeInsets = EdgeInsets.create(),
  var alignment: TextAlignment?,
  var lineHeight: Float?,
  var minNumberOfLine: Int?,
  var format: String?
)
