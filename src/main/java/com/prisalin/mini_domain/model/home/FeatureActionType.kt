/*
 * Pairs each feature action constant with a fixed integer code and turns a code back into its
 * constant through actionOf. No two constants share a code, so a lookup matches at most one, and
 * any code without a constant resolves to UNKNOWN.
 */
package com.prisalin.mini_domain.model.home

/**
 * action is the key actionOf compares against, so constants can be declared in any order because
 * matching goes by this value, not by position.
 */
enum class FeatureActionType(val action: Int) {
    NULL(-2),
    UNKNOWN(-1),
    PAYMENT_WALLET(0),
    PAYMENT_DPG(1),
    PAYMENT_IPG(2),
    SETTINGS(50),
    SETTINGS_PASSWORD(51),
    SETTINGS_REFERRAL(52),
    SETTINGS_C2C_MANAGEMENT(53),
    SETTINGS_TERMS(54),
    SETTINGS_ABOUT_US(55),
    SETTINGS_FEEDBACK(56),
    SETTINGS_HELP(57),
    SETTINGS_PROFILE(58),
    SETTINGS_UPDATE(59),
    SETTINGS_REMINDER(60),
    SETTINGS_CASH_OUT(61),
    SETTINGS_SOCIAL_PAYMENT(63),
    SETTINGS_DIGITAL_SIGN(64),
    SETTINGS_TOKEN_REVOCATION(65),
    LOGIN_HOME(100),
    SDK_INFO(150),
    NAV_HOME(200),
    NAV_TRANSACTIONS(201),
    NAV_BARCODE_READER(202),
    NAV_FESTIVAL(203),
    NAV_STORE(204),
    WALLET_ACTIVATION(250),
    WALLET_CASH_IN(251),
    WALLET_TRANSFER(252),
    TAC(300),
    FEEDBACK_MESSAGE(350),
    MINIAPP_BILL(400),
    MINIAPP_CARD(401),
    MINIAPP_TOPUP(402),
    MINIAPP_INTERNET(403),
    MINIAPP_MOBILE_BILL(404),
    MINIAPP_TOLL(405),
    MINIAPP_CONGESTION_PRICING(407),
    MINIAPP_CREDIT(408),
    MINIAPP_NAMAK_ABRUD(409),
    MINIAPP_CREDIT_SCORING(410),
    MINIAPP_DONATION(411),
    MINIAPP_TRAFFIC_FINE(412),
    MINIAPP_TAXI_PAYMENT(413),
    MINIAPP_SOCIAL_PAYMENT(414),
    MINIAPP_CAR_DEPT_INFO(415),
    MORE_BUTTON(499),
    ACTIVITIES(500),
    URL(550),
    WEBVIEW(551),
    FESTIVAL(600),
    GIFT(601),
    REMINDER_TOP_UP(650),
    INTERNAL_WEB_VIEW(651),
    C2C_MANAGEMENT_NEW_CARD(670),
    HOME_CREDIT(700),
    HOME_CARD(701),
    HOME_WALLET(702),
    /**
     * Declared after 702 but coded 417; actionOf(417) still finds it because the loop checks every
     * constant.
     */
    OFFLINE_PAYMENT(417),
    BNPL_WEB_VIEW(755),
    CREDIT_WEB_VIEW(752),
    CREDIT_ACTIVATION(750),
    CREDIT_CONTRACT(751)

    ;
    companion object {
        @JvmStatic
        fun actionOf(action: Int): FeatureActionType {
            for (value in values()) {
                if (value.action == action) {
                    return value
                }
            }
            // An unmatched code such as 62 or 406 yields UNKNOWN; NULL comes back only for -2.
            return UNKNOWN
        }
    }
}
