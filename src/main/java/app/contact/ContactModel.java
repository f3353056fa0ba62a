/*
 * Immutable value pairing a name with a phone number, both required at construction. Equality,
 * hash code and string form all come from the two fields, so instances with identical text are
 * interchangeable as map keys. The number is kept exactly as given, without normalization.
 */
package app.contact;

import kotlin.jvm.internal.Intrinsics;

public final class ContactModel {
    private final String name;
    private final String phoneNumber;

    public ContactModel(String name, String phoneNumber) {
        // A null argument throws here, which lets hashCode use both fields without null checks.
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(phoneNumber, "phoneNumber");
        this.name = name;
        this.phoneNumber = phoneNumber;
    }

    public final String getName() {
        return this.name;
    }

    public final String getPhoneNumber() {
        return this.phoneNumber;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ContactModel)) {
            return false;
        }
        ContactModel contactModel = (ContactModel) other;
        if (!Intrinsics.areEqual(this.name, contactModel.name)) {
            return false;
        }
        return Intrinsics.areEqual(this.phoneNumber, contactModel.phoneNumber);
    }

    @Override
    public int hashCode() {
        return (this.name.hashCode() * 31) + this.phoneNumber.hashCode();
    }

    @Override
    public String toString() {
        return "ContactModel(name=" + this.name + ", phoneNumber=" + this.phoneNumber + ")";
    }
}
