/*
 * Pairs each barcode feature type with an integer action code and turns a code back into its type.
 */
package com.prisalin.navigation.model.barcode

enum class NavModelBarcodeFeatureType(val action: Int) {
    ANY(-2),
    UNKNOWN(-1),
    WALLET_TRANSFER(252),
    GIFT(601),
    MINIAPP_BILL(400),
    MINIAPP_TRAFFIC_FINE(412),
    MINIAPP_CAR_DEBT_INFO(415),
    MINIAPP_SOCIAL_PAYMENT(414),
    MINIAPP_TAXI_PAYMENT(413),
    CREDIT_ACTIVATION(750);

    companion object {
        @JvmStatic
        fun actionOf(action: Int): NavModelBarcodeFeatureType {
            for (type in values()) {
                if (type.action == action) {
                    return type
                }
            }
            return UNKNOWN
        }
    }
}
