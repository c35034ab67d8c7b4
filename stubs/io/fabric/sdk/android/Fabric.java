// Stand-in for Fabric, the crash-reporting SDK's entry point, which isn't served here.
// Starting it with its kits does nothing: no crash is reported anywhere.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static final Fabric INSTANCE = new Fabric();

    public static Fabric with(Context context, Object... kits) {
        return INSTANCE;
    }
}
