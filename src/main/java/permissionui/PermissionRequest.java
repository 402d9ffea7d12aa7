/*
 * Holds the arguments of a permission request and moves them through an Android Parcel: the Parcel
 * constructor reads the permissions array, title, description, tag and request code in exactly the
 * order writeToParcel writes them, so both must change together. CREATOR hands creation to an
 * IndexedCreator, and toString joins the fields into one line of text.
 */
package permissionui;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.StringDecoder;

import java.util.Arrays;

import parcelutil.IndexedCreator;

/**
 * 说明：权限请求参数
 */
public final class PermissionRequest implements Parcelable {

    /**
     * 所需权限
     */
    public final String[] permissions;
    public final String title;
    public final String description;
    public final String tag;
    public final int requestCode;

    /**
     * Reads the fields in the same sequence as writeToParcel; any mismatch would shift every later
     * value into the wrong field.
     */
    public PermissionRequest(Parcel in) {
        permissions = in.createStringArray();
        title = in.readString();
        description = in.readString();
        tag = in.readString();
        requestCode = in.readInt();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(permissions);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(tag);
        dest.writeInt(requestCode);
    }

    public static final Parcelable.Creator<PermissionRequest> CREATOR = new IndexedCreator(21);

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(StringDecoder.decodeString("").intern());
        sb.append(Arrays.toString(permissions));
        sb.append(StringDecoder.decodeString("").intern());
        sb.append(title);
        sb.append(StringDecoder.decodeString("").intern());
        sb.append(description);
        sb.append(StringDecoder.decodeString("").intern());
        // The tag and the closing brace are passed to the helper together with the builder, and
        // its result is the finished text.
        return LogUtil.ErrorLogger.appendAndBuild(sb, tag, '}');
    }
}
