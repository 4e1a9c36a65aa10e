/*
 * Values that identify which pop-up menu item was tapped.
 */
package sh.tyy.dalvotia.popmenu

enum class MenuAction {DELETE, EDIT, SHARE, COPY, SAVE, FULL_SCREEN}
