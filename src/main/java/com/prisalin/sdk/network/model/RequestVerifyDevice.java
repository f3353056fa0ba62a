/*
 * Request body pairing a Device with a device token string, serialized by Gson under the keys
 * "device" and "deviceToken". Unlike RequestTac, both values have setters, so an instance can be
 * changed after construction.
 */
package com.prisalin.sdk.network.model;

import com.google.gson.annotations.SerializedName;

public class RequestVerifyDevice {

    @SerializedName("device")
    private Device device;

    @SerializedName("deviceToken")
    private String deviceToken;

    public RequestVerifyDevice(Device device, String deviceToken) {
        this.device = device;
        this.deviceToken = deviceToken;
    }

    public Device getDevice() {
        return device;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    /**
     * The nested device text comes from Device.toString, wrapped in single quotes.
     */
    @Override
    public String toString() {
        return "RequestVerifyDevice{" +
                "device = '" + device + '\'' +
                ",deviceToken = '" + deviceToken + '\'' +
                "}";
    }
}
