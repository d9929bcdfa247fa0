/*
 * Drives freehand drawing over a PDF page in the live view. It builds the clean and pen toolbar
 * items, a color bar and a divider, and passes their clicks on to the GraffitiView. Live events
 * that arrive through onLiveEvent show, hide or enable those tools as the mode, class and PDF
 * status change. Drawing is kept per PDF path and page number in nested maps, so setPageChangeInfo
 * saves the page being left and loads the page being entered. Once setPDFView has been called,
 * each PDF bitmap change copies the PDF's zoom and offsets into the drawing view and redraws it.
 */
package com.tencent.edutea.live.graffiti;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.github.barteksc.pdfviewer.PDFView;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;
import com.tencent.edutea.live.LiveReport;
import com.tencent.edutea.live.bar.IToolBarView;
import com.tencent.edutea.live.bar.ToolBarItemView;
import com.tencent.edutea.live.event.LiveEventMgr;
import com.tencent.edutea.live.pdf.PdfChangePageItem;
import com.tencent.edutea.login.LoginUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Construct it once with a root view that holds view_graffiti. Call setPDFView so redraws follow
 * the PDF, and call onDestroy to unregister from LiveEventMgr.
 */
public class GraffitiPresenterImp implements GraffitiPresenter
{
    private View mDivideView;
    private ToolBarItemView mCleanItemView;
    private ToolBarItemView mDrawItemView;
    private GraffitiColorsBarView mGraffitiColorsBarView;
    private GraffitiView mGraffitiView;
    /**
     * Views that hideView fades together; each one is looked up in the root view during initView.
     */
    private List<View> hideViews = new ArrayList<View>();
    private ViewStub mGraffitiColorsBarViewStub;
    private Context mContext;
    private String TAG = "GraffitiPresenterImp";
    private PDFView mPDFView;

    /**
     * Path of the PDF whose page is on the drawing view; it is null before the first page change
     * and after clear().
     */
    private String mCurrentPDFPath;
    /**
     * Saved drawing per PDF: file path to page number to that page's GraffitiInfo. Only clear()
     * adds entries, and no code here removes them, so going back to a file restores its pages.
     */
    private HashMap<String, HashMap<Integer, GraffitiInfo>> mPDFGraffitiInfos = new HashMap<String, HashMap<Integer, GraffitiInfo>>();
    /**
     * Page map of the PDF now shown, or null when no file is current; clear() stores this same map
     * object in mPDFGraffitiInfos.
     */
    private HashMap<Integer, GraffitiInfo> mGraffitiInfos;
    /**
     * Turns false on the first setZoomAndOffset call and is reset neither by clear() nor by a file
     * change.
     */
    private boolean firstGetPdfPageBitmap = true; // 第一次进来时，零差点是0，0

    /**
     * Call order matters: initView creates mGraffitiColorsBarView and initDrawItemView creates
     * mDrawItemView, and initGraffitiColorsBarView uses both as the bar and its anchor.
     */
    public GraffitiPresenterImp(Context context, View view)
    {
        mContext = context;
        initView(view);
        // Registered here and removed only in onDestroy, so events keep arriving until onDestroy
        // is called.
        LiveEventMgr.getInstance().addObserver(this);
        initCleanItemView(context);
        initDrawItemView(context);
        initGraffitiColorsBarView(context);
    }


