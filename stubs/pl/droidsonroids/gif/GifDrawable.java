// Stand-in for the android-gif-drawable library (pl.droidsonroids.gif), whose decoder is a native library: shows a GIF's first frame and runs its loops on the clock.
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A GIF as a drawable. It draws the first frame; the loop length is the sum of the frame delays
 * read from the GIF's blocks, and while running each loop's end is reported to the listeners
 * until the loop count (0: forever) is reached. Data that is no GIF throws IOException.
 */
public class GifDrawable extends Drawable implements Animatable {
    private static final int DEFAULT_DELAY_MS = 100;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final List<AnimationListener> mListeners = new ArrayList<>();
    private Bitmap mFirstFrame;
    private final long mLoopDurationMs;
    private int mLoopCount;
    private int mLoopsDone;
    private boolean mRunning;
    private boolean mRecycled;
    private long mLoopStart;
    private long mPositionMs;

    private final Runnable mLoopEnd = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            mLoopsDone++;
            for (AnimationListener listener : new ArrayList<>(mListeners)) {
                listener.onAnimationCompleted(mLoopsDone - 1);
            }
            if (mRunning && (mLoopCount == 0 || mLoopsDone < mLoopCount)) {
                mPositionMs = 0;
                mLoopStart = SystemClock.uptimeMillis();
                mHandler.postDelayed(this, mLoopDurationMs);
            } else {
                mRunning = false;
            }
        }
    };

    public GifDrawable(InputStream stream) throws IOException {
        this(readAll(stream));
    }

    public GifDrawable(File file) throws IOException {
        this(readAll(new FileInputStream(file)));
    }

    private GifDrawable(byte[] data) throws IOException {
        mLoopDurationMs = loopDuration(data);
        mFirstFrame = BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    private static byte[] readAll(InputStream stream) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = stream.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            stream.close();
        }
    }

    /**
     * Walks the GIF blocks and sums the delays of its frames (a frame without a delay counts
     * DEFAULT_DELAY_MS).
     */
    private static long loopDuration(byte[] d) throws IOException {
        if (d.length < 13 || d[0] != 'G' || d[1] != 'I' || d[2] != 'F') {
            throw new IOException("not a GIF");
        }
        int pos = 13;
        if ((d[10] & 0x80) != 0) {
            pos += 3 * (1 << ((d[10] & 0x07) + 1));
        }
        long total = 0;
        int pendingDelay = -1;
        while (pos < d.length) {
            int block = d[pos] & 0xFF;
            if (block == 0x3B) {
                break;
            } else if (block == 0x21 && pos + 1 < d.length) {
                int label = d[pos + 1] & 0xFF;
                if (label == 0xF9 && pos + 5 < d.length) {
                    pendingDelay = ((d[pos + 4] & 0xFF) | ((d[pos + 5] & 0xFF) << 8)) * 10;
                }
                pos = skipSubBlocks(d, pos + 2);
            } else if (block == 0x2C && pos + 9 < d.length) {
                int packed = d[pos + 9] & 0xFF;
                pos += 10;
                if ((packed & 0x80) != 0) {
                    pos += 3 * (1 << ((packed & 0x07) + 1));
                }
                pos = skipSubBlocks(d, pos + 1);
                total += pendingDelay > 0 ? pendingDelay : DEFAULT_DELAY_MS;
                pendingDelay = -1;
            } else {
                throw new IOException("bad GIF block at " + pos);
            }
        }
        return total;
    }

    private static int skipSubBlocks(byte[] d, int pos) {
        while (pos < d.length) {
            int size = d[pos] & 0xFF;
            pos += 1 + size;
            if (size == 0) {
                break;
            }
        }
        return pos;
    }

    public void addAnimationListener(AnimationListener listener) {
        mListeners.add(listener);
    }

    public void setLoopCount(int loopCount) {
        mLoopCount = loopCount;
    }

    public void seekTo(int positionMs) {
        mPositionMs = Math.max(0, Math.min(positionMs, mLoopDurationMs));
        if (mRunning) {
            mHandler.removeCallbacks(mLoopEnd);
            mLoopStart = SystemClock.uptimeMillis();
            mHandler.postDelayed(mLoopEnd, mLoopDurationMs - mPositionMs);
        }
    }

    @Override
    public void start() {
        if (mRunning || mRecycled || mLoopDurationMs <= 0) {
            return;
        }
        mRunning = true;
        mLoopStart = SystemClock.uptimeMillis();
        mHandler.postDelayed(mLoopEnd, mLoopDurationMs - mPositionMs);
        invalidateSelf();
    }

    @Override
    public void stop() {
        if (!mRunning) {
            return;
        }
        mRunning = false;
        mPositionMs = Math.min(mLoopDurationMs, mPositionMs + SystemClock.uptimeMillis() - mLoopStart);
        mHandler.removeCallbacks(mLoopEnd);
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    public boolean isPlaying() {
        return mRunning;
    }

    public void recycle() {
        stop();
        mRecycled = true;
        if (mFirstFrame != null) {
            mFirstFrame.recycle();
            mFirstFrame = null;
        }
    }

    public boolean isRecycled() {
        return mRecycled;
    }

    @Override
    public void draw(Canvas canvas) {
        if (mFirstFrame != null && !mRecycled) {
            canvas.drawBitmap(mFirstFrame, null, getBounds(), mPaint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return mFirstFrame == null ? -1 : mFirstFrame.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mFirstFrame == null ? -1 : mFirstFrame.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
