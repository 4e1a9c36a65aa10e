/*
 * Selects start or end alignment of the popup menu to its anchor.
 */
package app.build

enum class HorizontalGravity {
    START,
    END
}
