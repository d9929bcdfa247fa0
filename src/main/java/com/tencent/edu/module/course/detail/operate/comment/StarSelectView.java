/*
 * Provides a star-rating row: a description TextView followed by a horizontal LinearLayout of
 * plain Views that serve as stars. Each star's background is the selected drawable when its index
 * is at or below mSelectIndex, otherwise the normal drawable. Tapping a star makes its index the
 * selection, so every star up to it lights. Settings come from XML attributes at construction or
 * from the setters. The drawable and margin setters repaint or re-lay existing stars and keep the
 * values for stars created later, so the order of calls decides what new stars get.
 */
package com.tencent.edu.module.course.detail.operate.comment;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edutea.R;

/**
 * 星星评级
 *
 * 星星评级的样式, 前面为文字描述，后面为星星评级，如下图
 * -------------------------
 * | 描述文字 [][][][][]  |
 * -------------------------
 *
 * 支持配置属性:
 * 1. 描述文字
 * 2. 第一个星星的左边距
 * 3. 星星数目
 * 4. 星星水平间距
 * 5. 星星选中，没选中背景
 *
 * layout文件代码示例如下:
 *
 * <code>
 *         <!-- 自定义控件的属性 -->
 *         <attr name="bg_star_selected" format="reference" />
 *         <attr name="bg_star_normal" format="reference" />
 *         <attr name="desc_text" format="string" />
 *         <attr name="first_star_left_margin" format="dimension" />
 *         <attr name="star_count" format="integer" />
 *         <attr name="star_horz_margin" format="dimension" />
 *
 *          <!-- 首先为自定义View申明一个命名空间 -->
 *         xmlns:custom="http://schemas.android.com/apk/res/com.tencent.edu"
 *           <com.tencent.edu.module.course.detail.operate.comment.StarSelectView
 *               android:id="@+id/before_class_star_selector"
 *
 *               custom:desc_text="课前沟通"
 *               custom:bg_star_selected="@drawable/bg_detail_star_selected"
 *               custom:bg_star_normal="@drawable/bg_detail_star_normal"
 *               custom:first_star_left_margin="60dp"
 *               custom:star_count="5"
 *               custom:star_horz_margin="5dp"
 *               android:layout_width="wrap_content"
 *               android:layout_height="wrap_content" />
 *
 * </code>
 */
public class StarSelectView extends RelativeLayout {

    /**
     * Pixel gap placed before every star except the first. 50 applies only until attributes or
     * setStarsHorzMargin replace it.
     */
    private int mStarHorzMargin = 50;
    private LinearLayout mStarsContainer;
    private Drawable mStarNormalDrawable;
    private Drawable mStarSelectedDrawable;
    private TextView mDescriptionText;
    /**
     * -1 means no star selected; callers add 1 to turn this index into a star count.
     */
    private int mSelectIndex = -1;

    public StarSelectView(Context context) {
        super(context);
        initLayoutInternal(context, null);
    }

