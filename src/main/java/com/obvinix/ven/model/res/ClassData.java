/*
 * Represents one category, with country, rank, id, s_id, a TitleData title and a list of
 * TemplateData details, and makes it Parcelable. A parcel has no field names, so writeToParcel and
 * the Parcel constructor must visit the fields in the same order. CREATOR calls that constructor
 * when Android rebuilds the object, and the nested types use their own Parcelable code.
 */
package com.obvinix.ven.model.res;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.compose.runtime.internal.StabilityInferred;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

@Keep
@StabilityInferred(parameters = 0)
public final class ClassData implements Parcelable {

    public static final int $stable = 8;

    private String country;

    private List<TemplateData> detail;

    private Integer id;

    private Integer rank;

    private String s_id;

    private TitleData title;


    /**
     * Android reads the static field named CREATOR when unparceling, so the field must keep that
     * name; newArray only allocates an empty array of the requested size.
     */
    public static final CREATOR CREATOR = new CREATOR(null);

    public ClassData() {
    }


    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The order is rank, title, country, s_id, id, detail; the Parcel constructor reads in the
        // same sequence, and changing one side alone shifts every later field.
        parcel.writeValue(this.rank);
        parcel.writeParcelable(this.title, flags);
        parcel.writeString(this.country);
        parcel.writeString(this.s_id);
        parcel.writeValue(this.id);
        // writeTypedList records a null list as a marker that createTypedArrayList reads back as
        // null.
        parcel.writeTypedList(this.detail);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final String getCountry() {
        return this.country;
    }

    public final List<TemplateData> getDetail() {
        return this.detail;
    }

    public final Integer getId() {
        return this.id;
    }

    public final Integer getRank() {
        return this.rank;
    }

    public final String getS_id() {
        return this.s_id;
    }

    public final TitleData getTitle() {
        return this.title;
    }

    public final void setCountry(String country) {
        this.country = country;
    }

    public final void setDetail(List<TemplateData> detail) {
        this.detail = detail;
    }

    public final void setId(Integer id) {
        this.id = id;
    }

    public final void setRank(Integer rank) {
        this.rank = rank;
    }

    public final void setS_id(String s_id) {
        this.s_id = s_id;
    }

    public final void setTitle(TitleData title) {
        this.title = title;
    }

    public ClassData(Parcel parcel) {
        this();
        // writeValue tags each value with its type, so a null rank reads back as null, and the
        // instanceof check also maps any non-Integer value to null.
        Object readValue = parcel.readValue(Integer.TYPE.getClassLoader());
        this.rank = readValue instanceof Integer ? (Integer) readValue : null;
        this.title = (TitleData) parcel.readParcelable(TitleData.class.getClassLoader());
        this.country = parcel.readString();
        this.s_id = parcel.readString();
        Object readValue2 = parcel.readValue(Integer.TYPE.getClassLoader());
        this.id = readValue2 instanceof Integer ? (Integer) readValue2 : null;
        this.detail = parcel.createTypedArrayList(TemplateData.CREATOR);
    }

    
    public static final class  CREATOR implements Parcelable.Creator<ClassData> {
        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }

        public CREATOR() {
        }

        @Override
        public ClassData createFromParcel(Parcel parcel) {
            return new ClassData(parcel);
        }

        @Override
        public ClassData[] newArray(int size) {
            return new ClassData[size];
        }
    }
}
