/*
 * Declares AdItem as an empty interface, the type AdViewHolder.bind receives.
 */
package com.talribex.dip.ad

interface AdItem
