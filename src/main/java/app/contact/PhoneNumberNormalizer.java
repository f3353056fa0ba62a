/*
 * Normalizes a phone number once, at construction, and checks it against a mobile pattern.
 * getNormalized, isValid and toString all return or test that one stored string.
 */
package app.contact;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

public final class PhoneNumberNormalizer {
    private final Regex mobileRegex = new Regex("(0|\\+98|0098)9[0-9]{9}");
    private final String normalized;

    public PhoneNumberNormalizer(String number) {
        Intrinsics.checkNotNullParameter(number, "number");
        // A leading "+98" or "0098" country prefix (with or without a space) becomes "0"
        this.normalized = stripSeparators(new Regex("^(0098)").replace(new Regex("^(\\+98)").replace(new Regex("^(0098 )").replace(new Regex("^(\\+98 )").replace(number, "0"), "0"), "0"), "0"));
    }

    private final String stripSeparators(String value) {
        // Only spaces and hyphens are removed, so "+98 912-345-6789" becomes "09123456789", while
        // parentheses or dots stay and make isValid fail.
        return value.replace(" ", "").replace("-", "");
    }

    public final String getNormalized() {
        return this.normalized;
    }

    /** Whether the normalized number is a mobile number. */
    public final boolean isValid() {
        return this.mobileRegex.matches(this.normalized);
    }

    @Override
    public String toString() {
        return this.normalized;
    }
}
