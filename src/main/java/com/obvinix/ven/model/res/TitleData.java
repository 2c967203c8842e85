/*
 * Holds a title as a key_name string plus a TranslateData translation, and makes both Parcelable.
 * writeToParcel and the Parcel constructor handle key_name first and translate second. ClassData
 * and TemplateData embed this type through writeParcelable, so its layout is part of theirs.
 */
package com.obvinix.ven.model.res;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.internal.DefaultConstructorMarker;

@Keep
@StabilityInferred(parameters = 0)
public final class TitleData implements Parcelable {

    public static final int $stable = 8;

    private String key_name;

    private TranslateData translate;

    /**
     * Android looks up this exact field name to rebuild instances; it delegates to the Parcel
     * constructor.
     */
    public static final CREATOR CREATOR = new CREATOR(null);

    public TitleData() {
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.key_name);
        // writeParcelable also records the class name, so readParcelable needs TranslateData's
        // class loader to rebuild it; a null translate is written as null and read back as null.
        parcel.writeParcelable(this.translate, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final String getKey_name() {
        return this.key_name;
    }

    public final TranslateData getTranslate() {
        return this.translate;
    }

    public final void setKey_name(String key_name) {
        this.key_name = key_name;
    }

    public final void setTranslate(TranslateData translate) {
        this.translate = translate;
    }

    public TitleData(Parcel parcel) {
        this();
        this.key_name = parcel.readString();
        this.translate = (TranslateData) parcel.readParcelable(TranslateData.class.getClassLoader());
    }

    
    public static final class  CREATOR implements Parcelable.Creator<TitleData> {
        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }

        public CREATOR() {
        }

        @Override
        public TitleData createFromParcel(Parcel parcel) {
            return new TitleData(parcel);
        }

        @Override
        public TitleData[] newArray(int size) {
            return new TitleData[size];
        }
    }
}
