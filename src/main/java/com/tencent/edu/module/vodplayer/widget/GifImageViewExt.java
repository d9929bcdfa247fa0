/*
 * Shows an animated GIF as the background of a GifImageView, loaded either from a raw resource or
 * from a file into a GifDrawable. start and stop drive that drawable, and destroy recycles it and
 * closes the raw-resource stream. If a load fails, the error is printed and the previous drawable,
 * if there was one, stays in place.
 */
package com.tencent.edu.module.vodplayer.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import androidx.annotation.RawRes;

import com.tencent.edu.utils.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GifImageViewExt extends GifImageView {
    protected GifDrawable   mGifDrawable;
    private InputStream     mGifInputStream;

    public GifImageViewExt(Context context) {
        super(context);
    }

    public GifImageViewExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifImageViewExt(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * After this, start and stop do nothing until initGif loads a new drawable.
     */
    public void destroy() {
        destroyDrawingCache();

        // The isRecycled check keeps a drawable that was already recycled from being recycled a
        // second time.
        if (mGifDrawable != null && !mGifDrawable.isRecycled()) {
            mGifDrawable.recycle();
            mGifDrawable = null;
        }

        if(mGifInputStream != null) {
            IoUtils.close(mGifInputStream);
            mGifInputStream = null;
        }
    }

    public void initGif(@RawRes int resId){
        try{
            // The stream is kept in a field because the drawable reads from it, and destroy closes
            // it afterwards.
            mGifInputStream = getResources().openRawResource(resId);
            mGifDrawable = new GifDrawable(mGifInputStream);
            setBackgroundDrawable(mGifDrawable);

        } catch (Resources.NotFoundException e){
            e.printStackTrace();
        } catch (IOException e){
            e.printStackTrace();
        }
    }

    public void initGif(File file){
        try{
            // The file path stores no stream, so destroy only recycles the drawable.
            mGifDrawable = new GifDrawable(file);
            setBackgroundDrawable(mGifDrawable);
        } catch (Resources.NotFoundException e){
            e.printStackTrace();
        } catch (IOException e){
            e.printStackTrace();
        }
    }

    public void start() {
        if (mGifDrawable != null) {
            mGifDrawable.start();
            mGifDrawable.setLoopCount(0xFFFF);
        }
    }

    public void stop() {
        if (mGifDrawable != null) {
            mGifDrawable.stop();
        }
    }
}
