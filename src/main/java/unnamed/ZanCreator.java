/*
 * Rebuilds a zan from a Parcel in safe-parcel layout. It reads field headers until the position
 * held in end, dispatches on each field id, and passes the collected values to the zan
 * constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.response.zal;
import com.google.android.gms.common.server.response.zan;

import java.util.ArrayList;

public final class ZanCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.L(parcel);
        ArrayList arrayList = null;
        int i = 0;
        String str = null;
        // Field 1 fills i, 2 a typed list built with zal.CREATOR, 3 the string; any other id goes
        // to SafeParcelReader.K. Fields never seen keep 0 or null, and a repeated id overwrites
        // the earlier value.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.C(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                i = SafeParcelReader.E(parcel, header);
            } else if (fieldId == 2) {
                arrayList = SafeParcelReader.createTypedList(parcel, header, zal.CREATOR);
            } else if (fieldId != 3) {
                SafeParcelReader.K(parcel, header);
            } else {
                str = SafeParcelReader.createString(parcel, header);
            }
        }
        SafeParcelReader.u(parcel, end);
        return new zan(i, arrayList, str);
    }

    @Override
    public final Object[] newArray(int i) {
        // The array's element type is zan, as Parcelable.Creator expects.
        return new zan[i];
    }
}
