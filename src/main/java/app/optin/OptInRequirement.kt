package app.optin

/**
 * Please use [RequiresOptIn] instead.
 *
 * Marks an annotation class as an opt-in requirement with the given [level].
 */
@Deprecated(
    "This annotation has been replaced by `@RequiresOptIn`",
    ReplaceWith("RequiresOptIn", "androidx.annotation.RequiresOptIn"),
)
/**
 * Applies only to annotation classes; BINARY retention keeps it in class files but hides it from
 * runtime reflection.
 */
@Target(AnnotationTarget.ANNOTATION_CLASS)
@Retention(AnnotationRetention.BINARY)
public annotation class OptInRequirement(
    val level: Severity = Severity.ERROR
) {
    public enum class Severity {
        WARNING,

        ERROR
    }
}
