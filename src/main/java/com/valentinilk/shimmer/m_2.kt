@file:JvmName("m_2")

package com.valentinilk.shimmer

import androidx.compose.ui.layout.x_2
import androidx.compose.ui.layout.y_2
import androidx.compose.ui.unit.r_2
import x.f_2
import x.i_2

// Rectangle from the node's position to that position plus its size
public fun x_2.a(): i_2 {
    // An offset of (10, 20) with a size of 100 by 50 gives the rectangle 10, 20, 110, 70.
    val offset: Long = y_2.g(this)
    return i_2(
        f_2.p(offset),
        f_2.r(offset),
        f_2.p(offset) + r_2.m(a()),
        f_2.r(offset) + r_2.j(a()),
    )
}
