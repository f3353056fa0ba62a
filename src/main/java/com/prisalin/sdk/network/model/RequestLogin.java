/*
 * Login request body that Gson writes with the keys features, password and username; the fields
 * are package-private with no getters and are filled through the constructor.
 */
package com.prisalin.sdk.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RequestLogin {
    @SerializedName("features")
    List<String> features;
    @SerializedName("password")
    String password;
    @SerializedName("username")
    String username;

    public RequestLogin(List<String> features, String password, String username) {
        this.features = features;
        this.password = password;
        this.username = username;
    }

}
