package torch

/** The scanner's flash light. */
object TorchState {
    const val OFF = 0
    const val ON = 1
}
