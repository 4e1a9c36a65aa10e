/*
 * Reads hexadecimal or decimal digits from input, starting at a given index and stopping before
 * len. It returns the number together with endPos, the index just past the last digit, so a caller
 * can continue parsing from there. Null means there were no digits or the value overflowed.
 */
package cool.domo.avatar

class IntegerParser(private val value: Long, val endPos: Int) {
  /**
   * Narrows the value to Int, so hex results above Int.MAX_VALUE wrap; for example, FFFFFFFF gives
   * -1.
   */
  fun value() = value.toInt()

  companion object {
    fun parseHex(input: String, startPos: Int, len: Int): IntegerParser? {

      if (startPos >= len) return null
      var l = 0L
      var i = startPos
      while (i < len) {
        val c = input[i].code
        val b = if ((c in '0'.code..'9'.code)) {
          c - '0'.code
        } else if ((c in 'A'.code..'F'.code)) {
          c - 'A'.code + 10
        } else if (c in 'a'.code..'f'.code) {
          c - 'a'.code + 10
        } else {
          break
        }
        l = l * 16 + b
        if (l > UInt.MAX_VALUE.toLong()) return null
        i++
      }
      return if (i != startPos) IntegerParser(l, i) else null
    }

    fun parseInt(input: String, startpos: Int, len: Int, includeSign: Boolean): IntegerParser? {

      if (startpos >= len) return null
      var neg = false
      var pos = startpos
      if (includeSign) {
          val ch = input[pos]
          if (ch == '-') {
            pos++
            neg = true
          } else if (ch == '+') {
            pos++
          }
        }
      var l = 0L
      var i = pos
      while (i < len) {
        val c = input[i].code
        if (c < '0'.code || c > '9'.code) break
        if (neg) {
          // Negative numbers are accumulated downward so that Int.MIN_VALUE still fits even though
          // its magnitude exceeds Int.MAX_VALUE; for example, -2147483648 passes the check below.
          l = l * 10 - (c - '0'.code)
          if (l < Int.MIN_VALUE) return null
        } else {
          l = l * 10 + (c - '0'.code)
          if (l > Int.MAX_VALUE) return null
        }
        i++
      }
      // A sign with no digits after it gives null, because i is still equal to pos.
      return if (i != pos) IntegerParser(l, i) else null
    }
  }
}
