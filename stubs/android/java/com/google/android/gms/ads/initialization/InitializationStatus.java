// Part of the local stand-in for Google Mobile Ads (com.google.android.gms.ads): the status that
// initialisation reports, which names no ad network.
package com.google.android.gms.ads.initialization;

public final class InitializationStatus {

    @Override
    public String toString() {
        return "no ad network (local stand-in)";
    }
}
