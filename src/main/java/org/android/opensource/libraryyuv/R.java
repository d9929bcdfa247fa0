package org.android.opensource.libraryyuv;

public final class R {

    private R() {
    }
}
