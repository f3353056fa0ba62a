package com.prisalin.sdk.network.model.bank;

import hf.b_2;

import java.util.List;

public class BanksItem {

    @b_2("uid")
    private String uid;

    /**
     * Declared as Object, as is xferCert, so check the runtime type before using either.
     */
    @b_2("profileCert")
    private Object profileCert;

    @b_2("code")
    private String code;

    @b_2("imageId")
    private String imageId;

    @b_2("colorRange")
    private List<Integer> colorRange;

    /**
     * Prefixes are kept as strings, so leading zeros survive.
     */
    @b_2("cardPrefixes")
    private List<String> cardPrefixes;

    @b_2("xferCert")
    private Object xferCert;

    @b_2("name")
    private String name;


    /**
     * The getters return the stored lists, not copies.
     */
    public List<String> getCardPrefixes() {
        return cardPrefixes;
    }

    public String getCode() {
        return code;
    }

    public List<Integer> getColorRange() {
        return colorRange;
    }

    public String getImageId() {
        return imageId;
    }

    public String getName() {
        return name;
    }

    public Object getProfileCert() {
        return profileCert;
    }

    public String getUid() {
        return uid;
    }

    public Object getXferCert() {
        return xferCert;
    }

    @Override
    public String toString() {
        // Object fields print through their own toString, and a null prints as 'null'.
        return "BanksItem{" +
                "uid = '" + uid + '\'' +
                ",profileCert = '" + profileCert + '\'' +
                ",code = '" + code + '\'' +
                ",imageId = '" + imageId + '\'' +
                ",colorRange = '" + colorRange + '\'' +
                ",cardPrefixes = '" + cardPrefixes + '\'' +
                ",xferCert = '" + xferCert + '\'' +
                ",name = '" + name + '\'' +
                "}";
    }
}
