/*
 * Gathers facts about the device, the app and its install into maps for the SDK to send elsewhere.
 * Campaign fields, the push key and the push provider live in static fields set through the
 * setters. buildDeviceInfoMap and getPushParams read them, so values set before those calls appear
 * in their output. Null values are left out of the maps instead of being stored as null.
 * detectVersionChange compares the app's current version code with the one saved in the configured
 * version store, updates the store, and reports an upgrade as a map.
 */
package sdk.main.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;

abstract class DeviceInfo {

    /**
     * Read only by getPushParams, which sends the enum constant's name.
     */
    private static CoreProxy.MessagingProvider pushProvider;
    private static String pushKey;

    /**
     * Has no setter here. Code in the same package can assign it directly, and buildDeviceInfoMap
     * sends it as deepLink when it is non-null.
     */
    static String deepLinkUrl;

    /**
     * Each campaign field starts as null and stays out of the device map until its setter gives it
     * a value.
     */
    private static String campaignMedium;

    private static String campaignName;

    private static String campaignSource;

    private static String campaignTerm;

    private static String campaignContent;

    public static void setCampaignName(String campaignName) {
        DeviceInfo.campaignName = campaignName;
    }

    public static void setCampaignSource(String campaignSource) {
        DeviceInfo.campaignSource = campaignSource;
    }

    public static void setCampaignTerm(String campaignTerm) {
        DeviceInfo.campaignTerm = campaignTerm;
    }

    public static void setPushKey(String pushKey) {
        DeviceInfo.pushKey = pushKey;
    }

    public static void setPushProvider(CoreProxy.MessagingProvider pushProvider) {
        DeviceInfo.pushProvider = pushProvider;
    }


    /**
     * Returns a map only on an upgrade. For example, saved build 3 with current build 5 yields
     * version, build 5, previousVersion and previousBuild 3, and the store is updated so a second
     * call returns null. On first run it returns null. An unchanged or lower build also returns
     * null without touching the store.
     */
    public static Map detectVersionChange(final Context context) {
        final String previousVersion = getSavedVersionName();
        final int previousBuild = getSavedVersionCode();

        final String currentVersion = getAppVersionName(context);
        final int currentBuild = getAppVersionCode(context);

        // getSavedVersionCode returns -1 when nothing is stored or the store throws, so the
        // current version is recorded as the baseline.
        if (previousBuild == -1) { // first install or no version has been detected yet
            SdkContext.instance().config.versionStore.saveVersionCode(currentBuild);
            SdkContext.instance().config.versionStore.saveVersionName(currentVersion);
            return null;
        } else if (previousBuild < currentBuild) { // the app version changed
            SdkContext.instance().config.versionStore.saveVersionCode(currentBuild);
            SdkContext.instance().config.versionStore.saveVersionName(currentVersion);

            // An anonymous HashMap subclass whose instance initializer fills the entries. The
            // final locals are captured for that initializer.
            return new HashMap<String, Object>() {{
                this.put("version", currentVersion);
                this.put("build", currentBuild);
                this.put("previousVersion", previousVersion);
                this.put("previousBuild", previousBuild);
            }};
        }
        return null;
    }

    static String getApiVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    static String getAppId(Context context) {
        return context.getPackageName();
    }


    static String getAppInstalledDate(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // Milliseconds since the epoch, as a decimal string. Returns null if the package
            // lookup fails.
            return String.valueOf(packageInfo.firstInstallTime);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }


    static String getAppVersionName(Context context) {
        // "1.0" is returned both when the lookup fails and when the package has no versionName, so
        // the result is never null.
        String result = "1.0";
        try {
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            result = packageInfo.versionName;
            if (result != null) {
                SdkContext.instance().logger.info("[DeviceInfo] app version name = " + result);
                return result;
            }
            return "1.0";
        } catch (PackageManager.NameNotFoundException e) {
            SdkContext.instance().logger.info("[DeviceInfo] No app version name found");
        }

        return result;
    }

    static int getAppVersionCode(Context context) {
        // -1 marks a failed lookup, which is the same sentinel detectVersionChange uses for "no
        // saved version".
        int result = -1;
        try {
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            result = packageInfo.versionCode;
            if (result != -1) {
                SdkContext.instance().logger.info("[DeviceInfo] app version code = " + result);
                return result;
            }
        } catch (PackageManager.NameNotFoundException e) {
            SdkContext.instance().logger.info("[DeviceInfo] No app version code found");
        }

        return result;
    }


