package com.prisalin.sdk.network.model.pay;

import hf.JsonName;

/**
 * Payment request body. type has no setter, so it is fixed at construction.
 */
public class RequestPay{
    @JsonName("ticket")
    private String ticket;

    @JsonName("certFile")
    private String certFile;

    @JsonName("source")
    private Source source;

    @JsonName("encryptedPinDto")
    private String encryptedPinDto;

    @JsonName("type")
    private String type;


    /**
     * Four of the five arguments are Strings, so swapping ticket, certFile, encryptedPinDto or
     * type still compiles. Keep call sites in this order.
     */
    public RequestPay(String ticket, String certFile, Source source, String encryptedPinDto, String type) {
        this.ticket = ticket;
        this.certFile = certFile;
        this.source = source;
        this.encryptedPinDto = encryptedPinDto;
        this.type = type;
    }

    public String getCertFile(){
        return certFile;
    }

    public String getEncryptedPinDto(){
        return encryptedPinDto;
    }

    public Source getSource(){
        return source;
    }

    public String getTicket(){
        return ticket;
    }

    public String getType(){
        return type;
    }

    public void setCertFile(String certFile){
        this.certFile = certFile;
    }

    public void setEncryptedPinDto(String encryptedPinDto){
        this.encryptedPinDto = encryptedPinDto;
    }

    public void setSource(Source source){
        this.source = source;
    }

    public void setTicket(String ticket){
        this.ticket = ticket;
    }

    @Override
    public String toString() {
        // Printed under the label RequestPurchase, so logs show that name rather than RequestPay.
        return
                "RequestPurchase{" +
                        "ticket='" + ticket + '\'' +
                        ", certFile='" + certFile + '\'' +
                        ", source=" + source +
                        ", encryptedPinDto='" + encryptedPinDto + '\'' +
                        ", type='" + type + '\'' +
                        '}';
    }
}
