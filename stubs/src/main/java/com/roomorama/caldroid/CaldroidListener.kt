// Stand-in for Caldroid's CaldroidListener (com.roomorama.caldroid), served only on the old support
// library: what a CaldroidFragment tells its listener; a tapped day of the grid comes to onSelectDate.
package com.roomorama.caldroid

import android.view.View
import java.util.Date

abstract class CaldroidListener {
    abstract fun onSelectDate(date: Date, view: View)
}
