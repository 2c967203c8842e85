/*
 * Rebuilds a zax from a Parcel read with SafeParcelReader. It loops until the position held in
 * end, routes field ids 1, 2 and 3 into three ints and id 4 into a Scope array read with
 * Scope.CREATOR, and passes any other id to SafeParcelReader.K. After the loop, SafeParcelReader.u
 * receives the parcel and end.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.zax;

public final class ServiceConfigCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.L(parcel);
        // Fields absent from the parcel keep these starting values: 0 for the ints and null for
        // the scopes.
        Scope[] scopeArr = null;
        int i = 0;
        int i2 = 0;
        int i3 = 0;
        // Each pass takes a header value from SafeParcelReader.C and derives fieldId from it.
        // Dispatch is by id rather than position, so fields may arrive in any order.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.C(parcel);
            int fieldId = SafeParcelReader.v(header);
            if (fieldId == 1) {
                i = SafeParcelReader.E(parcel, header);
            } else if (fieldId == 2) {
                i2 = SafeParcelReader.E(parcel, header);
            } else if (fieldId == 3) {
                i3 = SafeParcelReader.E(parcel, header);
            } else if (fieldId != 4) {
                SafeParcelReader.K(parcel, header);
            } else {
                scopeArr = (Scope[]) SafeParcelReader.s(parcel, header, Scope.CREATOR);
            }
        }
        SafeParcelReader.u(parcel, end);
        // The argument order i, i2, i3, scopeArr follows field ids 1 to 4.
        return new zax(i, i2, i3, scopeArr);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zax[i];
    }
}
