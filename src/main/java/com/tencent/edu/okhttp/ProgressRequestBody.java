/*
 * Wraps another request body so that writing it reports upload progress as a percentage. writeTo
 * routes the delegate's output through a counting sink, and each chunk that passes through adds to
 * a running byte count and reports that count over the content length to the listener. The length
 * and the media type come straight from the delegate.
 */
package com.tencent.edu.okhttp;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {

    private RequestBody mDelegate;
    private Listener mListener;
    private CountingSink mCountingSink;

    public ProgressRequestBody(RequestBody delegate, Listener listener) {
        mDelegate = delegate;
        mListener = listener;
    }

    @Override
    public long contentLength() {
        try {
            return mDelegate.contentLength();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returned when the delegate's length lookup throws. With -1 the progress callback is
        // skipped, because write only reports when the total is above zero.
        return -1;
    }

    @Override
    public MediaType contentType() {
        return mDelegate.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // A new counting sink is made on every call, so a body written a second time counts again
        // from zero.
        mCountingSink = new CountingSink(sink);
        BufferedSink bufferedSink = Okio.buffer(mCountingSink);
        mDelegate.writeTo(bufferedSink);
        // Flush pushes the bytes still held in the buffer through the counting sink; without it
        // the last chunk would be neither written nor counted.
        bufferedSink.flush();
    }

    protected final class CountingSink extends ForwardingSink {

        private long bytesWritten = 0;

        CountingSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            bytesWritten += byteCount;
            // 回调上传接口
            long total = contentLength();
            if (total > 0) {
                // Example: 512 of 2048 bytes gives 100F * 512 / 2048 = 25.0, which becomes 25. The
                // cast truncates, so 100 is reported only once every byte is written.
                mListener.onProgress((int) (100F * bytesWritten / total));
            }
        }
    }

    public interface Listener {

        /**
         * 上传进度等
         *
         * @param progress 进度
         */
        void onProgress(int progress);
    }
}
