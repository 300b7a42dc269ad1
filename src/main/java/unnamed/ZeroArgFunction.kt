package unnamed

/** A function of no arguments (Kotlin's Function0). */
typealias ZeroArgFunction<R> = () -> R
