/*
 * Callback the draw view invokes when its drawn content changes.
 */
package sh.tyy.charts.histogram

interface DrawViewListener {
    fun onChanged()
}
