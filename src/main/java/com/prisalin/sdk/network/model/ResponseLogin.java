package com.prisalin.sdk.network.model;

import hf.b_2;

/**
 * Has no setters. The package-private fields are the only other way to change them.
 */
public class ResponseLogin {


    @b_2("accessToken")
    String accessToken;
    /**
     * Kept as a String, so parse it before doing any arithmetic.
     */
    @b_2("expireIn")
    String expireIn;
    /**
     * Boxed, so it may be null. Unboxing a null into boolean throws NullPointerException.
     */
    @b_2("hasPassword")
    Boolean hasPassword;
    @b_2("refreshToken")
    String refreshToken;
    @b_2("result")
    Result result;
    @b_2("tokenType")
    String tokenType;
    @b_2("userId")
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
