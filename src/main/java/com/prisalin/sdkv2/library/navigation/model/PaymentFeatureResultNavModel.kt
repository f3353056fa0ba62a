/*
 * Parcels a payment amount together with its list of payment features and converts between this
 * navigation form and the domain form. The Parcel layout is the amount, a feature count, and then
 * each feature in list order, each written and read by PaymentFeatureNavModel itself. The two
 * mapping functions copy field by field in opposite directions, and both always build badge and
 * callback objects even when the source has none.
 */
package com.prisalin.sdkv2.library.navigation.model

import android.os.Parcel
import android.os.Parcelable
import com.prisalin.sdkv2.android.StringBuilderFactory
import domain.BadgeDomain
import domain.CallBackFeatureDomain
import domain.PaymentFeatureDomain
import domain.PaymentFeatureResultDomain

data class PaymentFeatureResultNavModel(
    var amount: Long,
    var features: List<PaymentFeatureNavModel>
) : Parcelable {

    /**
     * Reads the count and then calls the feature creator that many times. A count of 0 yields an
     * empty list, and a negative count does too, because repeat runs zero times.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        ArrayList<PaymentFeatureNavModel>().apply {
            repeat(parcel.readInt()) {
                add(PaymentFeatureNavModel.CREATOR.createFromParcel(parcel))
            }
        })

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeLong(amount)
        // The size must come before the elements so the reading constructor knows how many
        // features to pull.
        writeInt(features.size)
        features.forEach {
            it.writeToParcel(this, flags)
        }
    }

    override fun describeContents(): Int = 0

    override fun toString(): String {
        return StringBuilderFactory.create("PaymentFeatureResultNavModel(amount=").append(amount).append(", features=")
            .append(features).append(')').toString()
    }

    companion object CREATOR : Parcelable.Creator<PaymentFeatureResultNavModel> {
        override fun createFromParcel(parcel: Parcel): PaymentFeatureResultNavModel {
            return PaymentFeatureResultNavModel(parcel)
        }

        override fun newArray(size: Int): Array<PaymentFeatureResultNavModel?> {
            return arrayOfNulls(size)
        }
    }
}

/**
 * Maps to the domain model, never leaving badge or callbackFeature null. A null source yields a
 * BadgeDomain with all fields null and a CallBackFeatureDomain with featureName "", visible false
 * and transactionType 0. For example, a feature with no callback and preferred = true gets a
 * callbackFeature whose only other set value is preferred = true.
 */
fun PaymentFeatureResultNavModel.mapToPaymentFeatureResultDomain() = PaymentFeatureResultDomain(
    amount = amount,
    features = features.map { feature ->
        PaymentFeatureDomain(
            badge = feature.badge.run {
                BadgeDomain(
                    backgroundColor = this?.backgroundColor,
                    message = this?.message,
                    textColor = this?.textColor,
                    borderColor = this?.borderColor,
                    value = this?.value,
                    actionUrl = this?.actionUrl
                )
            },
            callbackFeature = feature.callBackFeature.run {
                // Both description and defaultDescription receive the callback's description, and
                // preferred comes from the enclosing feature rather than from the callback.
                CallBackFeatureDomain(
                    description = this?.description,
                    defaultDescription = this?.description,
                    featureName = this?.featureName ?: "",
                    status = this?.status,
                    title = this?.title,
                    selectedIcon = this?.selectedIcon,
                    selectedColor = this?.selectedColor,
                    visible = this?.visible ?: false,
                    order = this?.order,
                    protectionState = this?.protectionState,
                    preferred = feature.preferred,
                    transactionType = this?.transactionType ?: 0
                )
            },
            description = feature.description,
            icon = feature.icon,
            featureName = feature.featureName,
            order = feature.order,
            protectionState = feature.protectionState,
            status = feature.status,
            title = feature.title,
            isChecked = feature.isChecked,
            visible = feature.visible,
            selectedIcon = feature.selectedIcon,
            selectedColor = feature.selectedColor,
            name = feature.name,
            transactionType = feature.transactionType,
            preferred = feature.preferred
        )
    }
)

/**
 * Maps back from the domain model, again always creating a BadgeNavModel and a
 * CallBackPaymentFeatureNavModel. After a round trip, a feature that had no badge therefore
 * carries an all-null BadgeNavModel and is parcelled with a presence flag of 1 instead of 0.
 */
fun PaymentFeatureResultDomain.mapToPaymentFeatureResultNavModel() =
    PaymentFeatureResultNavModel(
        amount = amount,
        features = features.map { paymentFeatureDomain ->
            PaymentFeatureNavModel(
                badge = paymentFeatureDomain.badge.run {
                    BadgeNavModel(
                        backgroundColor = this?.backgroundColor,
                        message = this?.message,
                        textColor = this?.textColor,
                        borderColor = this?.borderColor,
                        value = this?.value,
                        actionUrl = this?.actionUrl
                    )
                },
                callBackFeature = paymentFeatureDomain.callbackFeature.run {
                    // icon is taken from the domain defaultDescription, which the forward mapping
                    // fills from description, so a round trip leaves the callback's icon equal to
                    // its description.
                    CallBackPaymentFeatureNavModel(
                        description = this?.description,
                        icon = this?.defaultDescription,
                        featureName = this?.featureName ?: "",
                        order = this?.order,
                        protectionState = this?.protectionState,
                        status = this?.status,
                        title = this?.title,
                        visible = this?.visible ?: false,
                        selectedIcon = this?.selectedIcon,
                        selectedColor = this?.selectedColor,
                        transactionType = this?.transactionType ?: 0,
                        preferred = paymentFeatureDomain.preferred
                    )
                },
                description = paymentFeatureDomain.description,
                icon = paymentFeatureDomain.icon,
                featureName = paymentFeatureDomain.featureName,
                order = paymentFeatureDomain.order,
                protectionState = paymentFeatureDomain.protectionState,
                status = paymentFeatureDomain.status,
                title = paymentFeatureDomain.title,
                isChecked = paymentFeatureDomain.isChecked,
                visible = paymentFeatureDomain.visible,
                selectedIcon = paymentFeatureDomain.selectedIcon,
                selectedColor = paymentFeatureDomain.selectedColor,
                name = paymentFeatureDomain.name,
                transactionType = paymentFeatureDomain.transactionType,
                preferred = paymentFeatureDomain.preferred,
            )
        }
    )
