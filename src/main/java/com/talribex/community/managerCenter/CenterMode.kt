/*
 * Declares two named modes, CHECK and MOD, with no data attached.
 */
package com.talribex.community.managerCenter

enum class CenterMode {
    CHECK,
    MOD,
}
