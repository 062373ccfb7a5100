// Stand-in for Huawei HMS Core (com.huawei.hms), which no registry serves: a Parcelable written in the
// safe-parcel layout (each field: an id/size header, then its value).
package com.huawei.hms.common.internal.safeparcel;

import android.os.Parcelable;

public interface SafeParcelable extends Parcelable {
}
