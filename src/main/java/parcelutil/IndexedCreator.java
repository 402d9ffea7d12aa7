/*
 * Parcelable creator that rebuilds permissionui.PermissionRequest objects from a parcel and
 * allocates arrays of them.
 */
package parcelutil;

import android.os.Parcel;
import android.os.Parcelable;

import permissionui.PermissionRequest;

public final class IndexedCreator implements Parcelable.Creator {
    public final int kind;

    public IndexedCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        return new PermissionRequest(source);
    }

    @Override
    public final Object[] newArray(int size) {
        // The array starts filled with nulls, sized to size.
        return new PermissionRequest[size];
    }
}
