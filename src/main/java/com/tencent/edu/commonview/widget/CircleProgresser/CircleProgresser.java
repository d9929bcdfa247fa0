/*
 * Draws concentric progress rings around a filled disc, with a label in the centre; the first ring
 * added is the innermost. addProgressInfo appends a ring and returns an id from a counter.
 * setProgress and getProgress find rings by that id through a map kept alongside the ordered list,
 * and delProgress removes a ring from both. onDraw first calls getTotalRadius, which merges the
 * gaps between neighbouring rings and yields the outer radius, then paints the bottom disc, each
 * ring at getRadius(i), and the label. All of it is centred at (outer radius, outer radius) from
 * the view's top-left corner.
 */
package com.tencent.edu.commonview.widget.CircleProgresser;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

public class CircleProgresser extends View {
    /**
     * Values for ProgressInfo.style: a stroked arc over a full outline circle, or a filled pie
     * wedge.
     */
    public final static int STYLE_STORKE = 0;
    public final static int STYLE_FILL = 1;
    /**
     * Values for ProgressInfo.progressStyle; only RING_STYLE_CIRCLE changes the drawing, adding
     * half-disc caps at both arc ends.
     */
    public final static int RING_STYLE_CIRCLE = 2;// 带有圆头
    public final static int RING_STYLE_RECT = 3;// 带有平头
    private Context mContext = null;
    /**
     * When true, onDraw calls drawText; while mCenterWording is empty the label is ring 0's
     * progress.
     */
    private boolean mIsShowWording = true;
    /**
     * Must not be null, because drawText calls isEmpty on it.
     */
    protected String mCenterWording = "";
    private int mBottomColor = 0;
    /**
     * Next id to hand out; it only grows, so ids of deleted rings are never handed out again.
     */
    private int mProgressIdCount = 0;
    /**
     * Radius the first ring starts from, also used as the label's text size.
     */
    protected int mRadius = 0;
    private int mWordingId = 0;
    protected ArrayList<ProgressInfo> mProgressInfos = new ArrayList<ProgressInfo>();
    /**
     * Holds the same ProgressInfo objects as mProgressInfos, keyed by id, for the lookups in
     * setProgress and getProgress; getTotalRadius treats an empty map as having no rings.
     */
    private HashMap<Integer, ProgressInfo> mId2ProgressInfo = new HashMap<Integer, ProgressInfo>();
    private Paint paint = new Paint();

    public CircleProgresser(Context context) {
        super(context);
        mContext = context;
    }

