/*
 * Extensions that let Path calls take Pair points and give a float range's span for normalising
 * progress.
 */
package com.talribex.dimo.logo

import android.graphics.Path

fun Path.moveToPoint(point: Pair<Float, Float>) {
    moveTo(point.first, point.second)
}

fun Path.lineToPoint(point: Pair<Float, Float>) {
    lineTo(point.first, point.second)
}

fun Path.quadToPoint(x1: Float, y1: Float, point: Pair<Float, Float>) {
    quadTo(x1, y1, point.first, point.second)
}

fun ClosedFloatingPointRange<Float>.rangeLength(): Float {
    return endInclusive - start
}
