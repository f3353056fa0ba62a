package sdk.main.core;

import java.util.List;
import java.util.Map;

/** What a push's data says of itself for the delivery log. */
public final class DeviceTypeDetector {
    private DeviceTypeDetector() {}

    /** A push asks for the delivery log with "debug": "true". */
    public static boolean isDebugMessage(Map data) {
        return "true".equals(String.valueOf(data.get("debug")));
    }

    /** A silent push carries data and nothing to show. */
    public static boolean isSilentPush(Map data) {
        return data.get("title") == null && data.get("body") == null;
    }

    public static String formatIds(List<String> ids) {
        return "[" + String.join(", ", ids) + "]";
    }
}
