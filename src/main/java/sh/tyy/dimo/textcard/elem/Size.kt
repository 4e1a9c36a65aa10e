/*
 * Width and height pair, which SizeDeserializer can build from a JSON array.
 */
package sh.tyy.dimo.textcard.elem

data class Size(
  var width: Float,
  var height: Float
)
