/*
 * Two submit outcomes: save, or go on to the next step.
 */
package com.talribex.community.avatar

enum class AvatarSubmitAction {
    SAVE,
    NEXT_STEP
}
