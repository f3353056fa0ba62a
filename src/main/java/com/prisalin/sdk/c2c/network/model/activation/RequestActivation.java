/*
 * Request body carrying a single refresh token, serialized under "refreshToken". It is built with
 * newRequestActivation().refreshToken(token).build().
 */
package com.prisalin.sdk.c2c.network.model.activation;

import com.google.gson.annotations.SerializedName;

public class RequestActivation {

    @SerializedName("refreshToken")
    private String refreshToken;

    public static Builder newRequestActivation() {
        return new Builder();
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    @Override
    public String toString() {
        return "RequestActivation{" +
                "refreshToken='" + refreshToken + '\'' +
                '}';
    }

    private RequestActivation(Builder builder) {
        refreshToken = builder.refreshToken;
    }

    public static final class Builder {

        private String refreshToken;

        private Builder() {
        }


        public Builder refreshToken(String token) {
            this.refreshToken = token;
            return this;
        }

        /**
         * If refreshToken was never called, the field stays null, and Gson by default leaves null
         * fields out of the JSON.
         */
        public RequestActivation build() {
            return new RequestActivation(this);
        }
    }
}
