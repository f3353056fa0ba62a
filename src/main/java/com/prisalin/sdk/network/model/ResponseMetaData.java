package com.prisalin.sdk.network.model;

import hf.b_2;

/**
 * Both URLs stay null until assigned, because nothing here sets them.
 */
public class ResponseMetaData {

    @b_2("infoUrl")
    private String infoUrl;

    @b_2("payUrl")
    private String payUrl;

    public String getInfoUrl() {
        return infoUrl;
    }

    public String getPayUrl() {
        return payUrl;
    }
}
