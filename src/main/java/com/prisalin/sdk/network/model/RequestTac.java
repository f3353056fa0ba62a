/*
 * Request body wrapping one Device under the JSON key "device", fixed at construction.
 */
package com.prisalin.sdk.network.model;

import com.google.gson.annotations.SerializedName;

public class RequestTac {

    @SerializedName("device")
    private Device device;

    public RequestTac(Device device) {
        this.device = device;
    }

    public Device getDevice() {
        return device;
    }
}
