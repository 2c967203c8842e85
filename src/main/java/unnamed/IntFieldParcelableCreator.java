/*
 * Rebuilds an IntFieldParcelable from a SafeParcel-encoded parcel. It reads field 1 as an int and
 * skips every other field id until the header's end position, then wraps the int.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.IntFieldParcelable;

public final class IntFieldParcelableCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Stays 0 when field 1 is absent; if field 1 repeats, the last value wins.
        int i = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            if (SafeParcelReader.getFieldId(header) != 1) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                i = SafeParcelReader.readInt(parcel, header);
            }
        }
        // Throws if reading did not stop exactly at the object's end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new IntFieldParcelable(i);
    }

    @Override
    public final Object[] newArray(int i) {
        // The returned array's elements are all null.
        return new IntFieldParcelable[i];
    }
}
