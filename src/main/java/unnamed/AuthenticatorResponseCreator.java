/*
 * Rebuilds an AuthenticatorAttestationResponse from a SafeParcel-encoded Parcel. It reads the
 * object's end offset, then walks field headers until that offset. Fields 2, 3 and 4 are kept as
 * byte arrays and field 5 as a string array, while any other field id is skipped.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.fido.fido2.api.common.AuthenticatorAttestationResponse;

public final class AuthenticatorResponseCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.L(parcel);
        // A field absent from the parcel stays null and reaches the constructor as null. If a
        // field id appears twice, its last value wins.
        byte[] firstBytes = null;
        byte[] secondBytes = null;
        byte[] thirdBytes = null;
        String[] strings = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.C(parcel);
            int fieldId = SafeParcelReader.v(header);
            if (fieldId != 2) {
                if (fieldId != 3) {
                    if (fieldId != 4) {
                        if (fieldId != 5) {
                            // An unknown id is skipped by its header, so the fields that follow it
                            // are still read.
                            SafeParcelReader.K(parcel, header);
                        } else {
                            strings = SafeParcelReader.q(parcel, header);
                        }
                    } else {
                        thirdBytes = SafeParcelReader.g(parcel, header);
                    }
                } else {
                    secondBytes = SafeParcelReader.g(parcel, header);
                }
            } else {
                firstBytes = SafeParcelReader.g(parcel, header);
            }
        }
        SafeParcelReader.u(parcel, end);
        return new AuthenticatorAttestationResponse(firstBytes, secondBytes, thirdBytes, strings);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new AuthenticatorAttestationResponse[i];
    }
}
