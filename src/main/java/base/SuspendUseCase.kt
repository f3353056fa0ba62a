package base

/** A use case run as one suspending call with its parameter; a subclass overrides invoke. */
abstract class SuspendUseCase<P, R> {
    abstract suspend operator fun invoke(parameter: P): R
}
