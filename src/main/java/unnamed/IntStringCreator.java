/*
 * Rebuilds an IntStringParcelable from a SafeParcel-encoded parcel. It reads field 1 as an int and
 * field 2 as a String, skipping any other field id, until the position reaches the end from the
 * object header, then builds the object from both values.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.internal.auth.IntStringParcelable;

public final class IntStringCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Defaults of 0 and null remain when their fields are absent; a repeated field keeps its
        // last value.
        int i = 0;
        String text = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                i = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId != 2) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                text = SafeParcelReader.createString(parcel, header);
            }
        }
        // Throws if reading overshot or stopped short of the object's end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new IntStringParcelable(i, text);
    }

    @Override
    public final Object[] newArray(int i) {
        return new IntStringParcelable[i];
    }
}
