/*
 * Carries one card's display and account data between Android components as a Parcelable. Callers
 * fill it through Builder, which writes straight into a single instance. The SDK rebuilds it with
 * the parcel constructor, and this only works while that constructor reads fields in exactly the
 * order writeToParcel writes them. getColorIds turns the stored color ids into colors through
 * CardColorResolver. getPrefix and getPostfix fall back to slices of pan when no explicit value
 * was set.
 */
package com.prisalin.sdk.c2c;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisalin.sdk.c2c.android.util.CardColorResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * Card data passed between components as a Parcelable, made by its builder and rebuilt from a parcel.
 */
public class CardProfile implements Parcelable {
    /**
     * Android uses this creator to rebuild a CardProfile from a parcel, for example when
     * DigipayC2cParams reads its source and destination cards.
     */
    public static final Parcelable.Creator<CardProfile> CREATOR = new Parcelable.Creator<CardProfile>() {
        @Override
        public CardProfile createFromParcel(Parcel in) {
            return new CardProfile(in);
        }

        @Override
        public CardProfile[] newArray(int size) {
            return new CardProfile[size];
        }
    };
    private String pan;
    private String holderName;
    private String cardTitle;
    private String expiryDate;
    private String bankName;
    private Integer bankId;
    private String iban;
    private String accountNumber;
    /**
     * Never null: both constructors create an empty list, and setColorRange replaces it with a
     * copy. This lets getColorIds loop without a null check.
     */
    private List<Integer> colorIds;
    private String logo;
    private String description;
    private String imageIdPattern;
    private Integer type;
    private String prefix;
    private String postfix;

    private CardProfile() {
        colorIds = new ArrayList<Integer>();
    }


    /**
     * Fields are read in the same order writeToParcel writes them. Moving one read or write
     * without the other shifts every later field, so values land in the wrong members or the wrong
     * type is read.
     */
    protected CardProfile(Parcel in) {
        pan = in.readString();
        bankName = in.readString();
        expiryDate = in.readString();
        iban = in.readString();
        holderName = in.readString();
        cardTitle = in.readString();
        colorIds = new ArrayList<Integer>();
        // readList appends into the list it is given, so the fresh list is needed here because the
        // private constructor is not run on this path.
        in.readList(colorIds, Integer.class.getClassLoader());
        // readValue pairs with writeValue so that a null Integer survives the round trip, which
        // readInt could not do.
        bankId = (Integer) in.readValue(Integer.class.getClassLoader());
        logo = in.readString();
        accountNumber = in.readString();
        description = in.readString();
        imageIdPattern = in.readString();
        type = (Integer) in.readValue(Integer.class.getClassLoader());
        prefix = in.readString();
        postfix = in.readString();
    }

    public String getIban() {
        return iban;
    }

    public String getBankName() {
        return bankName;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    /**
     * Builds a new array on each call, in the same order as the stored ids. An empty list gives an
     * array of length 0.
     */
    public int[] getColorIds() {
        // maps each stored color id to its resolved color value
        int[] colors = new int[colorIds.size()];
        for (int i = 0; i < colorIds.size(); i++) {
            colors[i] = CardColorResolver.resolveColor(colorIds.get(i));
        }
        return colors;
    }

    public String getPan() {
        return pan;
    }

    public String getLogo() {
        return logo;
    }

    public String getCardTitle() {
        return cardTitle;
    }

    public String getHolderName() {
        return holderName;
    }

    public String getDescription() {
        return description;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public Integer getBankId() {
        return bankId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the contract the parcel constructor reads back. bankId and type use
     * writeValue because they are boxed and may be null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pan);
        dest.writeString(bankName);
        dest.writeString(expiryDate);
        dest.writeString(iban);
        dest.writeString(holderName);
        dest.writeString(cardTitle);
        dest.writeList(colorIds);
        dest.writeValue(bankId);
        dest.writeString(logo);
        dest.writeString(accountNumber);
        dest.writeString(description);
        dest.writeString(imageIdPattern);
        dest.writeValue(type);
        dest.writeString(prefix);
        dest.writeString(postfix);
    }

    /** The card's kind as the backend names it: 1 a card number (pan), 2 a saved card's index (pan holds it). */
    public Integer getType() {
        return type;
    }

    /**
     * An explicit prefix wins. Otherwise it is the first six characters of pan, or all of pan when
     * shorter, and null when pan is null. For example, "6037991234567890" gives "603799".
     */
    public String getPrefix() {
        return prefix != null ? prefix : pan == null ? null : pan.substring(0, Math.min(6, pan.length()));
    }

    /**
     * An explicit postfix wins. Otherwise it is the last four characters of pan:
     * "6037991234567890" gives "7890". For "12", Math.max(0, -2) is 0, so the whole "12" is
     * returned.
     */
    public String getPostfix() {
        return postfix != null ? postfix : pan == null ? null : pan.substring(Math.max(0, pan.length() - 4));
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /** Builds the card as the amount screen hands it to the SDK. */
    public static final class Builder {
        /**
         * Only one instance exists per builder, and build returns it as it is. Setters called
         * after build change the already returned card, so each card needs its own builder.
         */
        private final CardProfile card = new CardProfile();

        public Builder setBankName(String bankName) {
            card.bankName = bankName;
            return this;
        }

        public Builder setCardHolder(String cardHolder) {
            card.holderName = cardHolder;
            return this;
        }

        public Builder setCardNumberMask(String cardNumberMask) {
            card.cardTitle = cardNumberMask;
            return this;
        }

        public Builder setColorRange(List<Integer> colorRange) {
            // Copies the caller's list, so later changes to it do not reach the card. A null
            // argument makes the ArrayList constructor throw a NullPointerException.
            card.colorIds = new ArrayList<Integer>(colorRange);
            return this;
        }

        public Builder setCardNumber(String cardNumber) {
            card.pan = cardNumber;
            return this;
        }

        public Builder setExpireDate(String expireDate) {
            card.expiryDate = expireDate;
            return this;
        }

        public Builder setImageIdPattern(String imageIdPattern) {
            card.imageIdPattern = imageIdPattern;
            return this;
        }

        public Builder setImageId(String imageId) {
            card.logo = imageId;
            return this;
        }

        /**
         * The int is boxed. If setType is never called, type stays null and is parcelled as null.
         */
        public Builder setType(int type) {
            card.type = type;
            return this;
        }

        public Builder setPrefix(String prefix) {
            card.prefix = prefix;
            return this;
        }

        public Builder setPostfix(String postfix) {
            card.postfix = postfix;
            return this;
        }

        public CardProfile build() {
            return card;
        }
    }
}
