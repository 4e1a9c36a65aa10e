/*
 * Maps a Boolean to ToggleState.On for true and Off for false.
 */
package app.toggle

fun toState(value: Boolean) = when (value) {
    true -> ToggleState.On
    false -> ToggleState.Off
}
