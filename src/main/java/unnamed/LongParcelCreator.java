/*
 * Rebuilds a zzy from a parcel by scanning its fields and keeping only the long stored under field
 * id 1.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.fido.fido2.api.common.zzy;

public final class LongParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The returned end position bounds the field loop below.
        int end = SafeParcelReader.L(parcel);
        // Stays 0 if the parcel holds no field with id 1.
        long protocolVerGet = 0L;

        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.C(parcel);
            switch (SafeParcelReader.v(header)) {
                case 1:
                    protocolVerGet = SafeParcelReader.G(parcel, header);
                    break;
                // Every id other than 1 is passed to K instead of being read, so only field 1
                // affects the result.
                default:
                    SafeParcelReader.K(parcel, header);
                    break;
            }
        }
        // Called after the loop with the same end position, once every field has been visited.
        SafeParcelReader.u(parcel, end);
        return new zzy(protocolVerGet);
    }

    @Override
    public final Object[] newArray(int size) {
        // Returns an array of nulls of the requested size, as Parcelable.Creator requires.
        return new zzy[size];
    }
}
