package com.tencent.edu.module.categorydetail.coursefilter.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The typed price range of the course filter: a lowest and a highest price in yuan. The range goes out in fen
 * (as the preset price ranges do); it is legal when both ends are filled and the lowest is not above the highest.
 * Typing a price tells the listener, which then drops the preset price choice.
 */
public class CourseFilterPriceIntervalView extends LinearLayout {

    public interface IPriceIntevalViewListener {
        void onFillPrice();
    }

    private final EditText mMinPriceEdit;
    private final EditText mMaxPriceEdit;
    private IPriceIntevalViewListener mListener;

    public CourseFilterPriceIntervalView(Context context) {
        this(context, null);
    }

    public CourseFilterPriceIntervalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mMinPriceEdit = createPriceEdit(context, "最低价");
        mMaxPriceEdit = createPriceEdit(context, "最高价");
        TextView divider = new TextView(context);
        divider.setText(" - ");
        addView(mMinPriceEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(divider, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mMaxPriceEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    private EditText createPriceEdit(Context context, String hint) {
        EditText edit = new EditText(context);
        edit.setHint(hint);
        edit.setGravity(Gravity.CENTER);
        edit.setSingleLine(true);
        edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0 && mListener != null) {
                    mListener.onFillPrice();
                }
            }
        });
        return edit;
    }

    public void setIPriceIntervalViewListener(IPriceIntevalViewListener listener) {
        mListener = listener;
    }

    /** Whether any price has been typed. */
    public boolean isInput() {
        return !TextUtils.isEmpty(mMinPriceEdit.getText()) || !TextUtils.isEmpty(mMaxPriceEdit.getText());
    }

    public boolean isPriceLegal() {
        int min = readYuan(mMinPriceEdit);
        int max = readYuan(mMaxPriceEdit);
        return min >= 0 && max >= 0 && min <= max;
    }

    /** The legal range in fen, {lowest, highest}; null when the range is not legal. */
    public int[] getPriceInterval() {
        if (!isPriceLegal()) {
            return null;
        }
        return new int[]{readYuan(mMinPriceEdit) * 100, readYuan(mMaxPriceEdit) * 100};
    }

    public void clearPrice() {
        mMinPriceEdit.setText("");
        mMaxPriceEdit.setText("");
    }

    /** The typed whole yuan, or -1 when empty or not a number. */
    private static int readYuan(EditText edit) {
        String text = edit.getText().toString().trim();
        if (text.isEmpty()) {
            return -1;
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