    public StarSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayoutInternal(context, attrs);
    }

    public StarSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayoutInternal(context, attrs);
    }

    public int getCurrentSelIndex() {
        return mSelectIndex;
    }

    public void setDescriptionText(String text) {
        mDescriptionText.setText(text);
    }

    /**
     * Sets the left margin of the whole star container, which moves all stars together.
     */
    public void setFirstStarLeftMargin(int leftMargin) {
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) mStarsContainer.getLayoutParams();
        layoutParams.leftMargin = leftMargin;

        mStarsContainer.setLayoutParams(layoutParams);
    }

    public void setStarCount(int count) {
        // Negative counts are ignored and an equal count leaves the row unchanged.
        if (count < 0) {
            return;
        }
        int currentCount = mStarsContainer.getChildCount();
        if (count == currentCount) {
            // 相等则不变化
        } else if (count < currentCount) { // 当前个数比较多
            // Stars are removed from the end: going from 5 to 3 removes indices 4 and then 3. Each
            // removal calls updateSelectIndex(0), so after any shrink only the first star is
            // selected, whatever the selection was before.
            for (int i = currentCount - 1; i > (count - 1); i--) {
                mStarsContainer.removeViewAt(i);
                updateSelectIndex(0);
            }
        } else { // 需要添加
            // New stars are appended with their own index as tag and painted with the current
            // drawables and selection. The flag passed is true for every index except 0, and true
            // is the case that sets the margin, so only stars after the first get the gap.
            for (int i = currentCount; i < count; i++) {
                View child = createStarView(i);
                mStarsContainer.addView(child, createStarLayoutPrams(i != 0));
            }
        }
    }

    /**
     * The drawables are kept for stars added later, and all existing stars are repainted now.
     */
    public void setStarDrawable(Drawable normalDrawable, Drawable selectedDrawable) {
        mStarNormalDrawable = normalDrawable;
        mStarSelectedDrawable = selectedDrawable;
        int count = mStarsContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            mStarsContainer.getChildAt(i).setBackgroundDrawable(getStarDrawableByIndex(i));
        }
    }

    public void setStarsHorzMargin(int horzMargin) {
        mStarHorzMargin = horzMargin;
        int count = mStarsContainer.getChildCount();
        // Index 0 is skipped to match createStarLayoutPrams, which gives the first star no gap.
        for (int i = 0; i < count; i++) {
            if (i == 0) {
                continue;
            }
            View child = mStarsContainer.getChildAt(i);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)child.getLayoutParams();
            layoutParams.leftMargin = mStarHorzMargin;
            child.setLayoutParams(layoutParams);
        }
    }

    /**
     * The index is not range-checked. With 5 stars, index 2 lights stars 0 to 2, any index of 4 or
     * more lights all of them, and a negative index lights none.
     */
    public void updateSelectIndex(int selectIndex) {
        this.mSelectIndex = selectIndex;

        int count = mStarsContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            mStarsContainer.getChildAt(i).setBackgroundDrawable(getStarDrawableByIndex(i));
        }
    }

    private LinearLayout.LayoutParams createStarLayoutPrams(boolean isFirst) {
        // Stars are square, star_selector_star_size on each side.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.star_selector_star_size),
                getResources().getDimensionPixelSize(R.dimen.star_selector_star_size));
        if (isFirst) {
            layoutParams.leftMargin = mStarHorzMargin;
        }
        return layoutParams;
    }

    private Drawable getStarDrawableByIndex(int index) {
        // For example, with mSelectIndex 1, index 1 gets the selected drawable and index 2 gets
        // the normal one.
        return index <= mSelectIndex ? mStarSelectedDrawable : mStarNormalDrawable;
    }

    private View createStarView(int index) {
        View view = new View(getContext());
          // 这个可以获取到Tap事件
        view.setClickable(true);
        // The tag holds the index as an Integer, which the click listener unboxes.
        view.setTag(index); // 点击后知道改变那一个
        view.setBackgroundDrawable(getStarDrawableByIndex(index));
        view.setOnClickListener(mStarClickListener);

        return view;
    }

    /**
     * Field initializers run before the constructor body, so this listener exists before
     * initLayoutInternal creates stars.
     */
    private View.OnClickListener mStarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = (Integer)v.getTag();

            // Tapping the highlighted star again keeps the same selection; a tap never clears it
            // back to -1.
            updateSelectIndex(index);
        }
    };

    private void initLayoutInternal(Context context, AttributeSet attrs) {
        // Inflating with this as root attaches the layout's views as children, so the lookups
        // below find them.
        LayoutInflater.from(context).inflate(R.layout.view_star_selector, this);

        mDescriptionText = (TextView) findViewById(R.id.star_selector_text_desc);
        mStarsContainer = (LinearLayout)findViewById(R.id.stars_container);

        // Without attributes, as when built in code, the row has no stars until setStarCount is
        // called.
        if (attrs != null) {
            // 获取属性，按 StarSelectView styleable 的下标读取
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StarSelectView);
            // Values are read by position, so these indices must match the order of entries in the
            // StarSelectView styleable array.
            String descText = typedArray.getString(0);
            // A missing star_count gives 0 stars.
            int starCount = typedArray.getInt(2, 0);

            //计算第一个x位置
            int firstStarLeftMargin = typedArray.getDimensionPixelSize(1, 10);
            // Missing margins default to 10 pixels.
            int starsHorzMargin = typedArray.getDimensionPixelSize(3, 10);

            // A missing drawable is null, and the stars are then painted with a null background.
            Drawable normalDrawable = typedArray.getDrawable(4);
            Drawable selectedDrawable = typedArray.getDrawable(5);

            // Margin and drawables are set before setStarCount so that the stars it creates use
            // them; at this point setStarsHorzMargin finds no children and only records the value.
            setDescriptionText(descText);
            setStarsHorzMargin(starsHorzMargin);
            setFirstStarLeftMargin(firstStarLeftMargin);
            setStarDrawable(normalDrawable, selectedDrawable);
            setStarCount(starCount);

            // The TypedArray is recycled only after every value has been read.
            typedArray.recycle();
        }
    }
}
