// Stand-in for Hawk 1.x HawkBuilder: accepts the settings, stores nothing.
package com.orhanobut.hawk;

import android.content.Context;

public class HawkBuilder {
    public enum EncryptionMethod { MEDIUM }

    /**
     * Returns null here, while Hawk returns a SQLite-backed storage.
     */
    public static Object newSqliteStorage(Context context) {
        return null;
    }

    public HawkBuilder setEncryptionMethod(EncryptionMethod method) {
        return this;
    }

    public HawkBuilder setStorage(Object storage) {
        return this;
    }

    public HawkBuilder setLogLevel(LogLevel logLevel) {
        return this;
    }

    public void build() {
    }
}
