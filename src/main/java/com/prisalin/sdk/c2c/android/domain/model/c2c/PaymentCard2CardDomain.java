/*
 * Holds a card-to-card payment's result screen data as a Parcelable: status, color, image address,
 * title, amount, message, a nested ResultDomain, a top description and an ordered activity map.
 * ResultHandler.finishWithSuccess sends it back under "payInfo". A builder gathers the values, and
 * each build copies them into a new object. writeToParcel and the parcel constructor share one
 * field order. The nested Parcelables go through their own CREATORs, while the map travels as a
 * Java Serializable.
 */
package com.prisalin.sdk.c2c.android.domain.model.c2c;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisalin.sdk.c2c.android.domain.model.ResultDomain;

import java.util.LinkedHashMap;

public class PaymentCard2CardDomain implements Parcelable {
    public static final Parcelable.Creator<PaymentCard2CardDomain> CREATOR = new Parcelable.Creator<PaymentCard2CardDomain>() {
        @Override
        public PaymentCard2CardDomain createFromParcel(Parcel in) {
            return new PaymentCard2CardDomain(in);
        }

        @Override
        public PaymentCard2CardDomain[] newArray(int size) {
            return new PaymentCard2CardDomain[size];
        }
    };
    private ResultDomain resultDomain;
    private String status;
    private Integer color;
    private String imageId;
    private String title;
    private Integer amount;
    private String message;
    /**
     * The LinkedHashMap keeps insertion order for both the outer integer keys and the inner string
     * pairs, and that order survives serialization.
     */
    private LinkedHashMap<Integer, LinkedHashMap<String, String>> activityInfo;
    private ResponsePaymentCard2CardTopDescDomain responsePaymentCard2CardTopDescDomain;

    public static PaymentCard2CardDomainBuilder newPaymentCard2CardDomain() {
        return new PaymentCard2CardDomainBuilder();
    }

    /**
     * Returns the stored map itself, which is also the one the builder was given. Changes made
     * through it are seen by every holder of that map.
     */
    public LinkedHashMap<Integer, LinkedHashMap<String, String>> getActivityInfo() {
        return activityInfo;
    }

    public Integer getAmount() {
        return amount;
    }

    public Integer getColor() {
        return color;
    }

    public String getImageId() {
        return imageId;
    }

    public String getMessage() {
        return message;
    }

    public ResponsePaymentCard2CardTopDescDomain getResponsePaymentCard2CardTopDescDomain() {
        return responsePaymentCard2CardTopDescDomain;
    }

    public ResultDomain getResultDomain() {
        return resultDomain;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the nested ResultDomain first and the top description last. The parcel constructor
     * reads them in this same order, and a null nested Parcelable is written as a null marker.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.resultDomain, flags);
        dest.writeString(this.status);
        dest.writeValue(this.color);
        dest.writeString(this.imageId);
        dest.writeString(this.title);
        dest.writeValue(this.amount);
        dest.writeString(this.message);
        // writeSerializable works because LinkedHashMap, Integer and String are all Serializable.
        dest.writeSerializable(this.activityInfo);
        dest.writeParcelable(this.responsePaymentCard2CardTopDescDomain, flags);
    }

    /**
     * Copies field values out of the builder. The builder's topDescription field becomes
     * responsePaymentCard2CardTopDescDomain here.
     */
    private PaymentCard2CardDomain(PaymentCard2CardDomainBuilder paymentCard2CardDomainBuilder) {
        this.resultDomain = paymentCard2CardDomainBuilder.resultDomain;
        this.status = paymentCard2CardDomainBuilder.status;
        this.color = paymentCard2CardDomainBuilder.color;
        this.imageId = paymentCard2CardDomainBuilder.imageId;
        this.title = paymentCard2CardDomainBuilder.title;
        this.amount = paymentCard2CardDomainBuilder.amount;
        this.message = paymentCard2CardDomainBuilder.message;
        this.activityInfo = paymentCard2CardDomainBuilder.activityInfo;
        this.responsePaymentCard2CardTopDescDomain = paymentCard2CardDomainBuilder.topDescription;
    }

    protected PaymentCard2CardDomain(Parcel in) {
        this.resultDomain = in.readParcelable(ResultDomain.class.getClassLoader());
        this.status = in.readString();
        this.color = (Integer) in.readValue(Integer.class.getClassLoader());
        this.imageId = in.readString();
        this.title = in.readString();
        this.amount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.message = in.readString();
        // readSerializable returns Object, so the cast is unchecked. It holds only because
        // writeToParcel wrote this exact map type.
        this.activityInfo = (LinkedHashMap<Integer, LinkedHashMap<String, String>>) in.readSerializable();
        this.responsePaymentCard2CardTopDescDomain = in.readParcelable(ResponsePaymentCard2CardTopDescDomain.class.getClassLoader());
    }

    /**
     * Every field starts null, and setters may run in any order before build. A builder can make
     * several objects, which all share the same map instance.
     */
    public static final class PaymentCard2CardDomainBuilder {
        private ResultDomain resultDomain;
        private String status;
        private Integer color;
        private String imageId;
        private String title;
        private Integer amount;
        private String message;
        private LinkedHashMap<Integer, LinkedHashMap<String, String>> activityInfo;
        private ResponsePaymentCard2CardTopDescDomain topDescription;

        private PaymentCard2CardDomainBuilder() {
        }

        public PaymentCard2CardDomainBuilder setActivityInfo(LinkedHashMap<Integer, LinkedHashMap<String, String>> activityInfo) {
            this.activityInfo = activityInfo;
            return this;
        }

        public PaymentCard2CardDomainBuilder setAmount(Integer amount) {
            this.amount = amount;
            return this;
        }

        public PaymentCard2CardDomain build() {
            return new PaymentCard2CardDomain(this);
        }

        public PaymentCard2CardDomainBuilder setColor(Integer color) {
            this.color = color;
            return this;
        }

        public PaymentCard2CardDomainBuilder setImageId(String imageId) {
            // Stores a full address made of a fixed files endpoint plus the given id, not the bare
            // id. A null id is appended as the text "null".
            this.imageId = "https://api.wallet.example/api/files/" + imageId;
            return this;
        }

        public PaymentCard2CardDomainBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public PaymentCard2CardDomainBuilder setTopDescription(ResponsePaymentCard2CardTopDescDomain topDescription) {
            // A null argument is ignored, so a value set earlier is kept rather than cleared.
            if (topDescription != null) {
                this.topDescription = topDescription;
            }

            return this;
        }

        public PaymentCard2CardDomainBuilder setResultDomain(ResultDomain resultDomain) {
            this.resultDomain = resultDomain;
            return this;
        }

        public PaymentCard2CardDomainBuilder setStatus(String status) {
            this.status = status;
            return this;
        }

        public PaymentCard2CardDomainBuilder setTitle(String title) {
            this.title = title;
            return this;
        }
    }
}
