package com.prisalin.sdk.c2c.android.util;

/** A card's colour id as the colour it shows: the id holds the colour's RGB, shown opaque. */
public final class CardColorResolver {
    private CardColorResolver() {
    }

    public static int resolveColor(Integer colorId) {
        return colorId == null ? 0xFF000000 : (0xFF000000 | colorId);
    }
}
