/*
 * Maps integer redirect codes to named redirect methods, with UNKNOWN as the fallback.
 */
package com.prisalin.sdk.android;

public enum RedirectMethodEnum {
    FORM_POST(0),
    DEEP_LINK(1),
    UNKNOWN(-1);

    int type;

    RedirectMethodEnum(int type) {
        this.type = type;
    }

    /**
     * 0 and 1 map to their constants; null or any other number, such as 5, gives UNKNOWN instead
     * of throwing.
     */
    public static RedirectMethodEnum redirectMethodOf(Integer typeInt) {
        if (typeInt != null) {
            switch (typeInt) {
                case 0:
                    return FORM_POST;
                case 1:
                    return DEEP_LINK;
            }
        }
        return UNKNOWN;
    }

    int getType() {
        return type;
    }
}
