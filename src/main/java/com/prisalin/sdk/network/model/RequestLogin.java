package com.prisalin.sdk.network.model;

import hf.b_2;

import java.util.List;

/**
 * Has no getters. The fields are package-private, so only this package reads them. The features
 * list is stored as passed, not copied.
 */
public class RequestLogin {
    @b_2("features")
    List<String> features;
    @b_2("password")
    String password;
    @b_2("username")
    String username;

    public RequestLogin(List<String> features, String password, String username) {
        this.features = features;
        this.password = password;
        this.username = username;
    }

}
