// Stand-in for the X5 (TBS) web SDK's WebResourceError: a load error, as handed on from
// android.webkit.
package com.tencent.smtt.export.external.interfaces;

public abstract class WebResourceError {
    public abstract int getErrorCode();

    public abstract CharSequence getDescription();
}
