/*
 * Maps integer codes to named actions, and actionOf scans every constant and returns the first one
 * whose code matches, or UNKNOWN when none does.
 */
package com.prisalin.app.android.domain.model.festival

enum class Action(val code: Int) {
    UNKNOWN(0),
    REFERRAL(1),
    BILL(2),
    C2C(3),
    TOP_UP(4),
    INTERNET_PACKAGE(5),
    MOBILE_BILL(6),
    TOLL(7),
    URL(8),
    CASH_IN(9),
    CONGESTION(10),
    SETTING(11),
    CREDIT(12),
    NAMAK_ABROUD(13),
    CREDIT_SCORING(14),
    CHARITY(15),
    /**
     * The codes do not follow declaration order, because 28 and 27 come before 16.
     */
    TAXI_PAYMENT(28),
    THIRD_PARTY(27),
    WALLET_TRANSFER(16),
    TRANSACTIONS(17),
    FESTIVAL(18),
    PROFILE(19),
    PIN(20),
    TOP_UP_REMINDER(21),
    CARD_MANAGEMENT(22),
    UPDATE(23),
    IN_APP_FEEDBACK(24),
    GAME(25),
    TRAFFIC_INFRINGEMENT(26);

    companion object {
        /**
         * For example, actionOf(27) returns THIRD_PARTY and actionOf(99) returns UNKNOWN.
         */
        fun actionOf(action: Int): Action {
            values().forEach {
                if (it.code == action)
                    return it
            }
            return UNKNOWN
        }
    }
}