    static JSONArray getCarrierInfo(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        JSONArray carriers = new JSONArray();

        // The array is empty when there is no telephony service or no operator name. Otherwise it
        // holds one element, the name passed through CarrierNames.normalize.
        if (telephonyManager != null && telephonyManager.getNetworkOperatorName() != null)
            carriers.put(CarrierNames.normalize(telephonyManager.getNetworkOperatorName()));

        return carriers;

    }

    static String getScreenDensity(Context context) {
        // Groups exact densityDpi values into named buckets. For example, 260, 280 and 300 join
        // XHIGH, and 420 gives XXHDPI. Any value not listed, such as 440, gives "other", so the
        // result is never null.
        switch (context.getResources().getDisplayMetrics().densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                return "LDPI";
            case DisplayMetrics.DENSITY_MEDIUM:
                return "MDPI";
            case DisplayMetrics.DENSITY_TV:
                return "TVDPI";
            case DisplayMetrics.DENSITY_HIGH:
                return "HDPI";
            case DisplayMetrics.DENSITY_280:
            case DisplayMetrics.DENSITY_300:
            case DisplayMetrics.DENSITY_XHIGH:
            case DisplayMetrics.DENSITY_260:
                return "XHDPI";
            case DisplayMetrics.DENSITY_400:
            case DisplayMetrics.DENSITY_XXHIGH:
            case DisplayMetrics.DENSITY_420:
            case DisplayMetrics.DENSITY_340:
            case DisplayMetrics.DENSITY_360:
                return "XXHDPI";
            case DisplayMetrics.DENSITY_560:
            case DisplayMetrics.DENSITY_XXXHIGH:
                return "XXXHDPI";
            default:
                return "other";
        }
    }

    static String getDeviceBrand() {
        return Build.BRAND;
    }

    static Map buildDeviceInfoMap(final Context context) {
        Map params = new HashMap<>();
        // The advertising id is requested only when advertising is enabled in the config. The key
        // is still left out if the provider returns null.
        if (SdkContext.instance().config.advertisingEnabled)
            putIfNotNull(params, "advertisingId", SdkContext.instance().config.adProvider.getAdvertisingId());
        putIfNotNull(params, "deviceManufacturer", getDeviceManufacturer());
        putIfNotNull(params, "deviceBrand", getDeviceBrand());
        putIfNotNull(params, "deviceModel", getDeviceModel());
        putIfNotNull(params, "carrier", getCarrierInfo(context));
        putIfNotNull(params, "os", getOs());
        putIfNotNull(params, "androidId", null);

        putIfNotNull(params, "appId", getAppId(context));
        putIfNotNull(params, "appVersion", getAppVersionName(context));
        putIfNotNull(params, "apiVersion", getApiVersion());
        putIfNotNull(params, "vendorId", null);

        putIfNotNull(params, "appInstalledDate", getAppInstalledDate(context));

        putIfNotNull(params, "locale", getLocale());
        // Coordinates come from the config as they are and are sent only when set.
        putIfNotNull(params, "latitude", SdkContext.instance().config.latitude);
        putIfNotNull(params, "longitude", SdkContext.instance().config.longitude);
        putIfNotNull(params, "sdkVersion", SdkContext.instance().sdkVersion);
        putIfNotNull(params, "sdkName", SdkContext.instance().sdkName);
        putIfNotNull(params, "osVersion", getOsVersion());
        // getResolution, getScreenDensity, getStore, getDeviceType and isInAppEnabled never return
        // null, so these keys are always present, though resolution and store may be empty
        // strings.
        putIfNotNull(params, "resolution", getResolution(context));
        putIfNotNull(params, "density", getScreenDensity(context));
        putIfNotNull(params, "store", getStore(context));
        putIfNotNull(params, "deepLink", deepLinkUrl);
        putIfNotNull(params, "deviceType", getDeviceType(context));

        putIfNotNull(params, "campaignMedium", campaignMedium);
        putIfNotNull(params, "campaignName", campaignName);
        putIfNotNull(params, "campaignSource", campaignSource);
        putIfNotNull(params, "campaignTerm", campaignTerm);
        putIfNotNull(params, "campaignContent", campaignContent);
        putIfNotNull(params, "acquisitionSource", null);
        putIfNotNull(params, "referrerHost", null);
        putIfNotNull(params, "referrerUrl", null);
        // The boolean is autoboxed, so inAppEnabled is always included, as true or false.
        putIfNotNull(params, "inAppEnabled", isInAppEnabled());

        return params;
    }

