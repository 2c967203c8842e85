/*
 * Describes one local media item (paths, name, size, duration, dimensions, rotation, crop data and
 * selection indexes) and can be passed between Android components as a Parcelable. writeToParcel
 * writes the fields in a fixed order, and the Parcel constructor reads them back in exactly that
 * order, so the two must change together. Nullable boxed fields go through writeValue and
 * readValue so null survives the trip, while primitive fields and the crop points use typed calls.
 * The no-argument constructor sets defaults that the Parcel constructor then overwrites.
 */
package com.obvinix.ven.model;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Keep
@StabilityInferred(parameters = 0)
public final class LocalFile implements Parcelable {
    /**
     * Android looks up a public static field named CREATOR to rebuild instances from a Parcel. The
     * argument passed here is ignored by the constructor it selects.
     */
    public static final CREATOR CREATOR = new CREATOR(null);
    public static final int $stable = 8;
    /**
     * Starts as a non-null empty string, but the Parcel constructor replaces it with null if null
     * was written.
     */
    private String authorName = "";
    private Integer choiceNum;
    private String createTime;
    private Point[] cropPoints;
    private long cropStartTime;
    private String description = "";
    private long duration;
    private Integer editindex;
    private long fileSize;
    private int hieght;
    private boolean islost;
    private Boolean isVideo;
    private String lat;
    private long needTime;
    private Integer rotate;
    private Integer selecindex;
    private Integer startTime;
    private String thumbPath;
    private String videoFolderPath;
    private long videoId;
    private String videoName = "";
    private String videoPath;
    private String videoPathOld;
    private int width;

    public static final class CREATOR implements Parcelable.Creator<LocalFile> {
        public CREATOR() {
        }

        public CREATOR(DefaultConstructorMarker defaultArgs) {
            this();
        }

        @Override // android.os.Parcelable.Creator
        public LocalFile createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new LocalFile(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public LocalFile[] newArray(int size) {
            return new LocalFile[size];
        }
    }

