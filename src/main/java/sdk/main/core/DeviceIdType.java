package sdk.main.core;

/**
 * Represents the type of device identifier used within the SDK.
 * This enum defines different types of device IDs, including developer-supplied,
 * OpenUDID, advertising ID, and temporary ID.
 */
public enum DeviceIdType {
    /**
     * The developer-supplied device identifier type.
     */
    DEVELOPER_SUPPLIED,
    /**
     * This type represents the OpenUDID identifier.
     */
    OPEN_UDID,

    /**
     * This type represents the advertising ID identifier.
     */
    ADVERTISING_ID,
    /**
     * Represents the temporary ID identifier type.
     */
    TEMPORARY_ID;
}
