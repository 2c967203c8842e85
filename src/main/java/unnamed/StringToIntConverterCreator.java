/*
 * Rebuilds a StringToIntConverter from a Parcel read with SafeParcelReader. Field id 1 fills an
 * int, id 2 fills a list read with zac.CREATOR, and any other id goes to SafeParcelReader.K. After
 * the loop, SafeParcelReader.u receives the parcel and end.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.converter.StringToIntConverter;
import com.google.android.gms.common.server.converter.zac;

import java.util.ArrayList;

public final class StringToIntConverterCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.L(parcel);
        // A parcel without field 1 or 2 leaves these as 0 and null when they reach the
        // constructor.
        int i = 0;
        ArrayList arrayList = null;
        // Dispatch is by fieldId, so the two fields may appear in either order.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.C(parcel);
            int fieldId = SafeParcelReader.v(header);
            if (fieldId == 1) {
                i = SafeParcelReader.E(parcel, header);
            } else if (fieldId != 2) {
                SafeParcelReader.K(parcel, header);
            } else {
                arrayList = SafeParcelReader.t(parcel, header, zac.CREATOR);
            }
        }
        SafeParcelReader.u(parcel, end);
        return new StringToIntConverter(i, arrayList);
    }

    @Override
    public final Object[] newArray(int i) {
        return new StringToIntConverter[i];
    }
}
