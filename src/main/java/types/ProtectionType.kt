package types

/** How a payment feature is confirmed: its value is the feature's protectionState. */
enum class ProtectionType(val value: Int) {
    NONE(0),
    OTP(1),
    PIN(2),
    WALLET(3),
}
