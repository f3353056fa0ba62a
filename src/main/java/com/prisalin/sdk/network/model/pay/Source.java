/*
 * Describes the paying source inside RequestPay: card prefix and postfix strings, an expiry, an
 * int type and a value string. The constructor sets all five, and each has a setter so it can be
 * changed before the request is serialized.
 */
package com.prisalin.sdk.network.model.pay;

import com.google.gson.annotations.SerializedName;

public class Source {

    @SerializedName("prefix")
    private String prefix;

    @SerializedName("expireDate")
    private String expireDate;

    @SerializedName("postfix")
    private String postfix;

    /**
     * An int code sent as a JSON number; this class gives no meaning to its values.
     */
    @SerializedName("type")
    private int type;

    @SerializedName("value")
    private String value;


    /**
     * Takes its arguments in the order prefix, expireDate, postfix, type, value. The three leading
     * arguments are all String, so the compiler will not catch them being swapped.
     */
    public Source(String prefix, String expireDate, String postfix, int type, String value) {
        this.prefix = prefix;
        this.expireDate = expireDate;
        this.postfix = postfix;
        this.type = type;
        this.value = value;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public String getPostfix() {
        return postfix;
    }

    public String getPrefix() {
        return prefix;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setPostfix(String postfix) {
        this.postfix = postfix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Quotes every value, type included.
        return
                "Source{" +
                        "prefix = '" + prefix + '\'' +
                        ",expireDate = '" + expireDate + '\'' +
                        ",postfix = '" + postfix + '\'' +
                        ",type = '" + type + '\'' +
                        ",value = '" + value + '\'' +
                        "}";
    }
}
