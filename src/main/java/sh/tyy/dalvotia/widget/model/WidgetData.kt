/*
 * Holds one immutable widget snapshot: year, book count, average, items and notes.
 */
package sh.tyy.dalvotia.widget.model

data class WidgetData(
    val year:String,
    val bookCount:Int,
    val itemAverage:Float,
    val items:List<WidgetItem>,
    val notes:List<WidgetNote>,
){
    companion object{
        const val itemCount = 8
    }
}
