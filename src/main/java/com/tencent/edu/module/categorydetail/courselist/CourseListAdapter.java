/*
 * Binds a list of course-category rows to Android list views: courses, course packages,
 * institutions, teachers, featured teachers, section titles, "more" links, a search-result header
 * and two filter bars. getView asks buildConvertView for a row view, which either reuses a
 * recycled row or inflates a layout for the item's type and caches a ViewHolder in the row's tag;
 * fillData then dispatches on the item type to a fill method that writes text, images and
 * dynamically built price and tag views. A CourseListDataMgr supplies the rows and must be set
 * before getView runs, and getCount edits that list by inserting or removing a leading
 * search-result row. Every row shares one click listener, which reads the position stored in the
 * holder and opens the matching detail page. The search keyword used for highlighting is read from
 * the request bundle supplied by an ICourseListAdapterListener.
 */
package com.tencent.edu.module.categorydetail.courselist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.edu.common.imageloader.displayer.RoundedFadeInBitmapDisplayer;
import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.commonview.widget.RoundImageView;
import com.tencent.edu.module.course.detail.CourseDetailActivity;
import com.tencent.edu.module.course.detail.CourseDetailExtraInfo;
import com.tencent.edu.module.course.packagedetail.PackageDetailActivity;
import com.tencent.edu.module.institutiondetail.InstitutionDetailActivity;
import com.tencent.edu.module.teacherdetail.TeacherDetailActivity;
import com.tencent.edu.module.vodplayer.widget.GifImageViewExt;
import com.tencent.edu.module.webinfopages.TeacherAgencyPageActivity;
import com.tencent.edutea.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CourseListAdapter extends BaseAdapter {
    private static final String TAG = "CourseListAdapter";
    /**
     * Context used for inflating layouts, building TextViews, reading resources and starting
     * detail pages.
     */
    private Context mContext = null;
    /**
     * Source of all rows; getCount, getItem and getView read from it, and getCount may also
     * rewrite its item list. It stays null until setCourseListDataMgr is called.
     */
    private CourseListDataMgr mDataMgr = null;
    /**
     * Built once in the constructor and shared by every image load in this adapter, so all covers,
     * avatars and activity badges use the same placeholder and rounded fade-in display.
     */
    private DisplayImageOptions mImageOptions = null;
    private CommonCourseListView.IAdapterDataListener mListener = null;
    /**
     * Active filter labels; getCount treats null or empty as "no filter selected" when deciding
     * whether the search-result header row should be shown.
     */
    private List<String> mFilterLabelList = null;
    private Filter.OnTagSelectedListener mTagSelectedListener = null;
    private TopFilter.OnTagSelectedListener mTopTagSelectedListener = null;
    private OnLoadItemDataListener mLoadItemDataListener = null;
    private OnEnterCourseListener mOnEnterCourseListener = null;
    private View.OnClickListener mFilterClearListener = null;
    /**
     * Category label shown inside the search-result header and also used by getCount to decide
     * whether that header is needed.
     */
    private String mCategoryName = null;
    private ICourseListAdapterListener mCourseListAdapterListener = null;
    /**
     * Shared click handler attached to every row in reCreateViewHolder. The clicked view's tag
     * must be the ViewHolder, and its postion field must have been set by fillData, so a row is
     * only clickable correctly after it has been bound at least once.
     */
    private View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewHolder viewHolderTag = (ViewHolder) v.getTag();
            // Position is taken from the holder rather than the adapter view, so it reflects the
            // item last bound into this recycled row.
            CourseListItemInfo item = (CourseListItemInfo) getItem(viewHolderTag.postion);
            if (item == null) {
                return;
            }

            // Dispatch by item type; search-result headers, section titles and filter rows match
            // no branch, so clicking them does nothing.
            if (item.isCourse()) {
                // 跳转到一个课程的详情页面
                CourseDetailExtraInfo extraInfo = new CourseDetailExtraInfo();
                extraInfo.courseId = item.mCourseId;
                extraInfo.attendTermId = item.mAttendTermId;
                extraInfo.strADTag = item.strADTag;
                // Coding-course fields are copied only when the flag is set, so the extra info
                // keeps its defaults for ordinary courses.
                if (item.isCodingCourse) {
                    extraInfo.isCodingCourse = item.isCodingCourse;
                    extraInfo.codingDetailUrl = item.mCodingDetailUrl;
                }
                CourseDetailActivity.startActivity(extraInfo);
                if (mOnEnterCourseListener != null) {
                    // The course listener is told about the item's course position and id; the
                    // final false distinguishes a single course from a package.
                    mOnEnterCourseListener.onEnter(item.getCoursePosition(), item.mCourseId, false);
                }
            } else if (item.isInstitution()) {
                // The institution id is formatted into a fixed page address and opened in the
                // in-app web page activity.
                String url = String.format("https://m.agency.example/agencyHome.html?_bid=167&aid=%s", item.mInstitutionId);
                TeacherAgencyPageActivity.startTeacherAgencyPageActivity(mContext, url);
            } else if (item.isMoreInstitution()) {
                // 跳转到“更多机构”页面
                InstitutionDetailActivity.startInstitutionDetailActivity(mContext, getRequestBundle().getString("string_key"));
            } else if (item.isMoreTeacher()) {
                // 跳转到“更多老师”页面
                TeacherDetailActivity.startTeacherDetailActivity(mContext, getRequestBundle().getString("string_key"));
            } else if (item.isFamous() || item.isTeacher()) {
                // Teacher rows are only clickable when the item says a jump page is available;
                // otherwise the click is ignored.
                if (item.canJumpTeacherPage()) {
                    TeacherAgencyPageActivity.startTeacherAgencyPageActivity(mContext, item.mTeacherJumpUrl);
                }
            } else if (item.isPackage()) {
                // 跳转到一个课程包的详情页面
                PackageDetailActivity.startPackageDetailActivity(mContext, item.mCourseId, 0);
                if (mOnEnterCourseListener != null) {
                    // Same notification as for courses, but flagged true so the listener knows a
                    // package was entered.
                    mOnEnterCourseListener.onEnter(item.getCoursePosition(), item.mCourseId, true);
                }
            }
        }
    };

    /**
     * Image options are prepared before any row is bound, since every fill method passes
     * mImageOptions to the image loader.
     */
    public CourseListAdapter(Context context) {
        mContext = context;
        initImageDownloadOpts();
    }

    /**
     * 构建 convert View
     * 如果有历史就转换成对应的类型，如果是新建就创建
     *
     * @param convertView
     * @param info
     * @return
     */
    private Pair<View, Object> buildConvertView(View convertView, CourseListItemInfo info) {
        // A fresh holder is prepared here; it is filled only if a new view must be inflated, and
        // is replaced by the cached holder when the recycled row is reused.
        ViewHolder holder = new ViewHolder();

        View editingView = convertView;
        // A recycled row is reusable only when its tag is a ViewHolder; rows whose tag was never
        // replaced, or null convert views, get a new view.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            // 首次展示
            editingView = reCreateConvertViewAndViewHolder(info, holder);
        } else if (!isItemTypeEqual(holder, info)) { // 类型不等
            editingView = reCreateConvertViewAndViewHolder(info, holder);
        } else {
            // Reuse path: the recycled row and its cached holder are returned without inflating
            // anything.
            holder = (ViewHolder) convertView.getTag();
        }

        // The holder travels as Object inside the Pair, and getView casts it back to ViewHolder
        // before filling.
        return Pair.create(editingView, (Object) holder);
    }

    /**
     * 检测条目类型是否一样
     *
     * @param convertHolder
     * @param itemInfo
     * @return
     */
    private boolean isItemTypeEqual(ViewHolder convertHolder, CourseListItemInfo itemInfo) {
        // Null holder or item never counts as a match, which forces a new view.
        if (convertHolder == null || itemInfo == null) {
            return false;
        } else if (convertHolder.itemType == itemInfo.mItemType) {
            return true;
        }

        // All four section-title kinds share one title layout, tagged RelatedCourse in
        // reCreateConvertViewAndViewHolder, so a RelatedCourse holder is accepted for any of them
        // and only the title text changes in fillOtherData.
        if (convertHolder.itemType == CourseListItemInfo.ListItemInfoType.RelatedCourse
                && (itemInfo.isTeacherTitle() || itemInfo.isFamousTitle()
                || itemInfo.isInstitutionTitle() || itemInfo.isRelatedCourse())) {
            return true;
        }

        return false;
    }

    /**
     * ReCreate ConvertView And ViewHolder
     *
     * @param itemInfo
     * @param holder
     * @return
     */
    private View reCreateConvertViewAndViewHolder(CourseListItemInfo itemInfo, ViewHolder holder) {
        // Checks run in a fixed order and the first match wins; each branch picks a layout and
        // records the type in the holder so later reuse can be compared against it.
        View editingView = null;

        if (itemInfo != null && itemInfo.isCourse()) {
            editingView = LayoutInflater.from(mContext).inflate(R.layout.view_courselist_item_category, null);
            holder.itemType = CourseListItemInfo.ListItemInfoType.Course;
        } else if (itemInfo != null && itemInfo.isInstitution()) {
            editingView = LayoutInflater.from(mContext).inflate(R.layout.view_courselist_institution_item, null);
            holder.itemType = CourseListItemInfo.ListItemInfoType.Institution;
        } else if (itemInfo != null && itemInfo.isMoreInstitution()) {
            editingView = LayoutInflater.from(mContext).inflate(R.layout.view_courselist_more_institution_item, null);
            holder.itemType = CourseListItemInfo.ListItemInfoType.MoreInstitution;
        } else if (itemInfo != null && itemInfo.isMoreTeacher()) {
            // MoreTeacher reuses the "more institution" layout but records its own type, so the
            // two kinds are not treated as the same type by isItemTypeEqual.
            editingView = LayoutInflater.from(mContext).inflate(R.layout.view_courselist_more_institution_item, null);
            holder.itemType = CourseListItemInfo.ListItemInfoType.MoreTeacher;
        } else if (itemInfo != null && itemInfo.isSearchResult()) {
            editingView = LayoutInflater.from(mContext).inflate(R.layout.view_courselist_result_item, null);
            holder.itemType = CourseListItemInfo.ListItemInfoType.SearchResult;
        } else if (itemInfo != null && (itemInfo.isTeacherTitle() || itemInfo.isFamousTitle() || itemInfo.isInstitutionTitle() || itemInfo.isRelatedCourse())) {
            // Teacher, famous and institution titles plus related-course headers all use the same
            // title layout and are recorded as RelatedCourse.
            editingView = LayoutInflater.from(mContext).inflate(R.layout.view_courselist_items_title, null);
            holder.itemType = CourseListItemInfo.ListItemInfoType.RelatedCourse;
        } else if (itemInfo != null && itemInfo.isTeacher() ) {
            editingView = LayoutInflater.from(mContext).inflate(R.layout.view_courselist_teacher_item, null);
            holder.itemType = CourseListItemInfo.ListItemInfoType.Teacher;
        } else if (itemInfo != null && itemInfo.isFamous() ) {
            editingView = LayoutInflater.from(mContext).inflate(R.layout.view_courselist_famous_item, null);
            holder.itemType = CourseListItemInfo.ListItemInfoType.Famous;
        } else if (itemInfo != null && itemInfo.isPackage()) {
            // Packages use the course layout; fillPackageData later swaps the cover area via a
            // ViewStub.
            editingView = LayoutInflater.from(mContext).inflate(R.layout.view_courselist_item_category, null);
            holder.itemType = CourseListItemInfo.ListItemInfoType.Package;
        } else if (itemInfo != null && itemInfo.isFilter()) {
            // Filter and TopFilter rows are built by their own helper objects; the helper is
            // stored as the view tag first so reCreateViewHolder can pick it up before replacing
            // the tag with the holder.
            Filter filter = new Filter(mContext);
            editingView = filter.getView();
            editingView.setTag(filter);
            holder.itemType = CourseListItemInfo.ListItemInfoType.Filter;
        } else if (itemInfo != null && itemInfo.isTopFilter()) {
            TopFilter topfilter = new TopFilter(mContext);
            editingView = topfilter.getView();
            editingView.setTag(topfilter);
            holder.itemType = CourseListItemInfo.ListItemInfoType.TopFilter;
        }

        // An item matching no type yields null here, and buildConvertView passes that null on to
        // getView and fillData, which skips filling a null view.
        if (editingView == null) {
            return null;
        }

        reCreateViewHolder(editingView, holder);

        return editingView;
    }

    /**
     * Looks up every widget id any row layout might contain; ids missing from the inflated layout
     * leave their field null, so a holder's fields are only usable for the type it was created
     * for.
     */
    private void reCreateViewHolder(View view, ViewHolder holder) {
        holder.coverImageView = (ImageView) view.findViewById(R.id.cover_image);
        holder.courseName = (TextView) view.findViewById(R.id.course_name);
        holder.institutionName = (TextView) view.findViewById(R.id.institution_name);

        holder.courseExercise = (TextView) view.findViewById(R.id.exercise);
        holder.courseMaterial = (TextView) view.findViewById(R.id.material);
        holder.coursePlayback = (TextView) view.findViewById(R.id.playback);
        holder.courseQuestion = (TextView) view.findViewById(R.id.question);
        holder.mCourseFilterTagLayout = (CourseCustomTagLayout) view.findViewById(R.id.course_filter_tag);
        holder.mCoursePriceLayout = (CourseCustomTagLayout) view.findViewById(R.id.course_price_area);
        holder.livingStatusLayout = view.findViewById(R.id.layout_play_status_living);
        holder.livingImageView = (GifImageViewExt) view.findViewById(R.id.img_play_status_living);
        holder.playbackStatusImageView = (ImageView) view.findViewById(R.id.img_play_status_playback);
        holder.activityImageView = (ImageView) view.findViewById(R.id.img_activity);
        holder.averageRate = (TextView) view.findViewById(R.id.average_rate);
        holder.courseNum = (TextView) view.findViewById(R.id.course_num);
        holder.searchResultView = (TextView) view.findViewById(R.id.result_text_view);
        holder.clearFilterView = (ImageView) view.findViewById(R.id.btn_clear_filter);
        holder.itemsTitelView = (TextView) view.findViewById(R.id.items_title);
        holder.teacherNameView = (TextView) view.findViewById(R.id.teacher_name);
        holder.teacherInfoView = (TextView) view.findViewById(R.id.teacher_info);
        holder.teacherImageView = (RoundImageView) view.findViewById(R.id.teacher_image);
        holder.famousNameView = (TextView) view.findViewById(R.id.famous_name);
        holder.famousImageView = (RoundImageView) view.findViewById(R.id.famous_image);
        holder.moreView = (TextView)view.findViewById(R.id.more_institution_text);
        holder.teacherDesVecView = (TextView) view.findViewById(R.id.teacher_des_vector);

        // The tag still holds the Filter or TopFilter helper at this point; it must be read before
        // the view.setTag(holder) below overwrites it.
        if (view.getTag() instanceof Filter) {
            holder.filter = (Filter) view.getTag();
        }

        // 用于课程包图片的展示
        holder.coursePkgCoverViewStub = (ViewStub) view.findViewById(R.id.course_pkg_image_view_stub);
        holder.coverContainer = view.findViewById(R.id.image_container);

        if (view.getTag() instanceof TopFilter) {
            holder.topFilter = (TopFilter) view.getTag();
        }

        // From here on the row's tag is the holder, which is what buildConvertView checks for
        // reuse and the click listener reads.
        view.setTag(holder);
        view.setOnClickListener(mItemClickListener);
    }

    /**
     * fill item's data
     *
     * @param holder
     * @param itemInfo
     * @param convertView
     */
    private void fillData(ViewHolder holder, CourseListItemInfo itemInfo, View convertView, int position) {
        // Nothing is filled when any argument is null, including the null view produced for an
        // unknown item type; in that case the holder's position is not updated either.
        if (holder != null && itemInfo != null && convertView != null) {
            if (itemInfo.isCourse()) {
                fillCourseData(holder, itemInfo);
            } else if (itemInfo.isInstitution()) {
                fillInstitutionData(holder, itemInfo);
            } else if (itemInfo.isFamous()) {
                fillFamousData(holder, itemInfo, convertView);
            } else if (itemInfo.isPackage()) {
                fillPackageData(holder, itemInfo);
            } else if (itemInfo.isTeacher()) {
                fillTeacherData(holder, itemInfo);
            } else if (itemInfo.isFilter()) {
                fillFilterData(holder, itemInfo);
            } else if (itemInfo.isTopFilter()) {
                fillTopFilterData(holder, itemInfo);
            } else {
                // Everything else, such as search-result headers, section titles and "more" rows,
                // only sets text in fillOtherData.
                fillOtherData(holder, itemInfo);
            }

            // Stored after filling so the shared click listener can map the row back to its
            // adapter position.
            holder.postion = position;
        }
    }

    // 填充一个老师条目的信息
    private void fillTeacherData(ViewHolder holder, CourseListItemInfo itemInfo) {
        // The avatar is rounded using half of its layout width, passed through dp2px before being
        // used as the corner radius.
        int roundRadio = holder.teacherImageView.getLayoutParams().width / 2;
        holder.teacherImageView.setRoundPx(PixelUtil.dp2px(roundRadio));
        ImageLoader.getInstance().displayImage(itemInfo.mTeacherCoverUrl, holder.teacherImageView, mImageOptions);
        holder.teacherNameView.setText(itemInfo.mTeacherName);
        holder.teacherInfoView.setText(itemInfo.mTeacherIntroduce);
        // The teacher format string receives the course count and then the student count, in that
        // order.
        String des = String.format(mContext.getString(R.string.teacher_des_format), itemInfo.mTeacherCourseCount, itemInfo.mTeacherStuCount);
        holder.teacherDesVecView.setText(des);
        // The name is set once above and then rewritten with the search keyword highlighted; if
        // there is no keyword in the bundle, null is passed as the keyword.
        MiscUtils.setHighlightTextToTextView(holder.teacherNameView, itemInfo.mTeacherName, getRequestBundle().getString("string_key"), 0xFF23B8FF);
    }

    private void fillFamousData(ViewHolder holder, CourseListItemInfo itemInfo, View convertView) {
        int roundRadio = holder.famousImageView.getLayoutParams().width / 2;
        holder.famousImageView.setRoundPx(PixelUtil.dp2px(roundRadio));
        ImageLoader.getInstance().displayImage(itemInfo.mTeacherCoverUrl, holder.famousImageView, mImageOptions);
        holder.famousNameView.setText(itemInfo.mTeacherName);
        MiscUtils.setHighlightTextToTextView(holder.famousNameView, itemInfo.mTeacherName, getRequestBundle().getString("string_key"), 0xFF23B8FF);
        // Label chips are rebuilt from scratch on every bind: the container is cleared, then one
        // TextView per label is added.
        LinearLayout lay = (LinearLayout) convertView.findViewById(R.id.des_vector);
        // All chips share one layout params object with a 7dp right margin as spacing between
        // them.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, PixelUtil.dp2px(7.0F), 0);
        lay.removeAllViews();
        int screenWidth = DeviceInfo.getScreenWidth(mContext);
        // Running total of measured chip widths, used to stop adding chips once the row would be
        // too wide.
        int length = 0;
        for (String type : itemInfo.mTeacherLabel) {
            TextView textView = new TextView(mContext);
            textView.setPadding(PixelUtil.dp2px(2.0F), PixelUtil.dp2px(0.0F), PixelUtil.dp2px(2.0F), PixelUtil.dp2px(1.0F));
            textView.setTextColor(mContext.getResources().getColor(R.color.courselist_type));
            textView.setBackgroundResource(R.drawable.courselist_type_bg);
            textView.setTextSize(12);
            textView.setText(type);
            textView.setLayoutParams(lp);
            // Measuring with an UNSPECIFIED spec gives each chip its natural text width before it
            // is attached.
            int specSpace = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            textView.measure(specSpace, specSpace);
            length += textView.getMeasuredWidth();
            // Chips stop at the first one that pushes the running width past the screen width
            // minus 110dp. For example, on a 1080px-wide screen where dp2px(110) is 330, the
            // budget is 750px; chips of 300, 300 and 200px sum to 800 at the third, so only two
            // are added. Chip margins are not counted in the total.
            if (length > screenWidth - PixelUtil.dp2px(110.0F)) {
                break;
            }
            lay.addView(textView);
        }
    }

    // 填充一个课程条目的信息
    private void fillCourseData(ViewHolder holder, CourseListItemInfo itemInfo) {
        // Name and cover are refreshed only when the shown name differs from the new one, ignoring
        // case; a recycled row bound to an item with the same name keeps its current name and
        // cover.
        String beforeName = holder.courseName.getText().toString();
        String afterName = itemInfo.mCourseName;
        if (!beforeName.equalsIgnoreCase(afterName)) {
            MiscUtils.setHighlightTextToTextView(holder.courseName, itemInfo.mCourseName,
                    getRequestBundle().getString("string_key"), 0xFF23B8FF);
            // The cover load is skipped while the data manager reports a fetch in progress, so a
            // name change during that time leaves the previous cover in place.
            if (!mDataMgr.isFecthingPB()) {
                loadCoverImage(itemInfo, holder.coverImageView);
            }
        }

        // 把课程包样式恢复为普通课程样式(courseAdapter内部cache viewHolder)
        if (holder.coursePkgCoverContianer != null && holder.coursePkgCoverContianer.getVisibility() == View.VISIBLE) {
            holder.coursePkgCoverContianer.setVisibility(View.GONE);
            holder.coverImageView.setVisibility(View.VISIBLE);
        }

        // A stream state of 2 is treated as live: the animated live badge is shown and the
        // playback icon hidden.
        boolean isLiving = (itemInfo.mStreamState == 2);
        if (isLiving) {
            holder.livingStatusLayout.setVisibility(View.VISIBLE);
            holder.livingImageView.initGif(R.raw.course_living_mark);
            holder.playbackStatusImageView.setVisibility(View.GONE);
        } else {
            // Not live: the playback icon shows for free courses with playback or recorded
            // content, or for paid courses that allow a preview; otherwise both status views are
            // hidden.
            if (itemInfo.isFree() && (itemInfo.hasPlayback() || itemInfo.hasRecorded())) {
                holder.livingStatusLayout.setVisibility(View.GONE);
                holder.playbackStatusImageView.setVisibility(View.VISIBLE);
            } else if (!itemInfo.isFree() && itemInfo.canPreAudit()) {
                holder.livingStatusLayout.setVisibility(View.GONE);
                holder.playbackStatusImageView.setVisibility(View.VISIBLE);
            } else {
                // 正常课程
                holder.livingStatusLayout.setVisibility(View.GONE);
                holder.playbackStatusImageView.setVisibility(View.GONE);
            }
        }

        // 特惠活动
        buildActivityView(holder, itemInfo);

        // 课程标签 新课/热销
        buildCourseLabelView(holder, itemInfo);

        // 价格
        buildCoursePriceView(holder.mCoursePriceLayout, itemInfo);

        // 原价
        buildCourseOrignPriceView(holder.mCoursePriceLayout, itemInfo);

        // 费用均摊
        buildActivitiesMarkView(holder.mCoursePriceLayout, itemInfo);

        // 正在直播
        buildBelowTipsView(isLiving, holder.mCoursePriceLayout, itemInfo);

        // Visible topic tags take a line, so the course name is limited to one line; without tags
        // it may use two.
        int lines = holder.mCourseFilterTagLayout.getVisibility() == View.VISIBLE ? 3 : 2;
        holder.courseName.setLines(lines > 2 ? 1 : 2);
    }

    /**
     * @param holder
     * @param itemInfo
     */
    private void buildActivityView(ViewHolder holder, CourseListItemInfo itemInfo) {
        // Only the first activity's image is shown; an empty or null list hides the badge.
        if (itemInfo.mActivityInfos != null && !itemInfo.mActivityInfos.isEmpty()) {
            holder.activityImageView.setVisibility(View.VISIBLE);
            CourseListItemInfo.ActivityInfo activityInfo = itemInfo.mActivityInfos.get(0);

            ImageLoader.getInstance().displayImage(activityInfo.url, holder.activityImageView, mImageOptions);
        } else {
            // 隐藏
            holder.activityImageView.setVisibility(View.GONE);
        }

    }

    /**
     *  @param parent
     * @param itemInfo
     */
    private void buildCourseOrignPriceView(ViewGroup parent, CourseListItemInfo itemInfo) {
        // The struck-through original price is added only when the item has market info or its
        // discount flag is 1, matching the cases where buildCoursePriceView shows a discounted
        // price.
        if ((itemInfo.mMarketInfos != null && !itemInfo.mMarketInfos.isEmpty())
                || itemInfo.mDiscountFlag == 1) {
            ViewGroup.LayoutParams params = parent.getLayoutParams();
            TextView view = new TextView(mContext);
            view.setTextColor(parent.getContext().getResources().getColor(R.color.courselist_grey));
            view.setTextSize(12);
            view.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            view.setText(itemInfo.getPriceCentString());
            view.setGravity(Gravity.BOTTOM);
            // Margins are built on a copy of the parent's layout params; the left margin spaces
            // this label from the current price.
            ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(params);
            margin.setMargins(parent.getContext().getResources().getDimensionPixelSize(R.dimen.course_mode_item_margin_left),
                    parent.getContext().getResources().getDimensionPixelSize(R.dimen.course_mode_item_margin_2dp),
                    0, 0);
            parent.addView(view, margin);
        }
    }

    /**
     * @param parent
     * @param itemInfo
     */
    private void buildCoursePriceView(ViewGroup parent, CourseListItemInfo itemInfo) {
        // Price text is chosen in priority order: the first market entry's price run through
        // getDiscountPrice, then the item's own discount price when the discount flag is 1, and
        // otherwise the plain price string.
        ViewGroup.LayoutParams params = parent.getLayoutParams();
        TextView view = new TextView(mContext);
        view.setTextColor(parent.getContext().getResources().getColor(R.color.courselist_orange));
        view.setTextSize(14);

        if (itemInfo.mMarketInfos != null && !itemInfo.mMarketInfos.isEmpty()) {
            view.setText(itemInfo.getDiscountPrice(itemInfo.mMarketInfos.get(0).price));
        } else if (itemInfo.mDiscountFlag == 1) {
            view.setText(itemInfo.getDiscountPrice());
        } else {
            view.setText(itemInfo.getPriceCentString());
        }
        // The current price gets zero margins, unlike the labels added after it.
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(params);
        margin.setMargins(0, 0, 0, 0);
        parent.addView(view, margin);
    }

    /**
     * @param parent
     * @param itemInfo
     */
    private void buildActivitiesMarkView(ViewGroup parent, CourseListItemInfo itemInfo) {
        // 费用均摊
        if (itemInfo.mMarketInfos != null && !itemInfo.mMarketInfos.isEmpty()) {
            ViewGroup.LayoutParams params = parent.getLayoutParams();

            int imagePaddingHoriz = mContext.getResources().getDimensionPixelSize(R.dimen.course_mode_item_activities_margin_horizontal);
            int imagePaddingVertical = mContext.getResources().getDimensionPixelSize(R.dimen.course_mode_item_activities_margin_vertical);

            TextView view = new TextView(mContext);
            view.setBackgroundResource(R.drawable.bg_course_activities);
            view.setPadding(imagePaddingHoriz, imagePaddingVertical,
                    imagePaddingHoriz, imagePaddingVertical);
            view.setSingleLine(true);
            view.setTextColor(parent.getContext().getResources().getColor(R.color.courselist_orange));
            view.setTextSize(10);
            view.setText(itemInfo.mMarketInfos.get(0).name);
            ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(params);
            margin.setMargins(parent.getContext().getResources().getDimensionPixelSize(R.dimen.course_mode_item_margin_left),
                    parent.getContext().getResources().getDimensionPixelSize(R.dimen.course_mode_item_margin_1dp),
                    0, 0);
            parent.addView(view, margin);
        }
    }

    /**
     * @param needShow
     * @param parent
     * @param itemInfo
     */
    private void buildBelowTipsView(boolean needShow, ViewGroup parent, CourseListItemInfo itemInfo) {
        String className = null;

        // needShow is the live flag from fillCourseData; package rows always pass false, so they
        // never show the live-audience text.
        if (needShow) {
            // 正在直播
            if (itemInfo.mLiveUserNum > 0) {
                // Counts of 10000 or more are shown in units of 万 using integer division, so 25000
                // becomes 2万 and 9999 stays 9999.
                if (itemInfo.mLiveUserNum >= 10000) {
                    className = itemInfo.mLiveUserNum / 10000 + "万" + MiscUtils.getString(R.string.courselist_classing_tips);
                } else {
                    className = itemInfo.mLiveUserNum + MiscUtils.getString(R.string.courselist_classing_tips);
                }

            } else {
                // Live with no audience count reported: a generic in-class text is shown instead
                // of a number.
                className = MiscUtils.getString(R.string.classing_text);
            }
        } else {
            // 判断需要显示价格 ？报名人数
            String tips = null;
            int num = 0;
            // 有价格，就显示购买人数
            if (itemInfo.mPriceCent > 0) {
                num = itemInfo.mApplyNum;
                tips = MiscUtils.getString(R.string.courselist_signup_buy_tips);
            } else {
                // 近期有人报名，就显示近期报名
                if (itemInfo.mRecentSignNum >= 0) {
                    num = itemInfo.mRecentSignNum;
                    tips = MiscUtils.getString(R.string.courselist_signup_enroll_tips);
                } else {
                    // 否则显示旧版报名人数
                    num = itemInfo.mApplyNum;
                    tips = MiscUtils.getString(R.string.courselist_signup_tips);
                }
            }

            // A zero or negative count produces an empty string, so no tips view is added below.
            // For example num 12345 gives "1万" followed by the tip text, and num 800 gives "800"
            // followed by it.
            if (num > 0) {
                if (num >= 10000 ) {
                    // Locale.CHINESE keeps the %d digits formatted consistently regardless of the
                    // device locale.
                    className = String.format(Locale.CHINESE, "%d万%s", num / 10000, tips);
                } else {
                    className = String.format(Locale.CHINESE, "%d%s", num, tips);
                }
            } else {
                className = "";
            }
        }

        // Only a non-empty tip adds a view, placed after the price labels with the same left
        // margin.
        if (!TextUtils.isEmpty(className)) {
            ViewGroup.LayoutParams params = parent.getLayoutParams();
            TextView view = new TextView(mContext);
            view.setSingleLine(true);
            view.setTextColor(parent.getContext().getResources().getColor(R.color.courselist_grey));
            view.setTextSize(12);
            view.setText(className);
            ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(params);
            margin.setMargins(parent.getContext().getResources().getDimensionPixelSize(R.dimen.course_mode_item_margin_left),
                    parent.getContext().getResources().getDimensionPixelSize(R.dimen.course_mode_item_margin_2dp),
                    0, 0);
            parent.addView(view, margin);
        }
    }

    /**
     * @param holder
     * @param itemInfo
     */
    private void buildCourseLabelView(ViewHolder holder, CourseListItemInfo itemInfo) {
        // Each label becomes a small bordered TextView inside the tag layout; the layout's
        // visibility is what fillCourseData and fillPackageData check when choosing the name's
        // line count.
        if (itemInfo.mLabelInfos != null && !itemInfo.mLabelInfos.isEmpty()) {
            // 话题标签
            holder.mCourseFilterTagLayout.setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams params = holder.mCourseFilterTagLayout.getLayoutParams();

            // One margin object is shared by all tags; only its right margin is set, which
            // separates consecutive tags.
            ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(params);
            int iconMarginRight = mContext.getResources().getDimensionPixelSize(R.dimen.course_mode_item_margin);
            int iconPaddingHoriz = mContext.getResources().getDimensionPixelSize(R.dimen.course_mode_item_padding_horizontal);
            int iconPaddingVertical = mContext.getResources().getDimensionPixelSize(R.dimen.course_mode_item_padding_vertical);
            margin.setMargins(0, 0,
                    iconMarginRight, 0);

            for (int i = 0; i < itemInfo.mLabelInfos.size(); i++) {
                TextView view = new TextView(mContext);
                view.setBackgroundResource(R.drawable.courselist_label_bg);
                view.setText(itemInfo.mLabelInfos.get(i).name);
                // 10sp
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                view.setPadding(iconPaddingHoriz, iconPaddingVertical,
                        iconPaddingHoriz, iconPaddingVertical);
                view.setTextColor(mContext.getResources().getColor(R.color.courselist_grey));
                holder.mCourseFilterTagLayout.addView(view, margin);
            }
        } else {
            holder.mCourseFilterTagLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Releases the data manager; safe to call before setCourseListDataMgr since a null manager is
     * skipped.
     */
    public void unInit() {
        if (mDataMgr != null) {
            mDataMgr.unInit();
        }
    }

    private void loadCoverImage(CourseListItemInfo itemInfo, ImageView ivView) {
        ImageLoader.getInstance().displayImage(itemInfo.mPicUrl, ivView, mImageOptions);
    }

    /**
     * 填充机构列表的信息
     * @param holder
     * @param itemInfo
     */
    private void fillInstitutionData(ViewHolder holder, CourseListItemInfo itemInfo) {
        // As with courses, institution fields are rewritten only when the name differs ignoring
        // case; otherwise the current cover, rate and count are kept.
        String beforeName = holder.institutionName.getText().toString();
        String afterName = itemInfo.mInstitutionName;
        if (!beforeName.equalsIgnoreCase(afterName)) {
            MiscUtils.setHighlightTextToTextView(holder.institutionName, itemInfo.mInstitutionName,
                    getRequestBundle().getString("string_key") , 0xFF23B8FF);

            ImageLoader.getInstance().displayImage(itemInfo.mPicUrl, holder.coverImageView, mImageOptions);
            // Rate text is the label followed by the score and a percent sign, for example the
            // label plus "95%" when mGoodScore is 95.
            holder.averageRate.setText(String.format("%s%d%%", MiscUtils.getString(R.string.averagerate), itemInfo.mGoodScore));
            holder.courseNum.setText(String.format("%d%s", itemInfo.mCourseNum, MiscUtils.getString(R.string.coursenum)));
        }
    }

    /**
     * 填充扩展item信息
     * @param holder
     * @param itemInfo
     */
    private void fillOtherData(ViewHolder holder, CourseListItemInfo itemInfo) {
        if (itemInfo.isSearchResult()) {
            // An empty category name is used when none is set, so the format still receives a
            // string.
            String categoryName = "";
            if (!TextUtils.isEmpty(mCategoryName)) {
                categoryName = mCategoryName;
            }
            String result = String.format(mContext.getString(R.string.search_course_result), categoryName, itemInfo.mSearchCourseCount);
            SpannableStringBuilder spannableString = new SpannableStringBuilder(result);
            //将 ”“ 中的字符串颜色设置为蓝色
            spannableString.setSpan(new ForegroundColorSpan(0xFF23B8FF), 2, 2 + categoryName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.searchResultView.setText(spannableString);
            // The clear-filter button in the result header is always hidden here.
            holder.clearFilterView.setVisibility(View.GONE);
        } else if (itemInfo.isTeacherTitle()) {
            holder.itemsTitelView.setText(mContext.getString(R.string.teacher));
        } else if (itemInfo.isFamousTitle()) {
            holder.itemsTitelView.setText(mContext.getString(R.string.search_famous_chosen));
        } else if (itemInfo.isInstitutionTitle()) {
            holder.itemsTitelView.setText(mContext.getString(R.string.search_institution));
        } else if (itemInfo.isRelatedCourse()) {
            holder.itemsTitelView.setText(mContext.getString(R.string.search_related_course));
        } else if (itemInfo.isMoreTeacher()) {
            holder.moreView.setText(R.string.more_teacher);
        } else if (itemInfo.isMoreInstitution()) {
            holder.moreView.setText(R.string.more_institution);
        }
    }

    /**
     * @param holder
     * @param itemInfo
     */
    private void fillCoursePackageData(ViewHolder holder, CourseListItemInfo itemInfo) {
        // Unlike fillCourseData, only the name is refreshed here; the package cover is loaded by
        // fillPackageData on every bind.
        LogUtils.d(TAG, "coursepackage item=" + itemInfo.toString());
        String beforeName = holder.courseName.getText().toString();
        String afterName = itemInfo.mCourseName;
        if (!beforeName.equalsIgnoreCase(afterName)) {

            MiscUtils.setHighlightTextToTextView(holder.courseName, itemInfo.mCourseName,
                    getRequestBundle().getString("string_key"), 0xFF23B8FF);
        }
    }

    /**
     * @param holder
     * @param itemInfo
     */
    private void fillPackageData(ViewHolder holder, CourseListItemInfo itemInfo) {
        fillCoursePackageData(holder, itemInfo);

        // 确保课程包图片的ViewStub被inflate
        if (holder.coursePkgCoverImageView == null) {
            holder.coursePkgCoverViewStub.inflate();
            // Views are looked up inside the cover container because the inflated stub content
            // replaces the stub within it.
            holder.coursePkgCoverImageView = (ImageView) holder.coverContainer.findViewById(R.id.course_pkg_cover_image);
            holder.coursePkgCoverContianer = holder.coverContainer.findViewById(R.id.course_pkg_image_view_container);
        }

        // 处理课程介绍部分
        holder.coursePkgCoverContianer.setVisibility(View.VISIBLE);
        holder.coverImageView.setVisibility(View.GONE);
        ImageLoader.getInstance().displayImage(itemInfo.mPicUrl, holder.coursePkgCoverImageView, mImageOptions);
        // Packages never show the live or playback status indicators.
        holder.livingStatusLayout.setVisibility(View.GONE);
        holder.playbackStatusImageView.setVisibility(View.GONE);

        // 特惠活动
        buildActivityView(holder, itemInfo);

        // 课程标签 新课/热销
        buildCourseLabelView(holder, itemInfo);

        // 价格
        buildCoursePriceView(holder.mCoursePriceLayout, itemInfo);

        // 原价
        buildCourseOrignPriceView(holder.mCoursePriceLayout, itemInfo);

        // 礼包标签
        buildPackageMarkView(holder.mCoursePriceLayout, itemInfo);

        // 费用均摊
        buildActivitiesMarkView(holder.mCoursePriceLayout, itemInfo);

        // 购买数
        buildBelowTipsView(false, holder.mCoursePriceLayout, itemInfo);

        // Same rule as for courses: one name line when topic tags are visible, two otherwise.
        int lines = holder.mCourseFilterTagLayout.getVisibility() == View.VISIBLE ? 3 : 2;
        holder.courseName.setLines(lines > 2 ? 1 : 2);
    }

    /**
     * Adds a package label built from a format string filled with the item's term count; it is
     * added after the original-price label and before the market badge.
     */
    private void buildPackageMarkView(ViewGroup parent, CourseListItemInfo itemInfo) {
        ViewGroup.LayoutParams layout = parent.getLayoutParams();

        int imagePaddingLeft = mContext.getResources().getDimensionPixelSize(R.dimen.course_mode_item_package_padding_left);
        int imagePaddingTop  = mContext.getResources().getDimensionPixelSize(R.dimen.course_mode_item_package_padding_top);

        TextView view = new TextView(mContext);
        view.setBackgroundResource(R.drawable.courselist_package_courses_label2);
        view.setGravity(Gravity.CENTER);
        view.setPadding(imagePaddingLeft, imagePaddingTop,
                0, 0);
        view.setSingleLine(true);
        view.setTextColor(parent.getContext().getResources().getColor(R.color.courselist_orange));
        view.setTextSize(10);
        String label = String.format(mContext.getString(R.string.courselist_package_label), itemInfo.mTermNum);
        view.setText(label);
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(layout);
        margin.setMargins(parent.getContext().getResources().getDimensionPixelSize(R.dimen.course_mode_item_margin_left),
                parent.getContext().getResources().getDimensionPixelSize(R.dimen.course_mode_item_margin_3dp),
                0, 0);
        parent.addView(view, margin);
    }

    /**
     * Binds the filter bar's data and tag listener; holder.filter is only set for rows created as
     * Filter type.
     */
    private void fillFilterData(ViewHolder holder, CourseListItemInfo itemInfo) {
        holder.filter.setData(itemInfo.mFilterData);
        holder.filter.setOnTagSelectedListener(mTagSelectedListener);
    }

    private void fillTopFilterData(ViewHolder holder, CourseListItemInfo itemInfo) {
        // The top filter receives both the item and the data manager.
        holder.topFilter.setData(itemInfo, mDataMgr);
        holder.topFilter.setOnTagSelectedListener(mTopTagSelectedListener);
    }

    @Override
    public int getCount() {
        // Zero rows when no data manager is set or it holds no items; in that case the header
        // logic below is skipped.
        if (mDataMgr == null) {
            return 0;
        }
        if (mDataMgr.getItemCount() == 0) {
            return 0;
        }

        // The header is shown whenever filter labels are set. With no filter labels it is shown
        // only for a category browse: no keyword, a non-empty category name, and a category that
        // is neither of the two "all" names.
        boolean needShowResult = true;
        if (mFilterLabelList == null || mFilterLabelList.isEmpty()) {
            if (TextUtils.isEmpty(mDataMgr.getKeyWord()) && !TextUtils.isEmpty(mCategoryName) &&
                    !MiscUtils.getString(R.string.alltype).equals(mCategoryName)
                    && !MiscUtils.getString(R.string.allcourse).equals(mCategoryName)) {
                needShowResult = true;
            } else {
                needShowResult = false;
            }
        }

        // getCount keeps the list's first row in sync with the header decision. For example, with
        // no filters, no keyword and a specific category, a first row that is not a SearchResult
        // gets one prepended, so 20 items become 21; with a keyword set, an existing header row is
        // removed instead.
        CourseListItemInfo temp = mDataMgr.getItemInfo(0);
        // 一些特殊情况下的处理
        if (!needShowResult && temp.isSearchResult()) {
            mDataMgr.removeItemInfo(0);
        } else if (needShowResult && !temp.isSearchResult()) {
            // The new list is built with the header first followed by the current items, and
            // replaces the manager's list so later getItemInfo calls see the shifted positions.
            ArrayList<CourseListItemInfo> infos = new ArrayList<CourseListItemInfo>();
            infos.add(new CourseListItemInfo(CourseListItemInfo.ListItemInfoType.SearchResult,
                    mDataMgr.getSearchCourseCount()));
            infos.addAll(mDataMgr.getItemList());
            mDataMgr.setItemList(infos);
        }

        // The count is read after any insertion or removal above, so it matches the list getView
        // will index.
        return mDataMgr.getItemCount();
    }

    /**
     * Returns the total number of matching courses reported by the data manager, not the number of
     * rows in the list.
     */
    public int getCourseCount() {
        if (mDataMgr == null) {
            return 0;
        }
        if (mDataMgr.getItemCount() == 0) {
            return 0;
        }
        return mDataMgr.getSearchCourseCount();
    }

    @Override
    public Object getItem(int position) {
        return mDataMgr != null ? mDataMgr.getItemInfo(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so they change whenever the header row is inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The data manager must be set here; unlike getCount and getItem, this call does not check
        // it for null.
        CourseListItemInfo itemInfo = mDataMgr.getItemInfo(position);
        if (itemInfo == null) {
            return null;
        }

        View editingView = null;
        // buildConvertView reuses or creates the row and its holder; fillData then binds the item
        // and records the position for clicks.
        Pair<View, Object> pair = buildConvertView(convertView, itemInfo);
        editingView = pair.first;
        fillData((ViewHolder) pair.second, itemInfo, editingView, position);

        // The load listener is told after every bind, including binds of recycled rows.
        if (mLoadItemDataListener != null) {
            // 通知外部填充数据已完成
            mLoadItemDataListener.onLoaded(itemInfo);
        }

        return editingView;
    }

    public void setCategoryName(String categoryName) {
        mCategoryName = categoryName;
    }

    public void setCourseListDataMgr(CourseListDataMgr dataMgr) {
        mDataMgr = dataMgr;
    }

    public void setAdapterDataListener(CommonCourseListView.IAdapterDataListener listener) {
        mListener = listener;
    }

    public void setFilterLabelStringList(List<String> listFilterLabel) {
        mFilterLabelList = listFilterLabel;

    }

    public void setFilterTagSelectedListener(Filter.OnTagSelectedListener listener) {
        mTagSelectedListener = listener;
    }

    public void setTopTagSelectedListener(TopFilter.OnTagSelectedListener listener) {
        mTopTagSelectedListener = listener;
    }

    public void setLoadItemDataListener(OnLoadItemDataListener listener) {
        mLoadItemDataListener = listener;
    }

    public void setOnEnterCourseListener(OnEnterCourseListener onEnterCourseListener) {
        mOnEnterCourseListener = onEnterCourseListener;
    }

    public void setFilterClearListener(View.OnClickListener listener) {
        mFilterClearListener = listener;
    }

    /**
     * Without a listener an empty Bundle is returned, so lookups such as getString("string_key")
     * yield null rather than failing.
     */
    public Bundle getRequestBundle() {
        if (mCourseListAdapterListener != null) {
            return mCourseListAdapterListener.getRequetBundle();
        }
        return new Bundle();
    }

    public void setCourseListAdapterListener (ICourseListAdapterListener listener ) {
        mCourseListAdapterListener = listener;
    }

    public interface OnLoadItemDataListener {
        void onLoaded(CourseListItemInfo itemInfo);
    }

    /**
     * Supplies the request bundle whose "string_key" value is used as the keyword to highlight and
     * passed to the "more" pages.
     */
    public interface ICourseListAdapterListener {
        /**
         *  获取当前 courseList 对应的 request bundle
         * @return
         */
        Bundle getRequetBundle();
    }

    /**
     * position is the item's course position, and isPackage is true only for package rows.
     */
    public interface OnEnterCourseListener {
       void onEnter(int position, String courseId, boolean isPackage);
    }

    /**
     * Holds the widget references for one row, cached in the row's tag; fields not present in the
     * row's layout stay null.
     */
    class ViewHolder {
        /**
         * Type this holder was built for, compared by isItemTypeEqual when a recycled row is
         * offered.
         */
        CourseListItemInfo.ListItemInfoType itemType;

        TextView institutionName;
        ImageView activityImageView;
        TextView courseName;
        ImageView coverImageView;
        CourseCustomTagLayout mCoursePriceLayout;
        CourseCustomTagLayout mCourseFilterTagLayout;
        View livingStatusLayout;
        GifImageViewExt livingImageView;// 课程状态的"直播中"图片
        ImageView playbackStatusImageView;// 课程状态的回看图标的ImageView
        /**
         * These package-cover fields start null and are set the first time fillPackageData
         * inflates the stub.
         */
        ImageView coursePkgCoverImageView;
        ViewStub coursePkgCoverViewStub;
        /**
         * Checked by fillCourseData to undo the package cover when this holder shows a course.
         */
        View coursePkgCoverContianer;
        View coverContainer;

        // 评分
        TextView averageRate;
        TextView courseNum;

        // 用于作业、问答等标识控件
        TextView courseExercise;
        TextView courseMaterial;
        TextView coursePlayback;
        TextView courseQuestion;

        // little filter
        Filter filter;

        // top filter
        TopFilter topFilter;

        /** 搜索结果控件 **/
        TextView searchResultView;

        /** 清除筛选控件 **/
        ImageView clearFilterView;

        TextView moreView;

        // 条目title
        TextView itemsTitelView;

        // 老师名称
        TextView teacherNameView;

        // 老师信息
        TextView teacherInfoView;

        // 老师头像
        RoundImageView teacherImageView;

        // 名师名称
        TextView famousNameView;

        // 名师头像
        RoundImageView famousImageView;

        TextView teacherDesVecView;

        // position
        int postion;

    }

    /**
     * One shared option set: the same default cover for loading, empty URI and failure; memory and
     * disk caching; RGB_565 bitmaps, which use two bytes per pixel; and a rounded displayer with a
     * 2dp radius and a 300 ms fade-in.
     */
    private void initImageDownloadOpts() {
        mImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.auto_fit_default_cover)
                .showImageForEmptyUri(R.drawable.auto_fit_default_cover)
                .showImageOnFail(R.drawable.auto_fit_default_cover)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .considerExifParams(false)
                .displayer(new RoundedFadeInBitmapDisplayer(PixelUtil.dp2px(2.0F), 300, true, true, false))
                .build();
    }
}
