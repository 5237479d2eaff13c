// A local stand-in for Firebase Performance's FirebasePerfUrlConnection
// (com.google.firebase.perf.network), with only the member the app calls: connections pass
// through unchanged, unmeasured.
package com.google.firebase.perf.network;

import java.net.URLConnection;

public final class FirebasePerfUrlConnection {

    private FirebasePerfUrlConnection() {
    }

    public static URLConnection instrument(URLConnection connection) {
        return connection;
    }
}
