/*
 * Enumerates features by string code; the two featureOf overloads convert between codes and
 * constants, and any unknown code maps to NONE.
 */
package com.prisalin.app.android.domain.model.security.features

enum class FeatureKey(val key: String) {

    PAYMENT_WALLET("0"),
    PAYMENT_DPG("1"),
    LOGIN_HOME("100"),
    SDK_INFO("150"),
    NAV_HOME("200"),
    NAV_TRANSACTIONS("201"),
    NAV_BARCODE_READER("202"),
    NAV_FESTIVAL("203"),
    /**
     * Codes do not follow declaration order: settings use 50 to 62 but are declared after 200 to
     * 203.
     */
    SETTINGS("50"),
    SETTINGS_PASSWORD("51"),
    SETTINGS_REFERRAL("52"),
    SETTINGS_C2C_MANAGEMENT("53"),
    SETTINGS_TERMS("54"),
    SETTINGS_ABOUT_US("55"),
    SETTINGS_FEEDBACK("56"),
    SETTINGS_HELP("57"),
    SETTINGS_PROFILE("58"),
    SETTINGS_UPDATE("59"),
    SETTINGS_SCHEDULE("60"),
    SETTINGS_CASHOUT("61"),
    SETTINGS_CREDIT_WALLET("62"),
    /**
     * The code "-1" has no branch in featureOf, so featureOf("-1") still returns NONE through the
     * else branch.
     */
    NONE("-1");

    companion object {
        /**
         * Matches each constant's key by hand, so a new constant also needs a branch here or its
         * code resolves to NONE; for example "203" gives NAV_FESTIVAL and "999" gives NONE.
         */
        fun featureOf(key: String): FeatureKey {
            return when(key) {
                PAYMENT_WALLET.key -> PAYMENT_WALLET
                PAYMENT_DPG.key -> PAYMENT_DPG
                LOGIN_HOME.key -> LOGIN_HOME
                SDK_INFO.key -> SDK_INFO
                NAV_HOME.key -> NAV_HOME
                NAV_TRANSACTIONS.key -> NAV_TRANSACTIONS
                NAV_BARCODE_READER.key -> NAV_BARCODE_READER
                NAV_FESTIVAL.key -> NAV_FESTIVAL
                SETTINGS.key -> SETTINGS
                SETTINGS_PASSWORD.key -> SETTINGS_PASSWORD
                SETTINGS_REFERRAL.key -> SETTINGS_REFERRAL
                SETTINGS_C2C_MANAGEMENT.key -> SETTINGS_C2C_MANAGEMENT
                SETTINGS_TERMS.key -> SETTINGS_TERMS
                SETTINGS_ABOUT_US.key -> SETTINGS_ABOUT_US
                SETTINGS_FEEDBACK.key -> SETTINGS_FEEDBACK
                SETTINGS_HELP.key -> SETTINGS_HELP
                SETTINGS_PROFILE.key -> SETTINGS_PROFILE
                SETTINGS_UPDATE.key -> SETTINGS_UPDATE
                SETTINGS_SCHEDULE.key -> SETTINGS_SCHEDULE
                SETTINGS_CASHOUT.key -> SETTINGS_CASHOUT
                SETTINGS_CREDIT_WALLET.key -> SETTINGS_CREDIT_WALLET
                else -> NONE
            }
        }

        /**
         * Returns the constant's code; converting that code back with the String overload returns
         * the same constant for every entry.
         */
        fun featureOf(featureKey: FeatureKey): String {
            return featureKey.key
        }
    }
}
