/*
 * Gives two fade effects for a loaded image: an alpha animation on any view, and a cross-fade from
 * a fixed background colour into the bitmap on an ImageView.
 */
package com.tencent.edu.common.imageloader.displayer;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

public class FadeInBitmapUtil {

    /**
     * Starting layer of the cross-fade, shared by every transition.
     */
    private static final ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#fafafa"));

    public static void animate(View imageView, int durationMillis) {
        if (imageView == null) {
            return;
        }

        // Starts at 30% opacity rather than fully transparent, and eases in and out up to full
        // opacity.
        AlphaAnimation fadeImage = new AlphaAnimation(0.3f, 1.0f);
        fadeImage.setDuration(durationMillis);
        fadeImage.setInterpolator(new AccelerateDecelerateInterpolator());
        imageView.startAnimation(fadeImage);
    }

    public static void animate(View imageView, int durationMillis, Bitmap bitmap) {
        // Views of any other type are left unchanged.
        if (imageView instanceof ImageView) {
            Drawable drawable = new BitmapDrawable(bitmap);
            TransitionDrawable td = new TransitionDrawable(new Drawable[] {
                    colorDrawable, drawable
            });
            ((ImageView) imageView).setImageDrawable(td);
            // The transition goes from the colour layer to the bitmap over durationMillis.
            td.startTransition(durationMillis);

        }
    }
}
