/*
 * A compound button that inflates its own layout and exposes a label, an up/down arrow image, an
 * optional selected marker image and a selected-count text. Selection switches the label between a
 * blue and a dark gray and swaps the arrow between its up and down drawables. Showing a count
 * hides the arrow; hiding the count brings back the down arrow and the gray label.
 */
package com.tencent.edu.module.categorydetail.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edutea.R;

public class CategorySelectButton extends RelativeLayout
{
    /**
     * Both arrow drawables are read when setSelected or hideSelectedCountText runs, so their
     * setters only affect later calls, not the image already shown.
     */
    private int mDownImageResource = R.drawable.category_selectlist_down;
    private int mUpImageResource = R.drawable.category_selectlist_up;

    public TextView mTextView;
    public ImageView mSelectedImageView;
    public ImageView mStateImageView;
    public TextView mSelectedCountView;

    public CategorySelectButton(Context context) {
        super(context);
        initBtn();
    }

    public CategorySelectButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBtn();
    }

    private void initBtn(){
        // Inflating with this as the root attaches the layout's children directly to the button;
        // every findViewById below depends on that having happened first.
        LayoutInflater.from(getContext()).inflate(R.layout.view_category_select_btn,this);

        mTextView = (TextView) findViewById(R.id.btnText);
        mSelectedImageView = (ImageView) findViewById(R.id.selectedImg);
        mStateImageView = (ImageView) findViewById(R.id.stateImg);
        // The selected marker starts hidden and appears only through setSelected(true) or
        // setSelectedImageVisible(true).
        mSelectedImageView.setVisibility(GONE);

        mSelectedCountView = (TextView) findViewById(R.id.selectedCountTxt);
    }

    public String getText(){
        return mTextView.getText().toString();
    }

    /**
     * Undoes setSelectedCountText: gray label, arrow visible, count hidden. It always restores the
     * down arrow, even if the button was selected.
     */
    public void hideSelectedCountText(){
        setTextColor(255, 64, 64,64);
        mStateImageView.setVisibility(VISIBLE);
        mSelectedCountView.setVisibility(GONE);

        setStateImage(mDownImageResource);
    }

    public void setDownImageResource(int res){
        mDownImageResource = res;
    }

    public void setOnBtnClickListener(OnClickListener listener){
        // A null listener is ignored, so this method cannot clear a listener that was set earlier.
        if(listener == null){
            return;
        }
        setOnClickListener(listener);
    }

    /**
     * Overrides View.setSelected without calling super, so only the child views change. Neither
     * branch touches the count text, so a count shown by setSelectedCountText stays in place of
     * the arrow.
     */
    public void setSelected(boolean selected){
        if(selected){
            // argb(255, 35, 184, 255) is 0xFF23B8FF, the same blue used for keyword highlights.
            // (255, 64, 64, 64) is an opaque dark gray.
            setTextColor(255, 35, 184,255);
            setStateImage(mUpImageResource);
            setSelectedImageVisible(true);
        }else{
            setTextColor(255, 64, 64,64);
            setStateImage(mDownImageResource);
            setSelectedImageVisible(false);
        }
    }

    public void setText(String text){
        mTextView.setText(text);
    }

    public void setText(int resId){
        mTextView.setText(MiscUtils.getString(resId));
    }

    /**
     * Puts the count text where the arrow was and turns the label blue. hideSelectedCountText
     * reverses this.
     */
    public void setSelectedCountText(String text){

        setTextColor(255, 35, 184,255);
        mStateImageView.setVisibility(GONE);
        mSelectedCountView.setVisibility(VISIBLE);

        mSelectedCountView.setText(text);
    }

    public void setSelectedImage(int res){
        mSelectedImageView.setImageResource(res);
    }

    public void setSelectedImageVisible(boolean visible){
        mSelectedImageView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTextColor(int color){
        mTextView.setTextColor(color);
    }

    public void setStateImage(int res){
        mStateImageView.setImageResource(res);
    }

    /**
     * Alpha comes first, as in Color.argb. For example, (255, 64, 64, 64) gives an opaque gray.
     */
    public void setTextColor(int a,int r,int g,int b){
        mTextView.setTextColor(Color.argb(a,r,g,b));
    }



    public void setUpImageResource(int res){
        mUpImageResource =  res;
    }
}
