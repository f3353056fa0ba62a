/*
 * Status block with a title, a message and a numeric status. Gson reads it from JSON, or code
 * builds it through the fluent Builder from newResult().
 */
package com.prisalin.sdk.c2c.network.model;

import com.google.gson.annotations.SerializedName;

public class Result {

    @SerializedName("title")
    private String title;

    @SerializedName("message")
    private String message;

    @SerializedName("status")
    private Integer status;

    public static Builder newResult() {
        return new Builder();
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The private constructor means code can only create instances through Builder; each field is
     * copied as set, and null if never set.
     */
    private Result(Builder builder) {
        title = builder.title;
        message = builder.message;
        status = builder.status;
    }

    public static final class Builder {
        private String title;
        private String message;
        private Integer status;

        private Builder() {
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder status(Integer status) {
            this.status = status;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        /**
         * Each call creates a new Result from the builder's current values, so one builder can
         * produce several results.
         */
        public Result build() {
            return new Result(this);
        }
    }
}
