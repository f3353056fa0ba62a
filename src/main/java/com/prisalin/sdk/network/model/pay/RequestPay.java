/*
 * Assembles the JSON body of a payment request from a ticket, a certificate string, a Source for
 * the paying card or account, an encrypted PIN string and a type. All five come in through the
 * constructor. The setters can replace each of them except type, which stays as constructed.
 */
package com.prisalin.sdk.network.model.pay;

import com.google.gson.annotations.SerializedName;

public class RequestPay{
    @SerializedName("ticket")
    private String ticket;

    @SerializedName("certFile")
    private String certFile;

    /**
     * Serialized as a nested object with the Source fields prefix, expireDate, postfix, type and
     * value.
     */
    @SerializedName("source")
    private Source source;

    /**
     * Already a string when it is passed in; this class does no encryption.
     */
    @SerializedName("encryptedPinDto")
    private String encryptedPinDto;

    @SerializedName("type")
    private String type;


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
        // Prints the object under the label RequestPurchase.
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
