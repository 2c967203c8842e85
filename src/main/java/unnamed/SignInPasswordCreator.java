/*
 * Rebuilds a SignInPassword from a SafeParcel-encoded Parcel. Fields 1 and 2 are read as strings
 * in whatever order they appear, and any other id is skipped until the object's end.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.identity.SignInPassword;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SignInPasswordCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.L(parcel);
        // A string whose field is absent stays null and is passed to the SignInPassword
        // constructor as null.
        String firstString = null;
        String secondString = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.C(parcel);
            int fieldId = SafeParcelReader.v(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    SafeParcelReader.K(parcel, header);
                } else {
                    secondString = SafeParcelReader.p(parcel, header);
                }
            } else {
                firstString = SafeParcelReader.p(parcel, header);
            }
        }
        SafeParcelReader.u(parcel, end);
        return new SignInPassword(firstString, secondString);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new SignInPassword[i];
    }
}