    public CircleProgresser(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Paints one ring centred at (x, y) with its centre line at radius. The outline circle is
     * pushed outward by (width - strokeWidth) / 2 so that its outer edge meets the ring's outer
     * edge: width 10 and strokeWidth 4 give an offset of 3, so the outline covers 1 to 5 px
     * outside radius and the ring covers 5 px either side.
     */
    private void drawProgressUI(ProgressInfo progressInfo, Canvas canvas, int x, int y, int radius) {
        if (progressInfo != null && canvas != null) {
            RectF oval;
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            oval = new RectF(x - radius, y - radius, x + radius, y + radius);
            int nGradualWidth = (progressInfo.width - progressInfo.strokeWidth) / 2;
            RectF ovalGradual = new RectF(x - radius - nGradualWidth, y - radius - nGradualWidth, x + radius
                    + nGradualWidth, y + radius + nGradualWidth);
            switch (progressInfo.style) {
                case STYLE_STORKE:
                    // Angles start at 270, the top, and run clockwise; progress at half of
                    // maxProgress sweeps 180 degrees.
                    float sweepAngle = progressInfo.progress * 360f / progressInfo.maxProgress;
                    paint.setStyle(Paint.Style.STROKE); // 空心矩形
                    paint.setStrokeWidth(progressInfo.strokeWidth);
                    paint.setColor(progressInfo.strokeColor);
                    canvas.drawArc(ovalGradual, 270, 360, false, paint);
                    paint.setStrokeWidth(progressInfo.width);
                    paint.setColor(progressInfo.progressColor);
                    canvas.drawArc(oval, 270, sweepAngle, false, paint);
                    // Caps are skipped at zero and at full progress.
                    if (progressInfo.progressStyle == RING_STYLE_CIRCLE
                            && progressInfo.progress != 0
                            && progressInfo.progress != progressInfo.maxProgress) {
                        // The start cap is a disc as wide as the ring, centred on the top point
                        // (x, y - radius); only its half from 90 to 270 degrees, the side facing
                        // backwards along the arc, is drawn.
                        float nRadius = progressInfo.width / 2.0f;
                        RectF rectBegin = new RectF(x - nRadius, y - radius - nRadius, x + nRadius, y - radius
                                + nRadius);
                        paint.setColor(progressInfo.progressColor);
                        paint.setStyle(Paint.Style.FILL);
                        canvas.drawArc(rectBegin, 90, 180, true, paint);
                        // The end cap is centred on the arc end, at angle t = progress /
                        // maxProgress * 2π clockwise from the top: (x + sin t * radius, y - cos t
                        // * radius). At a quarter, t = π/2 puts it at (x + radius, y), and the
                        // half from 0 to 180 degrees faces down, the clockwise direction.
                        RectF rectEnd = new RectF(x
                                + (float) (Math.sin(progressInfo.progress * 2.0 * Math.PI / progressInfo.maxProgress)
                                * radius) - nRadius, y
                                - (float) (Math.cos(progressInfo.progress * 2.0 * Math.PI / progressInfo.maxProgress)
                                * radius) - nRadius, x
                                + (float) (Math.sin(progressInfo.progress * 2.0 * Math.PI / progressInfo.maxProgress)
                                * radius) + nRadius, y
                                - (float) (Math.cos(progressInfo.progress * 2.0 * Math.PI / progressInfo.maxProgress)
                                * radius) + nRadius);
                        paint.setColor(progressInfo.progressColor);
                        paint.setStyle(Paint.Style.FILL);
                        canvas.drawArc(rectEnd, sweepAngle - 90, 180, true, paint);
                    }
                    break;
                case STYLE_FILL:
                    // With useCenter true the arc is joined to the centre, giving a pie wedge.
                    sweepAngle = progressInfo.progress * 360f / progressInfo.maxProgress;
                    paint.setStyle(Paint.Style.FILL_AND_STROKE);
                    paint.setStrokeWidth(progressInfo.strokeWidth);
                    paint.setColor(progressInfo.strokeColor);
                    canvas.drawArc(ovalGradual, 270, 360, false, paint);
                    paint.setStrokeWidth(progressInfo.width);
                    paint.setColor(progressInfo.progressColor);
                    canvas.drawArc(oval, 270, sweepAngle, true, paint);
                    break;
                default:
                    break;

            }

            RectF marginOval = new RectF(x - radius - progressInfo.marginTop, y - radius - progressInfo.marginTop, x + radius
                    + progressInfo.marginTop, y + radius + progressInfo.marginTop);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.TRANSPARENT);
            paint.setStrokeWidth(progressInfo.marginTop);
            canvas.drawArc(oval, 270, 360, false, paint);
        }
    }

    /**
     * 返回某个progress的半径
     *
     * @param nProgressIdx 外环的序列号 0: 表示最里面的环
     */
    private int getRadius(int nProgressIdx) {
        // Ring i sits at mRadius plus marginBottom + width of rings 0..i-1, plus its own
        // marginBottom + width/2. With mRadius 20 and ring 0 at marginBottom 5, width 10, the
        // result is 30. Reads margins after getTotalRadius has merged them.
        if (nProgressIdx >= mProgressInfos.size()) {
            // An index past the last ring gives 0.
            return 0;
        }
        int nRadius = mRadius;
        for (int i = 0; i <= nProgressIdx; i++) {
            ProgressInfo progressInfo = mProgressInfos.get(i);
            nRadius += progressInfo.marginBottom + (i < nProgressIdx ? progressInfo.width : progressInfo.width / 2);
        }
        return nRadius;
    }

