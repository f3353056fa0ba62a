/*
 * Certificate response holding a Result status block, the certificate file with its name, and a
 * timeout. Gson fills it and callers read it through getters.
 */
package com.prisalin.sdk.c2c.network.model.harim.cert;

import com.google.gson.annotations.SerializedName;
import com.prisalin.sdk.c2c.network.model.Result;

public class ResponseC2cHarimCert {

    @SerializedName("result")
    private Result result;

    @SerializedName("certFile")
    private String certFile;

    @SerializedName("certFileName")
    private String certFileName;

    /**
     * The JSON key is "timeout", but the field and getter use the name harimTimeout.
     */
    @SerializedName("timeout")
    private Long harimTimeout;

    public String getCertFile() {
        return certFile;
    }

    public String getCertFileName() {
        return certFileName;
    }

    public Long getHarimTimeout() {
        return harimTimeout;
    }

    public Result getResult() {
        return result;
    }

    /**
     * The output labels the class ResponseHarimCert and shows the timeout under its JSON key name.
     * The nested result uses Result's own toString.
     */
    @Override
    public String toString() {
        return "ResponseHarimCert{" +
                "result=" + result +
                ", certFile='" + certFile + '\'' +
                ", certFileName='" + certFileName + '\'' +
                ", timeout='" + harimTimeout + '\'' +
                '}';
    }
}
