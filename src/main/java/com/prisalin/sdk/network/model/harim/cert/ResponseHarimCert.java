/*
 * Carries a certificate reply parsed by Gson: a Result plus the certificate content and its file
 * name as strings. It has no setters, so the values stay as parsed.
 */
package com.prisalin.sdk.network.model.harim.cert;

import com.prisalin.sdk.c2c.network.model.Result;

import com.google.gson.annotations.SerializedName;

public class ResponseHarimCert {
    @SerializedName("result")
    private Result result;
    /**
     * Held as a string exactly as sent; nothing here decodes it.
     */
    @SerializedName("certFile")
    private String certFile;
    @SerializedName("certFileName")
    private String certFileName;

    public String getCertFile() {
        return certFile;
    }

    public String getCertFileName() {
        return certFileName;
    }

    public Result getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "ResponseHarimCert{" +
                "result=" + result +
                ", certFile='" + certFile + '\'' +
                ", certFileName='" + certFileName + '\'' +
                '}';
    }
}