    /**
     * Returns the outer radius of the whole widget: mRadius plus each ring's marginBottom and
     * width, plus the last ring's marginTop; with no rings it returns mRadius. It also rewrites
     * the margins so that two neighbours share one gap, the larger of the lower ring's marginTop
     * and the upper ring's marginBottom: 8 and 6 both become 8. One ring of width 10 added with
     * zero margins is stored as 5 and 5, and on mRadius 20 gives 20 + 5 + 10 + 5 = 40.
     */
    private int getTotalRadius() {
        if (mId2ProgressInfo == null || mId2ProgressInfo.isEmpty()) {
            return mRadius;
        }
        int mTotalRadius = mRadius;
        ProgressInfo progressInfo;
        for (int i = 0; i < mProgressInfos.size(); i++) {
            progressInfo = mProgressInfos.get(i);
            if (i == 0) {
                mTotalRadius += progressInfo.marginBottom + progressInfo.width;
            } else {
                ProgressInfo lastProgress = mProgressInfos.get(i - 1);
                if (lastProgress.marginTop > progressInfo.marginBottom) {
                    progressInfo.marginBottom = lastProgress.marginTop;
                } else {
                    lastProgress.marginTop = progressInfo.marginBottom;
                }
                mTotalRadius += progressInfo.marginBottom + progressInfo.width;
            }
        }
        // 最上面一个没算
        progressInfo = mProgressInfos.get(mProgressInfos.size() - 1);
        mTotalRadius += progressInfo.marginTop;
        return mTotalRadius;
    }

    /**
     * Appends a ring outside all existing ones and returns its id. Each margin is stored with half
     * the ring width added, so marginTop 4 on a ring of width 10 becomes 9; getRadius and
     * getTotalRadius rely on that. maxProgress is used as a divisor when drawing, so it should be
     * non-zero.
     */
    public int addProgressInfo(int color, int wordingColor, int strokeColor, int strokeWidth, int progressWidth,
                               int style, int maxProgress, int progressStyle, int marginTop, int marginBottom) {
        if (mProgressInfos == null) {
            mProgressInfos = new ArrayList<ProgressInfo>();
        }
        ProgressInfo progressInfo = new ProgressInfo();
        progressInfo.width = progressWidth;
        progressInfo.strokeWidth = strokeWidth;
        progressInfo.strokeColor = strokeColor;
        progressInfo.progressColor = color;
        progressInfo.wordingColor = wordingColor;
        progressInfo.style = style;
        progressInfo.progressStyle = progressStyle;
        progressInfo.maxProgress = maxProgress;
        int nGradualWidth = progressInfo.width / 2;
        progressInfo.marginTop = marginTop + nGradualWidth;
        progressInfo.marginBottom = marginBottom + nGradualWidth;
        progressInfo.id = mProgressIdCount;
        mProgressIdCount++;
        mProgressInfos.add(progressInfo);
        mId2ProgressInfo.put(progressInfo.id, progressInfo);
        return progressInfo.id;
    }


    /**
     * Removes the ring with this id from both the list and the map; later rings move inward on the
     * next draw. Breaking straight after the index removal stops iteration over the changed list.
     * An unknown id changes nothing.
     */
    public void delProgress(int id) {
        int index = 0;
        for (ProgressInfo p : mProgressInfos) {

            if (p != null && p.id == id) {
                mProgressInfos.remove(index);
                break;
            }
            index++;
        }
        mId2ProgressInfo.remove(id);
    }

