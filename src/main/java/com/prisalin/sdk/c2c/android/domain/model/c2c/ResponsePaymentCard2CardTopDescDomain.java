/*
 * Holds a short styled text, with optional text and background colors, as a Parcelable. Its
 * builder copies each field from a ResponsePaymentCard2CardTopDescRemote. Each with-method copies
 * only its own field, and only when both the remote object and that field are non-null. The
 * methods can therefore run in any order, and a missing value leaves the field null.
 * PaymentCard2CardDomain carries the result as its top description.
 */
package com.prisalin.sdk.c2c.android.domain.model.c2c;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisalin.sdk.c2c.network.model.card2card.ResponsePaymentCard2CardTopDescRemote;

public class ResponsePaymentCard2CardTopDescDomain implements Parcelable {
    public static final Parcelable.Creator<ResponsePaymentCard2CardTopDescDomain> CREATOR = new Parcelable.Creator<ResponsePaymentCard2CardTopDescDomain>() {
        @Override
        public ResponsePaymentCard2CardTopDescDomain createFromParcel(Parcel in) {
            return new ResponsePaymentCard2CardTopDescDomain(in);
        }

        @Override
        public ResponsePaymentCard2CardTopDescDomain[] newArray(int size) {
            return new ResponsePaymentCard2CardTopDescDomain[size];
        }
    };
    /**
     * None of these fields has a getter. They leave the object only through toString and the
     * parcel.
     */
    private String text;
    private Integer textColor;
    private Integer backgroundColor;

    public static TopDescDomainBuilder newBuilder() {
        return new TopDescDomainBuilder();
    }

    @Override
    public String toString() {
        return "ResultDomain{" +
                "text='" + text + '\'' +
                ", textColor='" + textColor + '\'' +
                ", backgroundColor=" + backgroundColor +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        dest.writeValue(this.textColor);
        dest.writeValue(this.backgroundColor);
    }

    private ResponsePaymentCard2CardTopDescDomain(TopDescDomainBuilder topDescDomainBuilder) {
        this.text = topDescDomainBuilder.text;
        this.textColor = topDescDomainBuilder.textColor;
        this.backgroundColor = topDescDomainBuilder.backgroundColor;
    }

    /**
     * Reads text, then the two colors, in writeToParcel's order. The colors use readValue, so a
     * color that was never set stays null.
     */
    protected ResponsePaymentCard2CardTopDescDomain(Parcel in) {
        this.text = in.readString();
        this.textColor = (Integer) in.readValue(Integer.class.getClassLoader());
        this.backgroundColor = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final class TopDescDomainBuilder {
        private String text;
        private Integer textColor;
        private Integer backgroundColor;

        private TopDescDomainBuilder() {
        }

        /**
         * A null remote object, or a null background color on it, leaves the current value
         * unchanged.
         */
        public TopDescDomainBuilder withBackgroundColor(ResponsePaymentCard2CardTopDescRemote param) {
            if (param != null && param.getBackgroundColor() != null) {
                this.backgroundColor = param.getBackgroundColor();

            }
            return this;
        }

        public ResponsePaymentCard2CardTopDescDomain build() {

            // Copies the gathered values into a new object, so later with-calls on this builder do
            // not change it.
            return new ResponsePaymentCard2CardTopDescDomain(this);
        }

        /**
         * Copies the text only when present. A null remote or a null text keeps whatever was
         * copied before.
         */
        public TopDescDomainBuilder withText(ResponsePaymentCard2CardTopDescRemote param) {
            if (param != null && param.getText() != null) {
                this.text = param.getText();
            }
            return this;
        }

        /**
         * Same rule as the other with-methods: the text color is copied only when both the remote
         * object and its color are non-null.
         */
        public TopDescDomainBuilder withTextColor(ResponsePaymentCard2CardTopDescRemote param) {
            if (param != null && param.getTextColor() != null) {
                this.textColor = param.getTextColor();

            }

            return this;
        }


    }
}
