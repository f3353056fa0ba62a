/*
 * Gathers the inputs of one card-to-card payment into a Parcelable, so they can travel in an
 * Intent. The payment data includes the two CardProfile objects, the amount, the token,
 * identifiers, certificate names, the holder name and flags. Builder fills a single instance and
 * build returns that same object. writeToParcel and the parcel constructor must handle the nested
 * cards, the strings, the boxed values and the string lists in one shared order. Fields the
 * builder never sets stay null and are parcelled as null.
 */
package com.prisalin.sdk.c2c;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Parameters for a card-to-card payment, passed as a Parcelable.
 */
public class DigipayC2cParams implements Parcelable {
    /**
     * Android rebuilds the parameters through this creator on the receiving side of the Intent.
     */
    public static final Parcelable.Creator<DigipayC2cParams> CREATOR = new Parcelable.Creator<DigipayC2cParams>() {
        @Override
        public DigipayC2cParams createFromParcel(Parcel in) {
            return new DigipayC2cParams(in);
        }

        @Override
        public DigipayC2cParams[] newArray(int size) {
            return new DigipayC2cParams[size];
        }
    };
    /**
     * Both cards are parcelled as nested CardProfile objects through writeParcelable. They are
     * read back with CardProfile's class loader, so its CREATOR is found.
     */
    private CardProfile sourceCard;
    private CardProfile destinationCard;
    private String token;
    private Integer transactionType;
    private String amount;
    private Boolean autoConfirm;
    private String description;
    private String mobile;
    private String merchantId;
    private String reference;
    private Integer timeout;
    private List<String> tags;
    private String bankCert;
    private String xferCert;
    private String code;
    private String cardHolder;
    private List<String> providerImages;
    private Boolean sameBank;
    private Integer flowType;

    /**
     * Must mirror writeToParcel field for field. Boxed Integer and Boolean fields go through
     * readValue, so a null written by writeValue comes back as null rather than a default.
     */
    protected DigipayC2cParams(Parcel in) {
        sourceCard = in.readParcelable(CardProfile.class.getClassLoader());
        destinationCard = in.readParcelable(CardProfile.class.getClassLoader());
        amount = in.readString();
        transactionType = (Integer) in.readValue(Integer.class.getClassLoader());
        merchantId = in.readString();
        mobile = in.readString();
        token = in.readString();
        reference = in.readString();
        autoConfirm = (Boolean) in.readValue(Boolean.class.getClassLoader());
        description = in.readString();
        // createStringArrayList pairs with writeStringList. A list written as null comes back as
        // null, and an empty list comes back as an empty ArrayList.
        tags = in.createStringArrayList();
        timeout = (Integer) in.readValue(Integer.class.getClassLoader());
        bankCert = in.readString();
        xferCert = in.readString();
        code = in.readString();
        cardHolder = in.readString();
        providerImages = in.createStringArrayList();
        sameBank = (Boolean) in.readValue(Boolean.class.getClassLoader());
        flowType = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public Integer getTransactionType() {
        return transactionType;
    }

    public String getDescription() {
        return description;
    }

    public String getToken() {
        return token;
    }

    public String getMobile() {
        return mobile;
    }

    public CardProfile getDestinationCard() {
        return destinationCard;
    }

    public String getAmount() {
        return amount;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getReference() {
        return reference;
    }

    public List<String> getTags() {
        return tags;
    }

    public Boolean getAutoConfirm() {
        return autoConfirm;
    }

    public CardProfile getSourceCard() {
        return sourceCard;
    }

    /** The bank's code, the name of its transfer certificate and the destination card's holder. */
    public String getCode() {
        return code;
    }

    public String getXferCert() {
        return xferCert;
    }

    public String getCardHolder() {
        return cardHolder;
    }

    public Integer getTimeout() {
        return timeout;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags are passed on to the nested CardProfile writes. The order here must stay in step with
     * the parcel constructor above.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(sourceCard, flags);
        dest.writeParcelable(destinationCard, flags);
        dest.writeString(amount);
        dest.writeValue(transactionType);
        dest.writeString(merchantId);
        dest.writeString(mobile);
        dest.writeString(token);
        dest.writeString(reference);
        dest.writeValue(autoConfirm);
        dest.writeString(description);
        dest.writeStringList(tags);
        dest.writeValue(timeout);
        dest.writeString(bankCert);
        dest.writeString(xferCert);
        dest.writeString(code);
        dest.writeString(cardHolder);
        dest.writeStringList(providerImages);
        dest.writeValue(sameBank);
        dest.writeValue(flowType);
    }

    /**
     * Every field starts null. The builder sets only what its caller supplies.
     */
    private DigipayC2cParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /** Builds the parameters that Card2CardSdk hands to PaymentActivity. */
    public static final class Builder {
        /**
         * Like CardProfile.Builder, this holds one instance, and build returns it without copying.
         * A builder reused after build changes the earlier result.
         */
        private final DigipayC2cParams params = new DigipayC2cParams();

        public Builder setToken(String token) {
            params.token = token;
            return this;
        }

        /**
         * Stores the text as given, with no parsing. It shares the amount field with the int
         * overload, so whichever setter runs last wins.
         */
        public Builder setAmount(String amount) {
            params.amount = amount;
            return this;
        }

        public Builder setMerchantId(String merchantId) {
            params.merchantId = merchantId;
            return this;
        }

        public Builder setReference(String reference) {
            params.reference = reference;
            return this;
        }

        /** The amount screen's setters: the payment it hands to the SDK with both cards. */
        public Builder setAmount(int amount) {
            // String.valueOf turns the number into its decimal text, so 50000 is stored as
            // "50000". A negative int keeps its minus sign.
            params.amount = String.valueOf(amount);
            return this;
        }

        public Builder setBankCert(String bankCert) {
            params.bankCert = bankCert;
            return this;
        }

        public Builder setXferCert(String xferCert) {
            params.xferCert = xferCert;
            return this;
        }

        public Builder setCode(String code) {
            params.code = code;
            return this;
        }

        public Builder setCardHolder(String cardHolder) {
            params.cardHolder = cardHolder;
            return this;
        }

        public Builder setProviderImages(List<String> providerImages) {
            // The list is kept by reference. Changes the caller makes to it before the parameters
            // are parcelled will be written too.
            params.providerImages = providerImages;
            return this;
        }

        public Builder setSourceCard(CardProfile sourceCard) {
            params.sourceCard = sourceCard;
            return this;
        }

        public Builder setDestinationCard(CardProfile destinationCard) {
            params.destinationCard = destinationCard;
            return this;
        }

        public Builder setDescription(String description) {
            params.description = description;
            return this;
        }

        /**
         * Boxed on assignment. Without this call sameBank stays null, and writeValue carries that
         * null through the parcel.
         */
        public Builder setSameBank(boolean sameBank) {
            params.sameBank = sameBank;
            return this;
        }

        public Builder setFlowType(int flowType) {
            params.flowType = flowType;
            return this;
        }

        public DigipayC2cParams build() {
            return params;
        }
    }
}
