/*
 * Lists four feed categories as enum constants with lowercase names.
 */
package com.talribex.dip.ad

enum class FeedCategory { popular, following, subdomo, reward }
