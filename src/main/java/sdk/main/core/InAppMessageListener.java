package sdk.main.core;

import androidx.annotation.Keep;

import enumsupport.EnumEntryList;
import app.analytics2.InAppMessage;

import kotlin.enums.EnumEntriesKt;

/**
 * A listener interface used to receive callbacks from the in-app messaging system.
 *
 * <p>It reports when a message is triggered, clicked or dismissed, and reports errors
 * when a message cannot be displayed or processed.
 */
@Keep
public interface InAppMessageListener{

    void onMessageDismiss(InAppMessage inAppMessage);
    /**
     * Receives one of the reasons below together with a free-text message.
     */
    void onError(ErrorMessageReason errorMessageReason, String message);
    void onMessageTrigger(InAppMessage inAppMessage);
    void onMessageClick(InAppMessage inAppMessage);


    enum ErrorMessageReason {
        /**
         * SDK failed to find a binding.
         * */
        MISSING_BINDING_ERROR,
        /**
         * Message is not supported on the current SDK version.
         * */
        MESSAGE_NOT_SUPPORTED_ON_CURRENT_SDK_VERSION_ERROR,
        /**
         * Device failed to resolve an Intent.
         * */
        DEVICE_FAILED_TO_RESOLVE_INTENT_ERROR,
        /**
         * Unspecified error while rendering an image.
         * */
        UNSPECIFIED_IMAGE_RENDER_ERROR,
        /**
         * Failed to fetch an image.
         * */
        IMAGE_FETCH_ERROR,
        /**
         * Failed to display an image.
         * */
        IMAGE_DISPLAY_ERROR,
        /**
         * Image format is not supported.
         * */
        IMAGE_UNSUPPORTED_FORMAT,
        /**
         * Message contains MRAID, but could not find MRAID.js script in file.
         * */
        MRAID_JS_NOT_FOUND_IN_HTML,
        /**
         * Failed to load HTML.
         * */
        HTML_LOAD_FAILED,
        INVALID_DATA;

        /**
         * Lists the constants in declaration order, so reordering them changes both this list and
         * each ordinal.
         */
        private static final EnumEntryList entries = EnumEntriesKt.enumEntries(values());
    }
}
