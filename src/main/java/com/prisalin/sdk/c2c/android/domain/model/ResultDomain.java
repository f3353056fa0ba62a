/*
 * Holds a title, a message and an optional integer status as an immutable Parcelable. A
 * private-constructor builder makes it, and it is nested inside PaymentCard2CardDomain. Each build
 * call copies the builder's current values into a new object, so one builder can make several
 * independent results. Only message and status have getters. title appears only in toString and in
 * the parcel.
 */
package com.prisalin.sdk.c2c.android.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ResultDomain implements Parcelable {
    public static final Parcelable.Creator<ResultDomain> CREATOR = new Parcelable.Creator<ResultDomain>() {
        @Override
        public ResultDomain createFromParcel(Parcel in) {
            return new ResultDomain(in);
        }

        @Override
        public ResultDomain[] newArray(int size) {
            return new ResultDomain[size];
        }
    };
    private String title;
    private String message;
    private Integer status;

    public static ResultDomainBuilder newBuilder() {
        return new ResultDomainBuilder();
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "ResultDomain{" +
                "title='" + title + '\'' +
                ", message='" + message + '\'' +
                ", status=" + status +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.message);
        dest.writeValue(this.status);
    }

    /**
     * Copies the builder's fields by value, so later setter calls on the same builder do not
     * change this object.
     */
    private ResultDomain(ResultDomainBuilder resultDomainBuilder) {
        this.title = resultDomainBuilder.title;
        this.message = resultDomainBuilder.message;
        this.status = resultDomainBuilder.status;
    }

    /**
     * Reads in writeToParcel's order. status goes through readValue, so a null status stays null.
     */
    protected ResultDomain(Parcel in) {
        this.title = in.readString();
        this.message = in.readString();
        this.status = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Every field starts null, and any setter may be skipped. Setters return the builder so calls
     * can be chained before build.
     */
    public static final class ResultDomainBuilder {
        private String title;
        private String message;
        private Integer status;

        private ResultDomainBuilder() {
        }

        public ResultDomain build() {
            return new ResultDomain(this);
        }

        public ResultDomainBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public ResultDomainBuilder setStatus(Integer status) {
            this.status = status;
            return this;
        }

        public ResultDomainBuilder setTitle(String title) {
            this.title = title;
            return this;
        }
    }
}