    private void initCleanItemView(Context context)
    {
        mCleanItemView = new ToolBarItemView(context);
        // Starts hidden, disabled and dimmed (40% icon alpha, translucent white title) until a
        // true PDF status event calls setCleanEnable.
        mCleanItemView.setIcon(R.drawable.bg_tea_live_tool_clean).setTitle(R.string.tea_live_clean_graffiti)
                .setTitleColor(Color.parseColor("#66FFFFFF")).setIconAlpha(0.4f);
        mCleanItemView.setVisibility(View.GONE);
        mCleanItemView.setEnabled(false);
        mCleanItemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(mGraffitiView != null)
                {
                    // Passes false, whereas the presenter's own clear() passes true when it resets
                    // the view.
                    mGraffitiView.clear(false);
                }
            }
        });
    }

    private void initDrawItemView(Context context)
    {
        mDrawItemView = new ToolBarItemView(context);
        // Starts with the same hidden, disabled and dimmed look as the clean item; setDrawEnable
        // restores it.
        mDrawItemView.setIcon(R.drawable.bg_tea_live_tool_draw).setTitle(R.string.tea_live_pen_graffiti)
                .setTitleColor(Color.parseColor("#66FFFFFF")).setIconAlpha(0.4f);
        mDrawItemView.setVisibility(View.GONE);
        mDrawItemView.setEnabled(false);
        mDrawItemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The selected state records whether drawing is on. A selected item means drawing
                // is on, so this click turns it off and hides the bar. The flip at the end keeps
                // the state and the mode in step.
                if(v.isSelected())
                {
                    enableDraw(false);       // 通知涂鸦不能画
                    mGraffitiColorsBarView.hide();
                }
                else
                {
                    enableDraw(true);    // 通知涂鸦可以画
                    mGraffitiColorsBarView.show();
                }
                v.setSelected(!v.isSelected());
            }
        });
    }

    /**
     * Without a PDFView the drawing view never follows zoom or scroll; setPDFView calls this after
     * storing the view.
     */
    private void initGraffitiBitmapChangeListner()
    {
        if(mPDFView != null)
        {
            mPDFView.setGraffitiBitmapChangeListener(new PDFView.GraffitiBitmapChangeListener()
            {
                @Override
                public void notifyGraffitiBitmapChange()
                {
                    // Zoom and offsets are copied before redraw so the strokes are drawn at the
                    // PDF's current scale and position.
                    setZoomAndOffset();
                    mGraffitiView.redraw();
                }
            });
        }else
        {
            EduLog.d(TAG, "initGraffitiBitmapChangeListner failed: mPDFView is null");
        }
    }

    private void initGraffitiColorsBarView(Context context)
    {
        mDrawItemView.setVisibility(View.GONE);
        // The bar is placed relative to the pen item, which is why mDrawItemView must already
        // exist.
        mGraffitiColorsBarView.setAnchorView(mDrawItemView);
        mGraffitiColorsBarView.setGraffitiColorsListener(new GraffitiColorsBarView.GraffitiColorsListener()
        {
            @Override
            public void selectColor(int type, int color)
            {
                // The bar's chosen type and color go straight to the drawing view.
                mGraffitiView.setColor(type, color);
            }
        });
        mGraffitiColorsBarView.setPresenter(GraffitiPresenterImp.this);
    }

    private void initView(View v)
    {
        // Every later step in the constructor relies on the views collected and created in this
        // method.
        mGraffitiView = (GraffitiView) v.findViewById(R.id.view_graffiti);
        if (mGraffitiView == null)
        {
            return;
        }
        mGraffitiView.setPresenter(GraffitiPresenterImp.this);
        if (v.findViewById(R.id.view_bottom_bar) != null)
        {
            hideViews.add(v.findViewById(R.id.view_bottom_bar));
        }
        if (v.findViewById(R.id.view_bottom_bar) != null)
        {
            hideViews.add(v.findViewById(R.id.view_chat_bubble));
        }
        if (v.findViewById(R.id.view_top_bar) != null)
        {
            hideViews.add(v.findViewById(R.id.view_top_bar));
        }
        if (v.findViewById(R.id.view_live_mode_switch) != null)
        {
            hideViews.add(v.findViewById(R.id.view_live_mode_switch));
        }
        if (v.findViewById(R.id.view_live_mode_select) != null)
        {
            hideViews.add(v.findViewById(R.id.view_live_mode_select));
        }
        if (v.findViewById(R.id.pdf_swipe_view) != null)
        {
            hideViews.add(v.findViewById(R.id.pdf_swipe_view));
        }
        // 颜色板
        mGraffitiColorsBarViewStub = (ViewStub) v.findViewById(R.id.graffiti_colors_bar_view_stub);
        // The color bar is built around the stub found above and created here so that
        // initGraffitiColorsBarView can configure it later.
        mGraffitiColorsBarView = new GraffitiColorsBarView(mContext, mGraffitiColorsBarViewStub);
    }

    /**
     * Casts to GraffitiViewImp, so the view found in initView must be that class; the PDF mode
     * event makes the same call.
     */
    public void beginClass()
    {
        ((GraffitiViewImp) mGraffitiView).postBitmapToRecordThread();
    }

    /**
     * Saves the page on screen into its file's page map, stores that map under the current path,
     * empties the drawing view and forgets the current file. Example: with file A, page 3 on
     * screen, page 3 goes into A's map and A's map into mPDFGraffitiInfos, so going back to A page
     * 3 later restores it.
     */
    @Override
    public void clear()
    {
        // 将旧的大图备份
        if(mGraffitiInfos != null && !TextUtils.isEmpty(mCurrentPDFPath))
        {
            // The key is the page number held by the GraffitiInfo itself, which setPageChangeInfo
            // set when it loaded the page.
            GraffitiInfo bean = mGraffitiView.getGraffiti();
            mGraffitiInfos.put(bean.getPageNum(), bean);
            mPDFGraffitiInfos.put(mCurrentPDFPath, mGraffitiInfos);
        }

        if (mGraffitiView != null)
        {
            mGraffitiView.clear(true);
        }
        // Nulling both makes the next setPageChangeInfo treat any file as new and load its map
        // again.
        mGraffitiInfos = null;
        mCurrentPDFPath = null;
    }


    /**
     * The draw status event is sent only when the drawing view exists, but the click report is
     * made either way.
     */
    @Override
    public void enableDraw(boolean enable)
    {
        if (mGraffitiView != null)
        {
            mGraffitiView.enableDraw(enable);
            LiveEventMgr.getInstance().notify("ev_tea_live_pdf_draw_status", enable);
        }
        LiveReport.pdfGraffitiClick();
    }

    @Override
    public void setGraffitiView(GraffitiView view)
    {

    }

    public ToolBarItemView getCleanItemView()
    {
        return mCleanItemView;
    }

    /**
     * Each getToolBarView call creates a new divider, which starts GONE, and overwrites
     * mDivideView. Its layout is 5 dp by 30 dp, centered vertically, with a 10 dp left margin.
     */
    public IToolBarView getDivideView()
    {
        return new IToolBarView()
        {
            @Override
            public View getToolBarView()
            {
                mDivideView = new View(mContext);
                mDivideView.setBackgroundResource(R.drawable.divide_line);
                mDivideView.setVisibility(View.GONE);
                return mDivideView;
            }

            @Override
            public LinearLayout.LayoutParams getParams()
            {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(PixelUtil.dp2px(5), PixelUtil.dp2px(30));
                params.gravity = Gravity.CENTER_VERTICAL;
                params.leftMargin = PixelUtil.dp2px(10);
                return params;
            }
        };
    }

    public ToolBarItemView getDrawItemView()
    {
        return mDrawItemView;
    }


    @Override
    public void setStrokeWidth(int strokeWidth)
    {


    }

    /**
     * Fades the listed views and the color bar out (hide) or in over 300 ms. Views that are GONE
     * are skipped. Hidden views are set INVISIBLE rather than GONE, so the matching show call
     * still finds them and fades them back.
     */
    @Override
    public void hideView(boolean hide)
    {
        if (hideViews != null)
        {
            // All listed views start this one animation object, so they fade in step.
            Animation animation = hide ? new AlphaAnimation(1, 0) : new AlphaAnimation(0, 1);
            animation.setDuration(300);

            for (View view : hideViews)
            {
                if (view != null)
                {
                    if (view.getVisibility() != View.GONE)
                    {
                        view.startAnimation(animation);
                        view.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
                    }
                }
            }
        }

        // 颜色选择
        if (mGraffitiColorsBarView != null)
        {
            Animation animation = hide ? new AlphaAnimation(1, 0) : new AlphaAnimation(0, 1);
            animation.setDuration(300);
            if (mGraffitiColorsBarView.getVisibility() != View.GONE)
            {
                mGraffitiColorsBarView.startAnimation(animation);
                mGraffitiColorsBarView.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
            }
        }
    }

    @Override
    public void setColor(int color)
    {

    }

    /**
     * Tears down the drawing view, then removes the observer that the constructor added.
     */
    @Override
    public void onDestroy()
    {
        if (mGraffitiView != null)
        {
            mGraffitiView.onDestroy();
        }
        LiveEventMgr.getInstance().removeObserver(this);
    }

    @Override
    public void onLiveEvent(String srcKey, String key, Object value)
    {
        EduLog.e(TAG, key);
        // Keys not listed here match no case and are ignored.
        switch (key)
        {
            case "ev_tea_live_class_begin":
                onClassBeginEvent(value);
                break;
            case "event_tea_live_mode_pdf":
                mCleanItemView.setVisibility(View.VISIBLE);
                mDrawItemView.setVisibility(View.VISIBLE);
                // The color bar comes back only if drawing was left switched on.
                if (mDrawItemView.isSelected())
                {
                    mGraffitiColorsBarView.setVisibility(View.VISIBLE);
                }
                ((GraffitiViewImp) mGraffitiView).postBitmapToRecordThread();
                break;
            case "event_tea_live_mode_camera":
            case "event_tea_live_mode_screen":
                mCleanItemView.setVisibility(View.GONE);
                mDrawItemView.setVisibility(View.GONE);

                // The pen item's selected state is kept, so returning to PDF mode brings the bar
                // back if drawing was on.
                mGraffitiColorsBarView.setVisibility(View.GONE);
                break;
            case "ev_tea_live_pdf_change_page":
                // Values that are not a PdfChangePageItem are ignored.
                if (value instanceof PdfChangePageItem)
                {
                    PdfChangePageItem item = (PdfChangePageItem) value;
                    setPageChangeInfo(item);
                    EduLog.d(TAG, "changePage:" + item);
                }
                break;
            case "ev_tea_live_other_teacher_class_over":
                onOtherTeacherClassOver();
                break;
            case "ev_tea_live_pdf_status_change":
                if (value instanceof Boolean)
                {
                    // false saves the current PDF's drawing and empties the view; true gives both
                    // tools full opacity and makes them clickable.
                    if ((Boolean) value == false)
                    {
                        clear();
                    }
                    else
                    {
                        setCleanEnable();
                        setDrawEnable();
                    }
                }
                break;
        }
    }

    /**
     * Hides the drawing tools when a class begins for another account. The value must be a Long
     * uin, and events for the current login are ignored.
     */
    private void onClassBeginEvent(Object value)
    {
        EduLog.d(TAG, "onClassBeginEvent:%s", value);
        if (!(value instanceof Long))
        {
            return;
        }
        if(LoginUtils.isCurrentUin((Long) value))
        {
            return;
        }
        // 隐藏颜色板，清除按钮，画笔
        mGraffitiColorsBarView.setVisibility(View.GONE);
        mCleanItemView.setVisibility(View.GONE);
        mDrawItemView.setVisibility(View.GONE);
    }

    /**
     * Only logs; the tools are left as they are.
     */
    private void onOtherTeacherClassOver()
    {
        EduLog.d(TAG, "onOtherTeacherClassOver");
    }

    /**
     * Undoes the dim look set in initDrawItemView: full icon alpha, the tool item color state
     * list, and clickable.
     */
    private void setDrawEnable()
    {
        mDrawItemView.setIcon(R.drawable.bg_tea_live_tool_draw).setTitle(R.string.tea_live_pen_graffiti)
                .setTitleColorStateList(R.color.button_tea_live_tool_item).setIconAlpha(1.0f);
        mDrawItemView.setEnabled(true);
    }

    /**
     * Same as setDrawEnable, applied to the clean item.
     */
    private void setCleanEnable()
    {
        mCleanItemView.setIcon(R.drawable.bg_tea_live_tool_clean).setTitle(R.string.tea_live_clean_graffiti)
                .setTitleColorStateList(R.color.button_tea_live_tool_item).setIconAlpha(1.0f);
        mCleanItemView.setEnabled(true);
    }

    @Override
    public void revoke()
    {
        if (mGraffitiView != null)
        {
            mGraffitiView.revoke();
        }
    }

    /**
     * Stores the view and registers the bitmap change listener on it; calling this again registers
     * on the new view.
     */
    public void setPDFView(PDFView mPDFView)
    {
        this.mPDFView = mPDFView;
        initGraffitiBitmapChangeListner();
    }

    /**
     * 创建涂鸦信息关联
     */
    @Override
    public void setPageChangeInfo(PdfChangePageItem newPageChangeInfo)
    {
        // Needs a page item with a non-empty path and an existing drawing view; otherwise the call
        // does nothing.
        if(newPageChangeInfo == null || mGraffitiView == null || TextUtils.isEmpty(newPageChangeInfo.getFilePath()))
        {
            return;
        }

        int currentPageNum = newPageChangeInfo.getPage();

        // 文件变化才会产生新的内存变化
        if(mGraffitiInfos == null || !newPageChangeInfo.getFilePath().equals(mCurrentPDFPath))
        {
            // 将旧的大图备份
            clear(); // 会备份到pdf背后
            // New file: clear() has already saved the old file's page and map, so this loads the
            // saved pages for the new file or starts an empty map.
            mGraffitiInfos = mPDFGraffitiInfos.get(newPageChangeInfo.getFilePath());

            if (mGraffitiInfos == null)
            {
                mGraffitiInfos = new HashMap<Integer, GraffitiInfo>();
            }
        }else
        {
            // 备份旧页的涂鸦
            GraffitiInfo bean = mGraffitiView.getGraffiti();
            // Same file, new page: the page being left is saved under its own number. Example:
            // moving from page 3 to page 4 of one file stores page 3, then loads or creates page
            // 4.
            mGraffitiInfos.put(bean.getPageNum(), bean);
        }

        // A page never drawn on gets a fresh GraffitiInfo tagged with its page number, so the next
        // save files it under that number.
        GraffitiInfo graffitiView = mGraffitiInfos.get(currentPageNum);
        if(graffitiView == null)
        {
            graffitiView = new GraffitiInfo();
            graffitiView.setPageNum(currentPageNum);
        }

        mGraffitiView.setGraffiti(graffitiView);

        // Set last because clear(), called above on a file change, nulls mCurrentPDFPath.
        mCurrentPDFPath = newPageChangeInfo.getFilePath();
    }

    /**
     * Zoom is read on every call, but the offsets stay 0,0 on the first call and come from the
     * PDFView after that. Example: a first bitmap change at zoom 1.5 sends 1.5, 0, 0; a later one
     * sends 1.5 with the PDF's current x and y offsets.
     */
    private void setZoomAndOffset()
    {
        float zoom = mPDFView.getZoom();
        float xoffset = 0;
        float yoffset = 0;

        if(firstGetPdfPageBitmap)
        {
            firstGetPdfPageBitmap = false;
        }
        else
        {
            xoffset = mPDFView.getCurrentXOffset();
            yoffset = mPDFView.getCurrentYOffset();
        }

        ((GraffitiViewImp) mGraffitiView).setZoom(zoom);
        ((GraffitiViewImp) mGraffitiView).setXoffset(xoffset);
        ((GraffitiViewImp) mGraffitiView).setYoffset(yoffset);
        EduLog.d(TAG, "setZoomAndOffset zoom:%f xoffset:%f yoffset:%f", zoom, xoffset, yoffset);
    }

}
