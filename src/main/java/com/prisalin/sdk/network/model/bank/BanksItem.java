/*
 * One bank entry within ResponseBanks, parsed by Gson: a uid, a code, a display name, an image id,
 * a list of card prefixes, a list of integers for colorRange and two certificate values. The
 * certificate fields are typed Object, so Gson fills them with whatever JSON shape arrives, such
 * as a map, list, string or double, and callers must cast before use.
 */
package com.prisalin.sdk.network.model.bank;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BanksItem {

    @SerializedName("uid")
    private String uid;

    @SerializedName("profileCert")
    private Object profileCert;

    @SerializedName("code")
    private String code;

    @SerializedName("imageId")
    private String imageId;

    /**
     * A JSON array of numbers, each read as an Integer.
     */
    @SerializedName("colorRange")
    private List<Integer> colorRange;

    @SerializedName("cardPrefixes")
    private List<String> cardPrefixes;

    @SerializedName("xferCert")
    private Object xferCert;

    @SerializedName("name")
    private String name;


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

    /**
     * The Object-typed certificates print through their own toString, e.g. a parsed JSON object
     * prints as {key=value}.
     */
    @Override
    public String toString() {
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
