package com.prisalin.sdk.network.model.harim.cert;

import com.prisalin.sdk.network.model.Result;

import hf.JsonName;

/**
 * Read-only certificate response. With no setters, the file and its name come only from
 * deserialization.
 */
public class ResponseHarimCert {
    @JsonName("result")
    private Result result;
    @JsonName("certFile")
    private String certFile;
    @JsonName("certFileName")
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