    static String getDeviceModel() {
        return Build.MODEL;
    }

    static String getDeviceType(final Context context) {
        // The smart TV check comes first, so a device that would pass both checks is reported as
        // smarttv.
        if (DeviceTypeDetector.isSmartTv(context)) {
            return "smarttv";
        }

        if (DeviceTypeDetector.isTablet(context)) {
            return "tablet";
        }

        return "mobile";
    }

    static boolean isInAppEnabled() {return SdkContext.instance().config.inAppEnabled;}

    static String getLocale() {
        Locale locale = Locale.getDefault();
        // Joins language and country with an underscore, for example en_US. A locale with no
        // country gives a trailing underscore such as "en_".
        return String.format("%s_%s", locale.getLanguage(), locale.getCountry());
    }

    static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    static String getOs() {
        return "Android";
    }

    static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    static Map getPushParams() {
        final Map params = new HashMap();
        putIfNotNull(params, "pushKey", pushKey);
        // Sends the provider's enum constant name, and no pushProvider key when none is set.
        putIfNotNull(params, "pushProvider", pushProvider != null ? pushProvider.name() : null);
        return params;
    }

    static String getResolution(final Context context) {
        String result = "";
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // Any failure, including a missing window service, is caught and leaves the
            // empty-string default.
            Display display = wm.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();

            display.getMetrics(metrics);
            // Width then height in pixels, for example 1080x2340.
            result = metrics.widthPixels + "x" + metrics.heightPixels;
        } catch (Throwable t) {
            SdkContext.instance().logger.info("[DeviceInfo] Device resolution cannot be determined");
        }

        return result;
    }

    /**
     * Returns the stored code, or -1 when the store holds -1 or throws.
     */
    public static int getSavedVersionCode() {
        int result = -1;
        try {
            result = SdkContext.instance().config.versionStore.getVersionCode();
            if (result != -1) {
                SdkContext.instance().logger.info("[DeviceInfo] saved app version code = " + result);
                return result;
            }
        } catch (Exception e) {
            SdkContext.instance().logger.info("[DeviceInfo] No saved app version code found");
        }

        return result;
    }

    public static String getSavedVersionName() {
        String result = null;
        try {
            result = SdkContext.instance().config.versionStore.getVersionName();
            // An empty stored name is treated like a missing one and gives null.
            if (result != null && !result.isEmpty()) {
                SdkContext.instance().logger.info("[DeviceInfo] saved app version name = " + result);
                return result;
            }
            return null;
        } catch (Exception e) {
            SdkContext.instance().logger.info("[DeviceInfo] No saved app version name found");
        }

        return result;
    }

    static String getStore(Context context) {
        String installer;

        try {
            String packageName = context.getPackageName();
            final PackageManager packageManager = context.getPackageManager();

            // Android's getInstallerPackageName can return null, for example for a sideloaded app.
            // Both null and empty are normalized to "" below.
            installer = packageManager.getInstallerPackageName(packageName);

        } catch (Exception e) {
            SdkContext.instance().logger.debug("[DeviceInfo, getStore] Can't get Installer package ");
            installer = "";
        }

        if (installer == null || installer.length() == 0) {
            SdkContext.instance().logger.debug("[DeviceInfo, getStore] No store found");
            installer = "";
        }

        return installer;
    }

    static String getTimeZoneId() {
        // Returns the ID of the device's default time zone, such as a region/city name.
        return TimeZone.getDefault().getID();
    }

    /**
     * Skipping nulls keeps absent values out of the map entirely, so receivers see a missing key
     * rather than a null value.
     */
    private static void putIfNotNull(Map target, String key, Object value) {
        if (value != null)
            target.put(key, value);
    }

    public static void setCampaignContent(String campaignContent) {
        DeviceInfo.campaignContent = campaignContent;
    }

    public static void setCampaignMedium(String campaignMedium) {
        DeviceInfo.campaignMedium = campaignMedium;
    }
}
