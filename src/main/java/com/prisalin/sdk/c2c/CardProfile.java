package com.prisalin.sdk.c2c;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisalin.sdk.c2c.android.util.CardColorResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * Card data passed between components as a Parcelable. Only the Parcel constructor is shown here,
 * so instances are rebuilt from a parcel.
 */
public class CardProfile implements Parcelable {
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
    private List<Integer> colorIds;
    private String logo;
    private String description;


    /**
     * Reads fields in exactly the order writeToParcel writes them, which differs from the
     * declaration order. Moving one read or write shifts every later field.
     */
    protected CardProfile(Parcel in) {
        pan = in.readString();
        bankName = in.readString();
        expiryDate = in.readString();
        iban = in.readString();
        holderName = in.readString();
        cardTitle = in.readString();
        // colorIds is never null after unparceling, because readList appends into this new list.
        colorIds = new ArrayList<Integer>();
        in.readList(colorIds, Integer.class.getClassLoader());
        // readValue keeps a null bankId intact, which readInt could not do.
        bankId = (Integer) in.readValue(Integer.class.getClassLoader());
        logo = in.readString();
        accountNumber = in.readString();
        description = in.readString();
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
     * Builds a new array on each call. An empty list gives an empty array.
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
     * Must stay in step with the Parcel constructor's read order.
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
    }
}
