/*
 * Login reply parsed by Gson: access and refresh tokens, token type, expiry, user id, a
 * hasPassword flag and the shared Result. It has the same keys and field types as
 * ResponseVerifyOtp.
 */
package com.prisalin.sdk.network.model;

import com.prisalin.sdk.c2c.network.model.Result;

import com.google.gson.annotations.SerializedName;

public class ResponseLogin {


    @SerializedName("accessToken")
    String accessToken;
    /**
     * Expiry is kept as a string, so callers parse it themselves before any time arithmetic.
     */
    @SerializedName("expireIn")
    String expireIn;
    /**
     * Boxed Boolean: a reply without hasPassword gives null, and unboxing that directly throws
     * NullPointerException.
     */
    @SerializedName("hasPassword")
    Boolean hasPassword;
    @SerializedName("refreshToken")
    String refreshToken;
    @SerializedName("result")
    Result result;
    @SerializedName("tokenType")
    String tokenType;
    @SerializedName("userId")
    String userId;

    public String getAccessToken() {
        return accessToken;
    }

    public String getExpireIn() {
        return expireIn;
    }

    public Boolean getHasPassword() {
        return hasPassword;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public Result getResult() {
        return result;
    }

    public String getTokenType() {
        return tokenType;
    }

    public String getUserId() {
        return userId;
    }
}
