/*
 * Turns the server's course list into a flat list of display rows for a RecyclerView and binds
 * each row to one of three layouts. The constructor runs parseOriginalList once. That builds
 * mParseListBean with a date header before the first course and before each course whose day
 * differs from the previous one, course rows that copy begin time, end time and name, and an
 * end-of-course row in the cases it checks. getItemCount, getItemViewType and onBindViewHolder all
 * read that parsed list. Expiry and today checks compare stored second-resolution numeric strings,
 * parsed with Long.parseLong, against curTime10d.
 */
package com.tencent.edutea.institutional.lecturelist;

import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TaskListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final String TAG = "TaskListAdapter";
    /**
     * Row kinds, stored as each parsed bean's verify value and returned unchanged as view types;
     * parseOriginalList only ever assigns these three.
     */
    private final int TASK_ITEM_DATE = -1;
    private final int TASK_ITEM_NORMAL = 1;
    private final int TASK_ITEM_OVER = 2;
    private List<TaskListBean> mListBeans;//服务器返回的列表
    /**
     * Display rows derived from mListBeans. They are filled only once, from the constructor, so
     * later changes to the server list do not show up here.
     */
    private List<TaskListParseBean> mParseListBean = new ArrayList<>();
    /**
     * Current time in seconds, read once when the adapter is built. Every expiry and today check
     * compares against this value, so an adapter kept across midnight or past a course's end keeps
     * its first judgment.
     */
    private long curTime10d = System.currentTimeMillis() / 1000;//获取当前系统时间精确到s

    public TaskListAdapter(List<TaskListBean> bean) {
        mListBeans = bean;
        parseOriginalList();
    }

    @Override
    public int getItemCount() {
        return getTaskListInfoCount();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if( mParseListBean == null ) {
            EduLog.e(TAG, "mParseListBean is null");
            return;
        }
            if (holder instanceof ViewHolderDate) {
                ViewHolderDate date = (ViewHolderDate) holder;
                // A date row has no time of its own. parseOriginalList always places a course row
                // right after each date row, so position + 1 supplies that day's begin time.
                date.tvTaskDateDivide.setVisibility(isTaskDateDivideVisible(position));
                date.tvTaskDate.setText(getDateString(position + 1));
            } else if (holder instanceof ViewHolderNormal) {
                ViewHolderNormal normal = (ViewHolderNormal) holder;
                normal.tvTaskInfoDuration.setText(getTaskInfoDuration(position));
                // isTaskOver gives View.VISIBLE once the course's end time is before curTime10d.
                // The same result dims the name, using the normal color with an 0x85 alpha prefix,
                // and shows the state label.
                if (isTaskOver(position) == View.VISIBLE) {
                    normal.tvTaskInfoName.setTextColor(Color.parseColor("#8503101B"));
                } else {
                    normal.tvTaskInfoName.setTextColor(Color.parseColor("#03101B"));
                }
                normal.tvTaskInfoName.setText(getTaskInfoName(position));
                normal.tvTaskInfoState.setVisibility(isTaskOver(position));
            } else if (holder instanceof ViewHolderOver) {
                // Nothing is set on the end-of-course row, so it shows its layout's own content.
                ViewHolderOver over = (ViewHolderOver) holder;
            }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so each parsed row's verify value picks one of the
        // three layouts inflated here.
        if (viewType == TASK_ITEM_DATE) {
            return new ViewHolderDate(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_institutional_taskdate, parent, false));
        }else if (viewType == TASK_ITEM_NORMAL) {
            return new ViewHolderNormal(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_institutional_taskinfo, parent, false));
        }else if (viewType == TASK_ITEM_OVER){
            return new ViewHolderOver(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_institutional_tasklist_over, parent, false));
        }
        return  null;

    }

    /**
     * 日期处理，返回 今天 或 几月几日
     */
    private String getDateString(int position) {
        if (mParseListBean == null || position < 0 || position >= mParseListBean.size()) {
            return null;
        }
        String date = mParseListBean.get(position).getBeginTime();

        Calendar mCalendar = Calendar.getInstance();
        // Stored times are seconds and are multiplied by 1000 for Calendar; a non-numeric string
        // makes Long.parseLong throw NumberFormatException.
        mCalendar.setTimeInMillis(Long.parseLong( date ) * 1000);
        // Calendar.MONTH counts from zero, hence the +1: a begin time on the fifth of March gives
        // 3月5日, while any begin time on the same calendar day as curTime10d gives 今天 instead.
        int month = mCalendar.get(Calendar.MONTH) + 1;
        int day = mCalendar.get(Calendar.DATE);
        if (isToday( date ) ) {
            return "今天";
        } else {
            return month + "月" + day + "日";
        }
    }

    /**
     * 时间处理，返回 开始时间 - 结束时间
     */
    private String getTaskInfoDuration(int position) {
        if (mParseListBean == null || position < 0 || position >= mParseListBean.size()) {
            return null;
        }
        String begin = mParseListBean.get(position).getBeginTime();
        String end = mParseListBean.get(position).getEndTime();

        //传进来的秒需要×1000来换算毫秒 showTime精确到分
        String showDate = "";
        Calendar mCalendar = Calendar.getInstance();

        // Both ends are formatted as two-digit 24-hour hour and minute in the default time zone,
        // so a course from 9:05 to 10:30 shows as 09:05 - 10:30. The date part is dropped, so a
        // course ending the next day still shows only clock times.
        mCalendar.setTimeInMillis(Long.parseLong(begin) * 1000);
        String showTime1 = String.format("%02d", mCalendar.get( Calendar.HOUR_OF_DAY)) + ":" + String.format("%02d", mCalendar.get(Calendar.MINUTE));
        mCalendar.setTimeInMillis(Long.parseLong(end) * 1000);
        String showTime2 = String.format("%02d", mCalendar.get( Calendar.HOUR_OF_DAY)) + ":" + String.format("%02d", mCalendar.get(Calendar.MINUTE));
        showDate = showTime1 +" - "+ showTime2;
        return showDate;
    }

    /**
     * 标题显示处理，显示课程名称
      */
    private String getTaskInfoName(int position) {
        if (mParseListBean == null) {
            return null;
        }
        if (position < 0) {
            return null;
        }
        if (position < mParseListBean.size()) {
            // Names are parsed as HTML and turned back into a plain string, so entities are
            // resolved and styling is dropped before display.
            String name = Html.fromHtml(mParseListBean.get(position).getTaskName() ).toString();
            return name;
        } else {
            return null;
        }
    }
 /**
  * * 返回Item的数量
  *
  */
    private int getTaskListInfoCount() {
        // Counts parsed rows, not server entries, so date headers and the end-of-course row are
        // included.
        return mParseListBean.size();
    }

    /**
     * Holds a date header's label and the divider line drawn above it.
     */
    class ViewHolderDate extends RecyclerView.ViewHolder { //日期显示
        TextView tvTaskDate;
        View tvTaskDateDivide;
        public ViewHolderDate(View view) {
            super(view);
            tvTaskDateDivide = view.findViewById(R.id.tv_taskdate_divide);
            tvTaskDate = view.findViewById(R.id.tv_taskdate);
        }
    }

    class ViewHolderNormal extends RecyclerView.ViewHolder {//课程列表默认显示
        TextView tvTaskInfoName;//课程名称
        TextView tvTaskInfoDuration;//课程时间
        TextView tvTaskInfoState; //课程状态
        public ViewHolderNormal(View view) {
            super(view);
            tvTaskInfoDuration = view.findViewById(R.id.tv_task_info_duration);
            tvTaskInfoName = view.findViewById(R.id.tv_task_info_name);
            tvTaskInfoState = view.findViewById(R.id.tv_task_info_state);
        }
    }
    //显示已经结课
    class ViewHolderOver extends RecyclerView.ViewHolder {
        ImageView ivOverIcon;
        TextView tvOverInfo;
        public ViewHolderOver(View view) {
            super(view);
            ivOverIcon = view.findViewById(R.id.iv_institutional_over_icon);
            tvOverInfo = view.findViewById(R.id.tv_institutional_over_info);
        }
    }




    /**
     *判断显示时间线
     */
    private int isTaskDateDivideVisible(int position) {
        if (mParseListBean == null || position < 0 || position >= mParseListBean.size()) {
            return View.INVISIBLE;
        }
        TaskListParseBean taskListParseBean = mParseListBean.get(position);
        // Only date rows can show the divider, and the one flagged first never does, so the line
        // appears between days but not above the top header.
        if (taskListParseBean.getVerify() == TASK_ITEM_DATE) {
            if (taskListParseBean.isFirstDate()) {
                return View.INVISIBLE;
            } else {
                return View.VISIBLE;
            }
        } else {
            return View.INVISIBLE;
        }
    }

    /**
     * 判断是否失效
     */
    private int isTaskOver(int position) {
        if (mParseListBean == null || position < 0 || position >= mParseListBean.size()) {
            return View.INVISIBLE;
        }
        // The test is strictly greater-than: a course whose end equals curTime10d is not yet
        // treated as over.
        long endTime = Long.parseLong( mParseListBean.get(position).getEndTime() );

        if (curTime10d > endTime) {
            return View.VISIBLE; //时间失效，状态界面更新为 可见，只需要处理临时数组上的状态即可
        } else {
            return View.INVISIBLE;
        }
    }

    /**
     * Same expiry test as isTaskOver, but it indexes mListBeans, whose positions differ from the
     * parsed rows because of inserted headers. parseOriginalList calls it only for the last server
     * entry.
     */
    private boolean isTaskOverB(int position) { //将服务器上的数组时间同当前时间进行比对，便于底层显示是否结课标签
        if ( mListBeans == null || position < 0 || position >= mListBeans.size()) {
            return false;
        }
        long endTime = Long.parseLong( mListBeans.get(position).getEndTime() );
        if (curTime10d > endTime) {
            return true; //时间失效
        } else {
            return false;
        }
    }


    /**
     *判断是否是今天：直接用时间格式比对
     */
    private boolean isToday(String date) {

        // Formats both instants to a day-only string in the default time zone and compares the
        // text, so any two times on the same calendar day match whatever the hour.
        SimpleDateFormat df= new SimpleDateFormat("yyyy--MM--dd");
        //接口返回的时间
        String day = df.format(Long.parseLong( date ) * 1000);
        //当前时间
        String today = df.format(curTime10d * 1000);
        if (day.equals(today)) return true;
        else return false;
    }

    /**
     * 数据处理 数据迁移到可执行模板
     * 显示用的数据结构便于显示时直接使用；List<TaskListParseBean>
     */
    private void parseOriginalList() {
        if( mListBeans == null )
        {
            return;
        }
        // An empty server list becomes a single end-of-course row. A null list leaves the parsed
        // list empty and the count zero.
        if (mListBeans.size() == 0 ) { //服务器返回的是空列表，返回结课提示
            TaskListParseBean bean2 = new TaskListParseBean();
            bean2.setVerify(TASK_ITEM_OVER);
            mParseListBean.add(bean2);
        } else {
            // A non-empty list always starts with a header flagged as first, followed by the first
            // course. For that reason the loop below starts at index 1.
            TaskListParseBean bean = new TaskListParseBean(); //新建一个列表 添加判定设置为第一个日期，最上方显示，
            bean.setFirstDate(true);
            bean.setVerify(TASK_ITEM_DATE);
            mParseListBean.add(bean);

            {
                TaskListParseBean bean1 = new TaskListParseBean(); //第一条课程
                bean1.setVerify(TASK_ITEM_NORMAL);
                bean1.setBeginTime( mListBeans.get(0).getBeginTime() );
                bean1.setEndTime( mListBeans.get(0).getEndTime() );
                bean1.setTaskName( mListBeans.get(0).getTaskName() );
                mParseListBean.add(bean1);
            }

            if( mListBeans.size() > 1 ) {
                // Stays true only while every later course falls on the first course's day; the
                // first day change clears it for good.
                boolean needAddOverBean = true; //当判定为true时来判定是否需要添加 “已结课”标签
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy--MM--dd"); //按日期比较
                // dateDivide holds the day of the previous course, so a header is inserted at each
                // change from the course before, not only at days never seen.
                String dateDivide = formatter.format(Long.parseLong( mListBeans.get(0).getBeginTime() ) * 1000); //。 便于后面使用

                for (int i = 1; i < mListBeans.size(); i++) {//结合时间，我们从1开始算。因为刚刚我们已经处理了0的数据
                    TaskListParseBean bean2 = new TaskListParseBean(); //新建一个列表
                    String date = formatter.format(Long.parseLong( mListBeans.get(i).getBeginTime() ) * 1000); //服务器的时间设置好 ,为了方便对比
                    // Example: courses on days A, A, B give header, A1, A2, header, B1, which is
                    // five rows and no end-of-course row. Courses A, A, A with the last one ended
                    // give header, A1, A2, A3, end-of-course.
                    if (!dateDivide.equals( date )) {
                        needAddOverBean = false;
                        bean2.setVerify(TASK_ITEM_DATE); //日期变化，插入时间线
                        mParseListBean.add( bean2 );

                        TaskListParseBean other = new TaskListParseBean(); //时间线后面的课程条目
                        other.setVerify( TASK_ITEM_NORMAL );
                        other.setBeginTime( mListBeans.get(i).getBeginTime() );
                        other.setEndTime( mListBeans.get(i).getEndTime() );
                        other.setTaskName( mListBeans.get(i).getTaskName() );
                        mParseListBean.add( other ); //新item类型设置为相同结构的内部条目

                        dateDivide = date;
                    } else {
                        bean2.setVerify( TASK_ITEM_NORMAL ); //同一天，直接添加课程条目
                        bean2.setBeginTime( mListBeans.get(i).getBeginTime() );
                        bean2.setEndTime( mListBeans.get(i).getEndTime() );
                        bean2.setTaskName( mListBeans.get(i).getTaskName() );
                        mParseListBean.add( bean2 );
                    }
                }

                // The end-of-course row is added only when all courses share one day and the last
                // server entry has ended.
                if (needAddOverBean && isTaskOverB(mListBeans.size()-1)) { //最下方添加一个显示结课的标签
                    TaskListParseBean bean3 = new TaskListParseBean();
                    bean3.setVerify(TASK_ITEM_OVER);
                    mParseListBean.add(bean3);
                }
            } else if (isTaskOverB(mListBeans.size()-1)) { //列表只有一条数据的时候
                TaskListParseBean bean2 = new TaskListParseBean();
                bean2.setVerify(TASK_ITEM_OVER);
                mParseListBean.add(bean2);
            }

        }
    }

    @Override
    public int getItemViewType(int position) {
        // position must be within mParseListBean, or get throws IndexOutOfBoundsException. 0 is
        // returned for any other verify value, and parseOriginalList assigns only the three kinds.
        if( mParseListBean.get(position).getVerify() == TASK_ITEM_DATE )//日期类型的item
        {
            return TASK_ITEM_DATE;
        }
        else if ( mParseListBean.get(position).getVerify() == TASK_ITEM_NORMAL ) //课程条目
        {
            return TASK_ITEM_NORMAL;
        }
        else if (mParseListBean.get(position).getVerify() == TASK_ITEM_OVER) //最底部如果是 课程全部结束的情况走这
        {
            return TASK_ITEM_OVER;
        }
        return 0;
    }
}
