/*
 * Parcelable creator that builds a zzon around a list read from a Parcel. createFromParcel reads
 * one header per pass from SafeParcelReader until the parcel position reaches the end value from
 * L. It takes the list when v(header) is 1 and passes every other header to K; u is then called
 * with the same end.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.measurement.internal.zzon;

import java.util.ArrayList;

public final class ListParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.L(parcel);
        // Stays null if no header selects case 1, in which case zzon is built with a null list.
        ArrayList list = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.C(parcel);
            switch (SafeParcelReader.v(header)) {
                case 1:
                    list = SafeParcelReader.k(parcel, header);
                    break;

                default:
                    SafeParcelReader.K(parcel, header);
                    break;
            }
        }
        SafeParcelReader.u(parcel, end);
        return new zzon(list);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzon[i];
    }
}
