package jj

/**
 * A marker annotation the story block's lifecycle-aware view carries; its meaning is not in the
 * tree (the name is unmapped), so it has no members and no effect.
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class a_2
