/*
 * Deprecated unsupported-operation exception whose message is "Missing " followed by
 * String.valueOf of its feature.
 */
package com.huawei.hms.common.result;

import com.huawei.hms.common.Feature;

@Deprecated
public final class MissingFeatureException extends UnsupportedOperationException {
    private final Feature feature;

    public MissingFeatureException(Feature feature) {
        this.feature = feature;
    }

    @Override // java.lang.Throwable
    public final String getMessage() {
        // String.valueOf turns a null feature into "null", giving "Missing null".
        String valueOf = String.valueOf(this.feature);
        StringBuilder sb = new StringBuilder(valueOf.length() + 8);
        sb.append("Missing ");
        sb.append(valueOf);
        return sb.toString();
    }
}
