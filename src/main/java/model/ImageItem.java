/*
 * Carries one media-store image row between screens as a Parcelable. The Parcel constructor reads
 * the fields in exactly the order writeToParcel writes them, so adding or reordering a field means
 * changing both together.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image row of the media store. uri is what goes back to the caller: the file's path, which
 * the app's bitmap loaders and ImageLoader read.
 */
public class ImageItem implements Parcelable {
    public String type;
    public long id;
    public String name;
    public long dateTaken;
    public String path;
    public String bucketName;
    public int duration;
    public long size;
    public int width;
    public int height;
    public int bucketId;
    public String uri;
    /**
     * Not set by the public constructor, so it starts false; it still travels through the parcel.
     */
    public boolean selected;

    public ImageItem(String type, long id, String name, long dateTaken, String path, String bucketName,
                     int duration, long size, int width, int height, int bucketId) {
        this.type = type;
        this.id = id;
        this.name = name;
        this.dateTaken = dateTaken;
        this.path = path;
        this.bucketName = bucketName;
        this.duration = duration;
        this.size = size;
        this.width = width;
        this.height = height;
        this.bucketId = bucketId;
        // uri starts as the same string as path but is a separate field, so reassigning one later
        // does not change the other.
        this.uri = path;
    }

    protected ImageItem(Parcel in) {
        type = in.readString();
        id = in.readLong();
        name = in.readString();
        dateTaken = in.readLong();
        path = in.readString();
        bucketName = in.readString();
        duration = in.readInt();
        size = in.readLong();
        width = in.readInt();
        height = in.readInt();
        bucketId = in.readInt();
        uri = in.readString();
        // selected travels as one byte, 1 or 0, matching writeByte.
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeLong(dateTaken);
        dest.writeString(path);
        dest.writeString(bucketName);
        dest.writeInt(duration);
        dest.writeLong(size);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(bucketId);
        dest.writeString(uri);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 because no field is a file descriptor.
        return 0;
    }

    /**
     * Used by Parcel, for example when reading a parcelled list of items, to rebuild each item
     * through the protected constructor.
     */
    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel in) {
            return new ImageItem(in);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };
}
