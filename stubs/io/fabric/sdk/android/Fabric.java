// Stand-in for Fabric (io.fabric.sdk.android.Fabric), which starts kits such as Twitter's: no-op,
// as the kits here need no start-up.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
