/*
 * Declares AdData as an empty interface with no members of its own.
 */
package com.talribex.dip.ad

interface AdData
