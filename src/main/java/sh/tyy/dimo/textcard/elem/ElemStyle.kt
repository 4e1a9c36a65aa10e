/*
 * Bundles an element's text style, optional background image style and margin, which defaults to
 * EdgeInsets.create().
 */
package sh.tyy.dimo.textcard.elem

data class ElemStyle(
  val textStyle: TextStyle,
  val backgroundStyle: ImageStyle?,
  val margin: EdgeInsets = EdgeInsets.create()
)
