/*
 * Holds one cached message as an immutable value: its id, whether it was shown, its expiry date
 * and an optional string map. The Gson annotations bind the fields to the JSON keys id, showed,
 * expDate and data, so stored JSON can be read back into this class. The short constructor gives a
 * new message an expiry 28 days ahead with no data. isExpired compares the stored expiry with the
 * current clock. equals and hashCode compare all four fields.
 */
package sdk.main.core;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.Map;

import nullsafe.NullChecks;

/**
 * A locally cached message, tracking whether it has been shown and when it expires.
 */
public final class CachedMessage {

        /**
         * JSON key names come from these annotations, so renaming a field does not change the
         * stored format, but changing an annotation value does.
         */
        @SerializedName("id")
        private String messageId;

        @SerializedName("showed")
        private boolean showed;

        @SerializedName("expDate")
        private Date expDate;

        @SerializedName("data")
        private Map<String, String> data;

        public CachedMessage (
                String id,
                boolean showed,
                Date expiry,
                Map<String, String> data
        ) {
                // The expiry must be non-null because isExpired and hashCode dereference it
                // without checks. The id and data may be null.
                NullChecks.checkNotNullParameter(expiry, "expDate");
                this.messageId = id;
                this.showed = showed;
                this.expDate = expiry;
                this.data = data;
        }

        public final Map<String, String> getData() {
                return this.data;
        }

        public final String getId() {
                return this.messageId;
        }

        public final boolean isShowed() {
                return this.showed;
        }

        public final boolean isExpired() {
                Date expiry = this.expDate;
                // A message counts as expired only once its expiry is strictly earlier than now. A
                // message whose expiry equals the current instant is not expired yet.
                return expiry.before(new Date());
        }

        public CachedMessage(String id, boolean showed) {
                // The expiry is taken from ExpiryDates, which puts it 28 days after the current
                // time whatever date is passed. Data starts as null.
                this(id, showed, ExpiryDates.computeExpiry(new Date()), (Map)null);
        }

        public String toString() {
                return "PushAmpCacheMessage(id=" + this.messageId + ", showed=" + this.showed + ", expDate=" + this.expDate + ", data=" + this.data + ")";
        }

        public int hashCode() {
                String id = this.messageId;
                // Fields are combined in the usual 31-multiplier pattern, and a null id or data
                // counts as 0. This keeps the hash consistent with equals, which compares the same
                // four fields.
                int result = (id == null ? 0 : id.hashCode()) * 31 + Boolean.hashCode(this.showed);
                result = (result * 31 + this.expDate.hashCode()) * 31;
                Map data = this.data;
                return result + (data == null ? 0 : data.hashCode());
        }

        public boolean equals(Object other) {
                if (this == other) {
                        return true;
                } else if (!(other instanceof CachedMessage)) {
                        return false;
                } else {
                        CachedMessage cachedMessage = (CachedMessage) other;

                        // Fields are compared null-safely in declaration order, stopping at the
                        // first difference.
                        if (!NullChecks.areEqual(messageId, cachedMessage.messageId)) {
                                return false;
                        } else if (showed != cachedMessage.showed) {
                                return false;
                        } else if (!NullChecks.areEqual(expDate, cachedMessage.expDate)) {
                                return false;
                        } else {
                                return NullChecks.areEqual(data, cachedMessage.data);
                        }
                }
        }
}
