/*
 * Computes message expiry dates as 28 calendar days after the current time. The public method
 * delegates to a private helper that ignores its argument, so callers get the same result for any
 * date they pass.
 */
package sdk.main.core;

import java.util.Calendar;
import java.util.Date;

import nullsafe.NullChecks;

public abstract class ExpiryDates {

    public static final Date computeExpiry(Date day) {
        return computeExpiryFromNow(day);
    }

    // The given date is ignored; the expiry is always 28 days from now.
    private static final Date computeExpiryFromNow(Date day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Field 5 is Calendar.DATE, so 28 days are added with month and year rollover, for example
        // March 20 becomes April 17 at the same time of day.
        calendar.add(5, 28);
        Date time = calendar.getTime();
        NullChecks.checkNotNullExpressionValue(time, "getTime(...)");
        Date expiryFromNow = time;
        return expiryFromNow;
    }
}
