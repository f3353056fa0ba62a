package com.prisalin.sdk.network.model;

import hf.b_2;

/**
 * Wraps a single Device. The constructor does not check for null.
 */
public class RequestTac {

    @b_2("device")
    private Device device;

    public RequestTac(Device device) {
        this.device = device;
    }

    public Device getDevice() {
        return device;
    }
}
