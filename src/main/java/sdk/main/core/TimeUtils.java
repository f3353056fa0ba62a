/*
 * Supplies time helpers. millisUntil measures how far ahead an ISO-8601 timestamp with an offset
 * lies, while nextTimestamp and instant hand out millisecond timestamps from one shared clock that
 * avoids repeating any of its last ten values. nowSeconds reads wall-clock seconds. nextTimestamp
 * and instant lock the class and nextTime locks the clock, so concurrent callers are served one at
 * a time.
 */
package sdk.main.core;

import android.os.Build;

import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

abstract class TimeUtils {
  /**
   * Shared by every caller of nextTimestamp and instant.
   */
  private static final TimeUtils.MonotonicClock clock = new TimeUtils.MonotonicClock();


  /**
   * Returns 0 for a past time and for any string that fails to parse.
   */
  public static long millisUntil(String futureDate) {
    try {
      // Parse future time from ISO 8601
      DateTimeFormatter formatter;
      OffsetDateTime futureTime;
      // Android 8.0 and later use java.time; older versions parse the fixed layout by hand.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

        formatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME;
        futureTime = OffsetDateTime.parse(futureDate, formatter);
        OffsetDateTime now = OffsetDateTime.now(ZoneOffset.UTC);

        return  Math.max(ChronoUnit.MILLIS.between(now, futureTime), 0);

      } else {

        // Manual parse of yyyy-MM-ddTHH:mm:ss.SSS followed by a +HH:mm / -HH:mm offset
        String[] datetime = futureDate.substring(0, 23).split("[-T:.]");
        // For a string ending in +05:30, zone is "+05:30" and the seven fields before it are year,
        // month, day, hour, minute, second and millisecond.
        String  zone = futureDate.substring(23);

        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

        calendar.set(
            Integer.parseInt(datetime[0]), //yyyy
            Integer.parseInt(datetime[1]) - 1, // MM counts from 0
            Integer.parseInt(datetime[2]), // dd
            Integer.parseInt(datetime[3]), // hh
            Integer.parseInt(datetime[4]), // mm
            Integer.parseInt(datetime[5])  // ss
        );

        calendar.set(Calendar.MILLISECOND, Integer.parseInt(datetime[6])); // SSS

        // Both offset parts carry the sign: -02:00 gives hour -2 and minute 0, so the next step
        // adds 120 minutes.
        int offsetSign = zone.charAt(0) == '-' ?  -1 : 1;
        int offsetHour = offsetSign *  Integer.parseInt(zone.substring(1,3));
        int offsetMin = offsetSign * Integer.parseInt(zone.substring(4,6));
        // Shift the local time back to UTC
        calendar.add(Calendar.MILLISECOND, -(offsetHour * 60 + offsetMin) * 60_000);
        long targetMillis = calendar.getTimeInMillis();

        // Epoch milliseconds do not depend on the calendar's zone, so this is simply the current
        // instant.
        long nowMillis = Calendar.getInstance(TimeZone.getTimeZone(TimeZone.getDefault().getID())).getTimeInMillis();

        return Math.max(targetMillis - nowMillis, 0);
      }


    } catch (Exception e) {
      // Short strings, bad digits or a missing offset all end here with 0.
      return 0;
    }

  }

  public static synchronized long nextTimestamp() {
    return clock.nextTime();
  }

  public static int nowSeconds() {
    // Whole seconds since the epoch, truncated to int.
    return (int)(System.currentTimeMillis() / 1000L);
  }


  public static synchronized TimeUtils.Instant instant() {
    return TimeUtils.Instant.of(nextTimestamp());
  }

  public static class Instant {
    public final long timestampMs;

    protected Instant(long timestampMs) {
      this.timestampMs = timestampMs;
    }

    public static TimeUtils.Instant of(long timestampInMillis) {
      // Rejects negative times.
      if (timestampInMillis < 0L) {
        throw new IllegalArgumentException("timestampInMillis must be greater than or equal to zero");
      } else {
        Calendar currentDate = Calendar.getInstance();
        currentDate.setTimeInMillis(timestampInMillis);
        return new TimeUtils.Instant(timestampInMillis);
      }
    }

    @Override
    public String toString() {
      return "Instant{timestampMs=" + this.timestampMs + "parsed=" + (new Date(this.timestampMs)) + "}";
    }
  }

  private static class MonotonicClock {
    /**
     * Holds up to ten recently issued times, oldest first.
     */
    final List recentTimes;
    final long baseline;

    private MonotonicClock() {
      this.recentTimes = new ArrayList(10);
      this.baseline = 0L;
    }

    long systemTime() {
      return System.currentTimeMillis();
    }

    synchronized long nextTime() {
      long time = this.systemTime();
      // With more than two remembered times, a system time below all of them means the clock moved
      // back, so the history resets and the raw time is returned.
      if (this.recentTimes.size() > 2 && time < (Long) Collections.min(this.recentTimes)) {
        this.recentTimes.clear();
        this.recentTimes.add(time);
        return time;
      } else {
        // Bumps by one millisecond until unused: with 100 and 101 already issued, a reading of 100
        // returns 102.
        while(this.recentTimes.contains(time)) {
          ++time;
        }

        // Drops the oldest entries so the list stays at ten after the add.
        while(this.recentTimes.size() >= 10) {
          this.recentTimes.remove(0);
        }

        this.recentTimes.add(time);
        return time;
      }
    }
  }
}