    /**
     * With no centre wording and at least one ring, prints ring 0's progress value as it is,
     * followed by a half-size "%" raised above the digits. Otherwise prints mCenterWording in
     * white at text size mRadius, starting mRadius / 2 left of x.
     */
    protected void drawText(Canvas canvas, int x, int y) {
        if (mCenterWording.isEmpty() && mProgressInfos != null && !mProgressInfos.isEmpty()) {
            // 有进度条的时候默认画进度百分比
            ProgressInfo progressInfo = mProgressInfos.get(0);
            String strTmpTest = Integer.toString(progressInfo.progress) + "%";
            String strTmpFront = Integer.toString(progressInfo.progress);
            float multiFloatByBar = 1.0f;
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(progressInfo.wordingColor);
            paint.setTextSize(mRadius * multiFloatByBar);
            float wholeWidth = paint.measureText(strTmpTest, 0, strTmpTest.length());
            float frontWidth = paint.measureText(strTmpFront, 0, strTmpFront.length());
            // widthPerWord is the average character width. The digits start (length - 1)
            // half-widths left of x, so for "42%" they start one width left of x.
            float widthPerWord = (float) wholeWidth / strTmpTest.length();
            Paint.FontMetrics fm = paint.getFontMetrics();
            float textHeight = (float) Math.ceil(fm.descent - fm.ascent);
            float center = (float) (x - (strTmpTest.length() - 1) * widthPerWord / 2.0f);
            // Setting the baseline a quarter of the text height below y puts the digits near the
            // vertical centre.
            canvas.drawText(strTmpFront, center, (float) (y + textHeight / 4.0f), paint);
            paint.setTextSize(mRadius / 2);
            // The "%" starts one width right of x, less a fifth of a width, and its baseline sits
            // above the digits' baseline.
            canvas.drawText("%",
                    x + (strTmpTest.length() - 1) * widthPerWord / 2.0f - widthPerWord / 5.0f,
                    (float) (y - textHeight / 12.0f), paint);
        } else {
            String str = mCenterWording;
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            paint.setTextSize(mRadius);
            float wholeWidth = paint.measureText(str, 0, str.length());
            Paint.FontMetrics fm = paint.getFontMetrics();
            double textHeight = Math.ceil(fm.descent - fm.ascent);
            float center = x - mRadius / 2;
            canvas.drawText(str, center, y + mRadius / 4, paint);
        }
    }

    public int getProgress(int id) {
        if (mId2ProgressInfo != null && mId2ProgressInfo.containsKey(id)) {
            ProgressInfo progressInfo = mId2ProgressInfo.get(id);
            return progressInfo.progress;
        }
        return 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 最外层算半径
        int mTotalRadius = getTotalRadius();
        // 画最下层的圆
        paint.setColor(mBottomColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        canvas.drawCircle(mTotalRadius, mTotalRadius, mTotalRadius, paint);
        // Rings are drawn in list order, inner to outer, so a later ring paints over any overlap.
        for (int i = 0; i < mProgressInfos.size(); i++) {
            ProgressInfo progressInfo = mProgressInfos.get(i);
            if (progressInfo != null) {
                drawProgressUI(progressInfo, canvas, mTotalRadius, mTotalRadius, getRadius(i));
            }
        }
        // 画字
        if (mIsShowWording) {
            drawText(canvas, mTotalRadius, mTotalRadius);
        }
        super.onDraw(canvas);
    }

    /**
     * Call this after setProgress, setRadius, setBottomColor or any ring change, because none of
     * those redraw the view.
     */
    public void refreshProgress() {
        this.invalidate();
    }

    public void setBottomColor(int color) {
        mBottomColor = color;
    }

    public void setIsShowWording(boolean mIsShowWording, String wording) {
        mCenterWording = wording;
        this.mIsShowWording = mIsShowWording;
    }

    /**
     * The value is not clamped to 0..maxProgress, and an unknown id is ignored.
     */
    public void setProgress(int id, int progress) {
        if (mId2ProgressInfo != null && mId2ProgressInfo.containsKey(id)) {
            ProgressInfo progressInfo = mId2ProgressInfo.get(id);
            progressInfo.progress = progress;
        }
    }

    public void setRadius(int radius) {
        mRadius = radius;
    }

    /**
     * Holds one ring's settings and state. The same object is referenced from both the list and
     * the id map, so a change made through either is seen by both.
     */
    public class ProgressInfo {
        public int id; // 内部区分的id，避免重复
        public int progress;
        public int maxProgress; // progress最大值
        public int progressColor;
        public int wordingColor;
        public int width;
        public int style = STYLE_STORKE;
        public int progressStyle;
        /**
         * Gap above this ring, including half its width; getTotalRadius may raise it to the next
         * ring's marginBottom.
         */
        public int marginTop;
        // 自己的marginBottom，也是比自己小的ProgressInfo的margin线
        public int marginBottom;
        public int strokeColor = 0;// 描边的颜色
        public int strokeWidth = 0;// 描边的画笔宽度
    }
}
