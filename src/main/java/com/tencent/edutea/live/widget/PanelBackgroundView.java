/*
 * A backdrop FrameLayout that hides itself when tapped. A click that reaches the view itself calls
 * every registered OnOutsideClickListener in the order they were registered, and then sets the
 * view GONE.
 */
package com.tencent.edutea.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class PanelBackgroundView extends FrameLayout {

    /**
     * Listeners are only ever added. Registering the same listener twice makes it fire twice per
     * click.
     */
    private List<OnOutsideClickListener> mListeners = new ArrayList<>();

    public interface OnOutsideClickListener {
        void onClick();
    }

    public PanelBackgroundView(@NonNull Context context) {
        this(context, null);
    }

    public PanelBackgroundView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PanelBackgroundView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Clicks consumed by a child never reach this listener, so only taps on the uncovered
        // backdrop close it. Listeners run before the view is hidden.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                for (OnOutsideClickListener listener : mListeners) {
                    listener.onClick();
                }
                setVisibility(GONE);
            }
        });
    }

    public void registerOutsideClickListener(OnOutsideClickListener listener) {
        mListeners.add(listener);
    }
}
