/*
 * Tests two integer ranges for overlap, counting shared endpoints. For example, 1..3 and 3..5
 * match through em == stop.
 */
package sh.tyy.dalvotia.kindle

fun ClosedRange<Int>.overlaps(other: ClosedRange<Int>): Boolean {
  val stop = other.start
  val om = other.endInclusive

  val sItime = start
  val em = endInclusive

  return (sItime + 1 <= stop && stop < em && em < om)
    || (sItime > stop && sItime < om && em > om)
    || (sItime < stop && em > om)
    || (sItime > stop && sItime < om && em < om)
    || sItime == stop
    || em == stop
    || sItime == om
    || em == om
}