    /**
     * Numeric defaults are zero except selecindex, which starts at -1, and isVideo starts false.
     * The other object fields stay null and the primitives stay zero.
     */
    public LocalFile() {
        Integer zero = 0;
        this.rotate = zero;
        this.choiceNum = zero;
        this.isVideo = Boolean.FALSE;
        this.startTime = zero;
        this.editindex = zero;
        this.selecindex = -1;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public final String getAuthorName() {
        return this.authorName;
    }

    public final Integer getChoiceNum() {
        return this.choiceNum;
    }

    public final String getCreateTime() {
        return this.createTime;
    }

    /**
     * Returns the stored array itself, not a copy, so edits to its elements change this object.
     */
    public final Point[] getCropPoints() {
        return this.cropPoints;
    }

    public final long getCropStartTime() {
        return this.cropStartTime;
    }

    public final String getDescription() {
        return this.description;
    }

    public final long getDuration() {
        return this.duration;
    }

    public final Integer getEditindex() {
        return this.editindex;
    }

    public final long getFileSize() {
        return this.fileSize;
    }

    public final int getHieght() {
        return this.hieght;
    }

    public final boolean getIslost() {
        return this.islost;
    }

    public final String getLat() {
        return this.lat;
    }

    public final long getNeedTime() {
        return this.needTime;
    }

    public final Integer getRotate() {
        return this.rotate;
    }

    public final Integer getSelecindex() {
        return this.selecindex;
    }

    public final Integer getStartTime() {
        return this.startTime;
    }

    public final String getThumbPath() {
        return this.thumbPath;
    }

    public final String getVideoFolderPath() {
        return this.videoFolderPath;
    }

    public final long getVideoId() {
        return this.videoId;
    }

    public final String getVideoName() {
        return this.videoName;
    }

    public final String getVideoPath() {
        return this.videoPath;
    }

    public final String getVideoPathOld() {
        return this.videoPathOld;
    }

    public final int getWidth() {
        return this.width;
    }

    public final Boolean isVideo() {
        return this.isVideo;
    }

    public final void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public final void setChoiceNum(Integer choiceNum) {
        this.choiceNum = choiceNum;
    }

    public final void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public final void setCropPoints(Point[] cropPoints) {
        this.cropPoints = cropPoints;
    }

    public final void setCropStartTime(long cropStartTime) {
        this.cropStartTime = cropStartTime;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    public final void setEditindex(Integer editindex) {
        this.editindex = editindex;
    }

    public final void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public final void setHieght(int hieght) {
        this.hieght = hieght;
    }

    public final void setIslost(boolean islost) {
        this.islost = islost;
    }

    public final void setNeedTime(long needTime) {
        this.needTime = needTime;
    }

    public final void setRotate(Integer rotate) {
        this.rotate = rotate;
    }

    public final void setSelecindex(Integer selecindex) {
        this.selecindex = selecindex;
    }

    public final void setStartTime(Integer startTime) {
        this.startTime = startTime;
    }

    public final void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public final void setVideo(Boolean isVideo) {
        this.isVideo = isVideo;
    }

    public final void setVideoFolderPath(String videoFolderPath) {
        this.videoFolderPath = videoFolderPath;
    }

    public final void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public final void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public final void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public final void setVideoPathOld(String videoPathOld) {
        this.videoPathOld = videoPathOld;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    /**
     * Runs this() first to set the defaults, then overwrites every field from the Parcel. A boxed
     * value that reads back as anything other than its expected type, including null, is stored as
     * null rather than as the default.
     */
    public LocalFile(Parcel parcel) {
        this();
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        this.videoId = parcel.readLong();
        this.videoName = parcel.readString();
        this.authorName = parcel.readString();
        this.description = parcel.readString();
        this.videoPath = parcel.readString();
        this.videoPathOld = parcel.readString();
        this.videoFolderPath = parcel.readString();
        this.createTime = parcel.readString();
        this.duration = parcel.readLong();
        this.thumbPath = parcel.readString();
        // Integer.TYPE is the primitive int class, whose getClassLoader() returns null. readValue
        // then falls back to its default loader, which is enough for the boxed Integer and Boolean
        // values read here.
        Object value = parcel.readValue(Integer.TYPE.getClassLoader());
        this.rotate = value instanceof Integer ? (Integer) value : null;
        Object value2 = parcel.readValue(Integer.TYPE.getClassLoader());
        this.choiceNum = value2 instanceof Integer ? (Integer) value2 : null;
        Object value3 = parcel.readValue(Boolean.TYPE.getClassLoader());
        this.isVideo = value3 instanceof Boolean ? (Boolean) value3 : null;
        Object value4 = parcel.readValue(Integer.TYPE.getClassLoader());
        this.startTime = value4 instanceof Integer ? (Integer) value4 : null;
        Object value5 = parcel.readValue(Integer.TYPE.getClassLoader());
        this.editindex = value5 instanceof Integer ? (Integer) value5 : null;
        Object value6 = parcel.readValue(Integer.TYPE.getClassLoader());
        this.selecindex = value6 instanceof Integer ? (Integer) value6 : null;
        // islost travels as one byte: 1 for true and 0 for false. Any nonzero byte reads back as
        // true.
        this.islost = parcel.readByte() != 0;
        this.width = parcel.readInt();
        this.hieght = parcel.readInt();
        this.fileSize = parcel.readLong();
        this.needTime = parcel.readLong();
        this.cropStartTime = parcel.readLong();
        // Reads the array written by writeTypedArray; a null array written there reads back as
        // null.
        this.cropPoints = parcel.createTypedArray(Point.CREATOR);
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeLong(this.videoId);
        parcel.writeString(this.videoName);
        parcel.writeString(this.authorName);
        parcel.writeString(this.description);
        parcel.writeString(this.videoPath);
        parcel.writeString(this.videoPathOld);
        parcel.writeString(this.videoFolderPath);
        parcel.writeString(this.createTime);
        parcel.writeLong(this.duration);
        parcel.writeString(this.thumbPath);
        // writeValue tags each boxed value with its type, so both null and non-null values
        // round-trip. For example, a selecindex of -1 reads back as -1, and a null rotate reads
        // back as null.
        parcel.writeValue(this.rotate);
        parcel.writeValue(this.choiceNum);
        parcel.writeValue(this.isVideo);
        parcel.writeValue(this.startTime);
        parcel.writeValue(this.editindex);
        parcel.writeValue(this.selecindex);
        parcel.writeByte(this.islost ? (byte) 1 : (byte) 0);
        parcel.writeInt(this.width);
        parcel.writeInt(this.hieght);
        parcel.writeLong(this.fileSize);
        parcel.writeLong(this.needTime);
        parcel.writeLong(this.cropStartTime);
        // flags are passed on to each Point's own writeToParcel.
        parcel.writeTypedArray(this.cropPoints, flags);
    }
}
