/*
 * Describes one template entry with media URLs, size, duration, flags, config and a TitleData
 * title, and makes it Parcelable. writeToParcel and the Parcel constructor must walk the same
 * seventeen fields in the same order. They mix three encodings: writeString for strings,
 * writeValue for boxed Integer and Boolean, and one byte for each primitive boolean. ClassData
 * depends on this layout through TemplateData.CREATOR when it reads its detail list.
 */
package com.obvinix.ven.model.res;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.internal.DefaultConstructorMarker;

@Keep
@StabilityInferred(parameters = 0)
public final class TemplateData implements Parcelable {

    public static final int $stable = 8;

    private String config;

    private Integer duration;

    private String file_url;

    private Integer height;

    private Integer id;

    private boolean ischocie;

    private String json_url;

    private Integer mark;

    private String preview_url;

    private String s_id;

    private TitleData title;

    private String version;

    private String video_url;

    private Integer width;

    /**
     * The accessors are is_free() and set_free() rather than getIs_free and setIs_free, so lookups
     * by the usual accessor names will not find this field.
     */
    private Integer is_free;

    /**
     * A new instance starts at true; the Parcel constructor overwrites it with the stored byte.
     */
    private boolean isonline = true;

    /**
     * Boxed, so unlike isonline it can hold null; it starts at false, and the Parcel constructor
     * sets it to null when the stored value is not a Boolean.
     */
    private Boolean isdownload = false;



    /**
     * Android reads the static field named CREATOR when unparceling, so this exact name is
     * required.
     */
    public static final CREATOR CREATOR = new CREATOR(null);

    public TemplateData() {
    }


    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Fields go out in this fixed order, which is neither declaration nor alphabetical order;
        // the Parcel constructor mirrors it step by step, so a new field must be added at the same
        // position on both sides.
        parcel.writeString(this.version);
        parcel.writeParcelable(this.title, flags);
        parcel.writeValue(this.duration);
        parcel.writeString(this.s_id);
        parcel.writeString(this.preview_url);
        parcel.writeString(this.file_url);
        parcel.writeString(this.video_url);
        parcel.writeValue(this.is_free);
        parcel.writeValue(this.width);
        parcel.writeValue(this.height);
        // isonline is primitive, so it is packed into one byte, 1 for true and 0 for false, and
        // read back as readByte() != 0.
        parcel.writeByte(this.isonline ? (byte) 1 : 0);
        parcel.writeString(this.json_url);
        // isdownload is boxed, so it goes through writeValue, which keeps null distinct from
        // false, unlike the byte used for isonline.
        parcel.writeValue(this.isdownload);
        parcel.writeByte(this.ischocie ? (byte) 1 : 0);
        parcel.writeValue(this.mark);
        parcel.writeString(this.config);
        parcel.writeValue(this.id);
    }

    @Override
    public int describeContents() {
        return 0;
    }




    public final String getConfig() {
        return this.config;
    }

    public final Integer getDuration() {
        return this.duration;
    }

    public final String getFile_url() {
        return this.file_url;
    }

    public final Integer getHeight() {
        return this.height;
    }

    public final Integer getId() {
        return this.id;
    }

    public final boolean getIschocie() {
        return this.ischocie;
    }

    public final Boolean getIsdownload() {
        return this.isdownload;
    }

    public final boolean getIsonline() {
        return this.isonline;
    }

    public final String getJson_url() {
        return this.json_url;
    }

    public final Integer getMark() {
        return this.mark;
    }

    public final String getPreview_url() {
        return this.preview_url;
    }

    public final String getS_id() {
        return this.s_id;
    }

    public final TitleData getTitle() {
        return this.title;
    }

    public final String getVersion() {
        return this.version;
    }

    public final String getVideo_url() {
        return this.video_url;
    }

    public final Integer getWidth() {
        return this.width;
    }

    public final Integer is_free() {
        return this.is_free;
    }

    public final void setConfig(String config) {
        this.config = config;
    }

    public final void setDuration(Integer duration) {
        this.duration = duration;
    }

    public final void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public final void setHeight(Integer height) {
        this.height = height;
    }

    public final void setId(Integer id) {
        this.id = id;
    }

    public final void setIschocie(boolean ischocie) {
        this.ischocie = ischocie;
    }

    public final void setIsdownload(Boolean isdownload) {
        this.isdownload = isdownload;
    }

    public final void setIsonline(boolean isonline) {
        this.isonline = isonline;
    }

    public final void setJson_url(String json_url) {
        this.json_url = json_url;
    }

    public final void setMark(Integer mark) {
        this.mark = mark;
    }

    public final void setPreview_url(String preview_url) {
        this.preview_url = preview_url;
    }

    public final void setS_id(String s_id) {
        this.s_id = s_id;
    }

    public final void setTitle(TitleData title) {
        this.title = title;
    }

    public final void setVersion(String version) {
        this.version = version;
    }

    public final void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public final void setWidth(Integer width) {
        this.width = width;
    }

    public final void set_free(Integer is_free) {
        this.is_free = is_free;
    }

    /**
     * Reads in the writeToParcel order; this() runs first, so isonline and isdownload take their
     * defaults before being overwritten here.
     */
    public TemplateData(Parcel parcel) {
        this();
        this.version = parcel.readString();
        this.title = (TitleData) parcel.readParcelable(TitleData.class.getClassLoader());
        // readValue returns whatever type its tag names; the instanceof check turns null or any
        // other type into a null duration instead of throwing.
        Object readValue = parcel.readValue(Integer.TYPE.getClassLoader());
        this.duration = readValue instanceof Integer ? (Integer) readValue : null;
        this.s_id = parcel.readString();
        this.preview_url = parcel.readString();
        this.file_url = parcel.readString();
        this.video_url = parcel.readString();
        Object readValue2 = parcel.readValue(Integer.TYPE.getClassLoader());
        this.is_free = readValue2 instanceof Integer ? (Integer) readValue2 : null;
        Object readValue3 = parcel.readValue(Integer.TYPE.getClassLoader());
        this.width = readValue3 instanceof Integer ? (Integer) readValue3 : null;
        Object readValue4 = parcel.readValue(Integer.TYPE.getClassLoader());
        this.height = readValue4 instanceof Integer ? (Integer) readValue4 : null;
        this.isonline = parcel.readByte() != 0;
        this.json_url = parcel.readString();
        // A written true comes back as Boolean.TRUE, and a written null comes back null, replacing
        // the false default.
        Object readValue5 = parcel.readValue(Boolean.TYPE.getClassLoader());
        this.isdownload = readValue5 instanceof Boolean ? (Boolean) readValue5 : null;
        this.ischocie = parcel.readByte() != 0;
        Object readValue6 = parcel.readValue(Integer.TYPE.getClassLoader());
        this.mark = readValue6 instanceof Integer ? (Integer) readValue6 : null;
        this.config = parcel.readString();
        Object readValue7 = parcel.readValue(Integer.TYPE.getClassLoader());
        this.id = readValue7 instanceof Integer ? (Integer) readValue7 : null;
    }

    
    /**
     * Rebuilds entries both for Android and for ClassData's createTypedArrayList; newArray only
     * allocates a null-filled array of the given size.
     */
    public static final class  CREATOR implements Parcelable.Creator<TemplateData> {
        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }

        public CREATOR() {
        }

        @Override
        public TemplateData createFromParcel(Parcel parcel) {
            return new TemplateData(parcel);
        }

        @Override
        public TemplateData[] newArray(int size) {
            return new TemplateData[size];
        }
    }
}
