// Stand-in for Hawk 1.x Hawk (the app only configures it).
package com.orhanobut.hawk;

import android.content.Context;

public class Hawk {
    public static HawkBuilder init(Context context) {
        return new HawkBuilder();
    }
}
