// Stand-in for the JCore SDK's JCollectionAuth: nothing is collected.
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {
    public static void setAuth(Context context, boolean auth) {
    }
}
