/*
 * An EditText that shows a clear button as its right compound drawable while it holds text. The
 * drawable and its size come from XML attributes, falling back to a bundled cross 15dp square. A
 * text watcher and focus changes show or hide the button. A touch listener clears the text when a
 * finger lifts over the button's column, then notifies an optional OnTextClearedListener. On text
 * change the button appears only for single-line fields, read by reflection from TextView.
 */
package com.tencent.edu.commonview.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edutea.R;

import java.lang.reflect.Field;

public class ClearableEditText extends EditText {
    private static final String TAG = "ClearableEditText";

    /**
     * Shown or hidden by swapping it in and out of the right compound slot.
     */
    Drawable mClearBtnDrawable;
    private int mWidth;
    private int mHeight;
    private float density;

    OnTextClearedListener mListener;

    private TypedArray typeArr;

    /**
     * Called after a touch on the button has emptied the field.
     */
    public interface OnTextClearedListener {
        void afterTextCleared();
    }

    public ClearableEditText(Context context) {
        this(context, null, android.R.attr.editTextStyle);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        density = DeviceInfo.getDensity(context);
        typeArr = context.obtainStyledAttributes(attrs, R.styleable.clearableEditText);
        if (typeArr == null) {
            return;
        }

        mClearBtnDrawable = typeArr.getDrawable(0);
        // Indices 2 and 1 hold width and height; -1 marks an attribute that was not set.
        mWidth = typeArr.getDimensionPixelSize(2, -1);
        mHeight = typeArr.getDimensionPixelSize(1, -1);

        if (mClearBtnDrawable == null) {
            try {
                mClearBtnDrawable = getResources().getDrawable(R.drawable.cross_clear);
            } catch (Resources.NotFoundException e) {
                // Without a fallback image, init returns here before the touch listener and text
                // watcher are installed, so the field behaves as a plain EditText.
                typeArr.recycle();
                typeArr = null;
                LogUtils.e(TAG, "getDrawable NotFoundException");
                return;
            }
        }

        if (mClearBtnDrawable != null) {
            // If either side is missing, both become 15dp: at density 3.0 that is 45 by 45 px.
            if (mWidth == -1 || mHeight == -1) {
                mWidth = (int) (15 * density);
                mHeight = (int) (15 * density);
            }
            // Bounds must be set by hand because setCompoundDrawables draws with the bounds it is
            // given.
            mClearBtnDrawable.setBounds(0, 0, mWidth, mHeight);
            // Starts hidden; text or focus reveals it later.
            setClearButtonVisible(false);
        }

        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // index 2 is the right compound drawable
                if (getCompoundDrawables()[2] == null) {
                    return false;
                }

                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }

                // The hit test checks only x: with a width of 600, right padding of 20 and an
                // intrinsic width of 45, any release past x 535 clears.
                boolean isInnerWidth = (event.getX() > (getWidth() - getPaddingRight() - mClearBtnDrawable
                        .getIntrinsicWidth()));
                if (isInnerWidth) {
                    setText("");
                    setClearButtonVisible(false);
                    if (mListener != null) {
                        mListener.afterTextCleared();
                    }
                }

                // Returns false even after clearing, so the EditText's own touch handling, such as
                // focus and cursor placement, still runs.
                return false;
            }
        });

        this.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = getText().toString();
                if (text == null || text.length() == 0) {
                    setClearButtonVisible(false);
                } else {
                    // Multi-line fields never get the button from typing.
                    if (isSingleLine_2()) {
                        setClearButtonVisible(true);
                    } else {
                        setClearButtonVisible(false);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        typeArr.recycle();
    }

    /**
     * Reads the private mSingleLine field by reflection; any failure leaves the result false, so
     * the button stays hidden.
     */
    private boolean isSingleLine_2() {
        boolean isSingleLine = false;
        try {
            Field field = TextView.class.getDeclaredField("mSingleLine");
            field.setAccessible(true);
            Object obj = field.get(this);
            if (obj instanceof Boolean) {
                isSingleLine = (Boolean) obj;
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return isSingleLine;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Losing focus hides both the cursor and the button, whatever the text.
        if (focused == false) {
            setCursorVisible(false);
            setClearButtonVisible(false);
        } else {
            setCursorVisible(true);
            // Gaining focus shows the button for any non-empty text, without the single-line check
            // the text watcher applies.
            if (getText().toString().length() != 0) {
                setClearButtonVisible(true);
            }
        }
    }

    /**
     * 是否显示小叉叉
     */
    public void setClearButtonVisible(boolean visible) {
        Drawable drawable = null;
        if (visible) {
            drawable = mClearBtnDrawable;
        }
        // Only the right slot changes; the left, top and bottom drawables are passed back
        // unchanged.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],
                drawable, getCompoundDrawables()[3]);
    }

    public void setTextClearedListener(OnTextClearedListener listener) {
        mListener = listener;
    }
}
