/*
 * Lets the user browse writable directories on one or two storage roots and choose the
 * offline-download folder. onCreate collects the roots: the external directory and, when present,
 * a second SD card, each labelled with its free space. UpdateListView then lists subdirectories of
 * the current download path. Tapping a row moves into it after a write probe, and the device
 * button opens a popup of roots. currentDir is the shared state. When it is null, the root list is
 * shown. It also sets the OK button's dimming, the device label and the slide direction of row
 * animations. Confirming appends "/Edu", creates that folder and saves it through SettingUtil.
 */
package com.tencent.edu.module.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.edu.common.utils.FileUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.activity.CommonActionBarActivity;
import com.tencent.edu.commonview.activity.OnlyBackActionBar;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edutea.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DirSelecterActivity extends CommonActionBarActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dir_selecter_activity);
        // This must run before the first UpdateListView call, because it creates okButton. Until
        // then, UpdateOKButtonState returns early.
        initTitleBar();

        currentDirTextView = (TextView) findViewById(R.id.currentPath);
        listView = (ListView) findViewById(R.id.listView);
        devButton = (Button) findViewById(R.id.device_btn);

        initSwitchDevBtn(devButton);

        listView.setDividerHeight(0);
        listViewAdatper = new SdcardFileAdapter(this);
        listView.setAdapter(listViewAdatper);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListViewItem item = listViewAdatper.getData(position);
                // The ".." row at a root has a null fullPath, so tapping it does nothing. Every
                // other row must pass the write probe before the list moves there.
                if (null != item && null != item.fullPath) {
                    if (!testWriteable(item.fullPath)) {
                        Tips.showToast("系统限制, 该存储设备无法更改目录");
                        return;
                    }
                    UpdateListView(item.fullPath);
                }
            }
        });

        String rootDir = FileUtils.getExternalDirectoryPath();

        // rootDir and rootDirName are filled in step, so one index names the same device in the
        // list, the device label and the popup. Index 0 is always the primary external root.
        DirSelecterActivity.this.rootDir.add(rootDir);
        DirSelecterActivity.this.rootDirName.add("设备1 (可用空间:" + StringUtil.getFileSizeString(FileUtils.getDevRemainingSize(rootDir)) + ")");

        rootDir = FileUtils.getSecondSDCardRootPath();
        if (!TextUtils.isEmpty(rootDir)) {
            File f = new File(rootDir);
            // The second root is created if missing before it is offered. The result of mkdirs is
            // not checked.
            f.mkdirs();

            DirSelecterActivity.this.rootDir.add(rootDir);
            DirSelecterActivity.this.rootDirName.add("设备2 (可用空间:" + StringUtil.getFileSizeString(FileUtils.getDevRemainingSize(rootDir)) + ")");
        }

        // The list opens at the stored download path. A null path would show the storage root list
        // instead.
        UpdateListView(CourseDownloadManager.getInstance().getCurrentStoragePath());
    }

    /**
     * Rebuilds the rows for url, or lists the storage roots when url is null. The slide direction
     * compares path lengths. Going from /a/b/c to /a/b (shorter) gives 1, so rows enter from the
     * left. Going deeper gives 2, so rows enter from the right. A null target gives 1. The first
     * call, made while currentDir is still null, gives 2.
     */
    private void UpdateListView(String url) {
        listViewAdatper.clear();

        if (null != currentDir) {
            if (null != url) {
                showAnimateDirection = currentDir.length() > url.length() ? 1 : 2;
            } else {
                showAnimateDirection = 1;
            }
        } else {
            showAnimateDirection = 2;
        }

        // The direction is reset after 50 ms, so only rows drawn right after this rebuild slide
        // in. Rows recycled while scrolling later appear without the animation.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                showAnimateDirection = 0;
            }
        }, 50);

        // currentDir is assigned before UpdateOKButtonState, because the button's opacity reads
        // it.
        currentDir = url;
        UpdateOKButtonState();

        if (null != url) {
            {
                // This finds the first root that prefixes the path. If none matches, i ends equal
                // to the list size, and the device label and path text keep their previous values.
                int i = 0;
                for (String root : rootDir) {
                    if (currentDir.startsWith(root)) {
                        break;
                    }
                    i++;
                }

                if (i < rootDir.size()) {
                    devButton.setText("设备" + (i + 1));
                    // The root prefix is stripped for display. For example, root
                    // /storage/emulated/0 with currentDir /storage/emulated/0/Movies shows
                    // "/Movies".
                    currentDirTextView.setText(currentDir.substring(rootDir.get(i).length()));
                }
            }
            File file = new File(url);
            File[] files = file.listFiles();
            String parent;
            // At a root the parent is null, which makes the ".." row inert instead of leaving the
            // device's directory tree.
            if (!isPathRootPath(url)) {
                parent = file.getParent();
            } else {
                parent = null;
            }

            // The ".." row is always added first, at position 0.
            ListViewItem parentItem = new ListViewItem();
            parentItem.fullPath = parent;
            parentItem.fileName = ".. (返回上级目录)";
            parentItem.icon = R.drawable.document_folder;
            listViewAdatper.add(parentItem);

            // listFiles returns null when the path is not a readable directory, leaving only the
            // ".." row.
            if (null != files) {
                for (File f : files) {
                    // Plain files and hidden entries are skipped, so only visible directories are
                    // listed.
                    if (!f.isDirectory() || f.isHidden())
                        continue;
                    ListViewItem item = new ListViewItem();
                    item.fullPath = f.getAbsolutePath();
                    item.fileName = f.getName();
                    item.icon = f.isDirectory() ? R.drawable.document_folder : R.drawable.document_file;
                    listViewAdatper.add(item);
                }
            }
        } else {
            // With no current directory, each root appears as a row with its free-space label,
            // matched by index.
            currentDirTextView.setText(" 选择存储设备");

            int i = 0;
            for (String dir : rootDir) {
                ListViewItem item = new ListViewItem();
                item.fullPath = dir;
                item.fileName = rootDirName.get(i);
                item.icon = R.drawable.document_folder;
                listViewAdatper.add(item);
                ++i;
            }
        }

        listViewAdatper.notifyDataSetChanged();
    }

    /**
     * Dims the OK button to half opacity while no directory is selected. The button still receives
     * clicks in that state.
     */
    private void UpdateOKButtonState() {
        if (null == okButton) {
            return;
        }

        okButton.setAlpha(null == currentDir ? 0.5f : 1.0f);
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, DirSelecterActivity.class);
        context.startActivity(intent);
    }

    /**
     * rootDir and rootDirName are parallel lists: rootDir holds the root paths and rootDirName
     * holds their display labels.
     */
    List<String> rootDir = new ArrayList<String>();
    List<String> rootDirName = new ArrayList<String>();
    /**
     * showAnimateDirection means 0 for no animation, 1 for rows entering from the left and 2 for
     * rows entering from the right. getView reads it when it binds each row.
     */
    int showAnimateDirection = 0;

    ListView listView;
    private String currentDir;
    private TextView currentDirTextView;
    private Button okButton;
    private Button devButton;
    /**
     * The popup is kept in a field so that a tap on one of its entries can dismiss it.
     */
    private PopupWindow popupWin;
    private SdcardFileAdapter listViewAdatper;

    /**
     * Used to build the app's own folder under a root when the user switches devices.
     */
    public static String PACKAGE_NAME = "com.tencent.edutea";

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Moves up one level. It returns false when no directory is selected, when there is no
     * distinct parent, or when the parent fails the write probe. From a root it shows the root
     * list, not the root's parent.
     */
    private boolean backToParentDir() {
        if (null == currentDir) {
            return false;
        }

        File file = new File(currentDir);
        String parent = file.getParent();
        if (null != parent && !TextUtils.equals(parent, currentDir)) {
            if (!testWriteable(parent)) {
                Tips.showToast("系统限制, 该存储设备无法更改目录");
                return false;
            }
            if (isPathRootPath(currentDir)) {
                UpdateListView(null);
            } else {
                UpdateListView(parent);
            }
            return true;
        }

        return false;
    }

    /**
     * Only an exact string match counts as a root, so a path that differs only by a trailing slash
     * is not treated as one.
     */
    private boolean isPathRootPath(String path) {
        if (null == path) {
            return false;
        }

        for (String root : rootDir) {
            if (TextUtils.equals(root, path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The popup is rebuilt on every tap, with one entry per root. It does nothing while the root
     * list is shown, because currentDir is null then.
     */
    private void initSwitchDevBtn(final Button devButton) {
        devButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == currentDir) {
                    return;
                }

                LinearLayout ll = new LinearLayout(DirSelecterActivity.this);
                ll.setOrientation(LinearLayout.VERTICAL);
                int index = 0;
                for (String name : rootDirName) {
                    TextView tx = new TextView(DirSelecterActivity.this);
                    tx.setTextColor(0xFFFFFFFF);
                    tx.setSingleLine();
                    // The entry for the device that holds currentDir is drawn in partly
                    // transparent white.
                    if (currentDir.startsWith(rootDir.get(index))) {
                        tx.setText(name);
                        tx.setTextColor(0xAAFFFFFF);
                    } else {
                        tx.setText(name);
                    }
                    ll.addView(tx);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    int m = PixelUtil.dp2px(10f);
                    lp.setMargins(m * 2, m, m * 2, m);
                    tx.setLayoutParams(lp);
                    // The loop index is copied into a final variable so that each click listener
                    // keeps its own root.
                    final int capturedIndex = index;
                    tx.setOnClickListener(new View.OnClickListener() {
                        int itemIndex = capturedIndex;

                        @Override
                        public void onClick(View v) {
                            if (!currentDir.startsWith(rootDir.get(itemIndex))) {
                                // Switching devices jumps to the app's folder under the new root,
                                // <root>/Android/data/com.tencent.edutea, not to the root itself.
                                UpdateListView(rootDir.get(itemIndex) + "/Android/data/" + PACKAGE_NAME);
                                popupWin.dismiss();
                                popupWin = null;
                            } else {
                                Tips.showToast("当前目录已经位于存储" + rootDirName.get(itemIndex));
                            }
                        }
                    });
                    ++index;
                }

                // Because the popup is focusable and accepts outside touches, a tap outside it
                // closes it.
                popupWin = new PopupWindow(ll, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                ll.setFocusableInTouchMode(true);
                popupWin.setBackgroundDrawable(new ColorDrawable(0xFF23B8FF));
                popupWin.setFocusable(true);
                popupWin.setTouchable(true);
                popupWin.setOutsideTouchable(true);
                popupWin.update();

                popupWin.showAsDropDown(devButton, 0, PixelUtil.dp2px(1));
            }
        });
    }

    private void initTitleBar() {
        OnlyBackActionBar actionBar = new OnlyBackActionBar(this);
        TextView titleView = actionBar.getCenterTitleView();
        actionBar.setTitle(getString(R.string.select_download_path));
        actionBar.setActionBarView(titleView, true);

        okButton = new Button(this);
        okButton.setText("确认");
        okButton.setTextSize(18);
        LinearLayout.LayoutParams lpBtn = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lpBtn.gravity = Gravity.RIGHT | Gravity.CENTER;
        okButton.setLayoutParams(lpBtn);
        // The alpha byte of this colour is zero, so the button background is fully transparent.
        okButton.setBackgroundColor(0xFFFFFF);
        okButton.setTextColor(0xFFFFFFFF);
        actionBar.setActionBarView(okButton, false);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onClickOKButton();
            }
        });

        actionBar.setBackBtnEvent(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onClickBackButton();
            }
        });

        setActionBar(actionBar);
    }

    /**
     * Probes write access by creating a temp_testdirwritable subdirectory under url and then
     * deleting it. It returns true only if that directory exists after mkdirs, and any exception
     * counts as not writable.
     */
    private boolean testWriteable(String url) {
        String targetPath = url + "/temp_testdirwritable";

        boolean result;
        try {
            // 无论是否存在创建目录
            File file = new File(targetPath);
            file.mkdirs();

            // 如果实际创建完毕, 目录存在返回真, 不存在返回假
            result = file.exists();
            file.delete();
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    private void onClickBackButton() {
        finish();
    }

    /**
     * Appends "/Edu" unless the path already ends with it, so /sdcard/Download becomes
     * /sdcard/Download/Edu. It then creates the folder and saves it only if the folder exists
     * afterwards. currentDir keeps the suffix even when creation fails, so a second tap does not
     * append it twice.
     */
    private void onClickOKButton() {
        if (null != currentDir) {
            if (!currentDir.endsWith("/Edu")) {
                currentDir = currentDir + "/Edu";
            }

            boolean isexist = false;
            try {
                File f = new File(currentDir);
                f.mkdirs();
                isexist = f.exists();
            } catch (Exception e) {
            }

            if (isexist) {
                SettingUtil.saveOfflineDownloadPath(currentDir);
                finish();
            } else {
                Tips.showToast("指定路径不可写，请选择其他目录");
            }
        } else {
            Tips.showToast("请选择子文件夹");
        }
    }

    /**
     * Serves two roles: as a data row it uses fullPath, icon and fileName, and as a view holder it
     * uses fileNameView and fileIconView.
     */
    class ListViewItem {
        public String fullPath;
        public int icon;
        public TextView fileNameView;
        public ImageView fileIconView;

        public String fileName;
    }

    class SdcardFileAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mInflater;
        private List<ListViewItem> mFiles = new ArrayList<ListViewItem>();

        public SdcardFileAdapter(Context c) {
            mContext = c;
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void add(ListViewItem item) {
            mFiles.add(item);
        }

        public void clear() {
            mFiles.clear();
        }

        @Override
        public int getCount() {
            return mFiles.size();
        }

        @Override
        public Object getItem(int position) {
            return mFiles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Returns null for a position past the end instead of throwing.
         */
        public ListViewItem getData(int position) {
            if (mFiles.size() > position) {
                return mFiles.get(position);
            }

            return null;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListViewItem item = null;
            // Row views are reused: a new view stores its holder in the tag, and a recycled view
            // takes the holder back from it.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.layout_document_list_item, null);
                item = new ListViewItem();
                item.fileIconView = (ImageView) convertView.findViewById(R.id.document_icon);
                item.fileNameView = (TextView) convertView.findViewById(R.id.document_file_name);
                convertView.setTag(item);
            } else {
                item = (ListViewItem) convertView.getTag();
            }

            item.fileNameView.setText(mFiles.get(position).fileName);
            item.fileIconView.setBackgroundDrawable(mContext.getResources().getDrawable(mFiles.get(position).icon));

            // Rows start 40 dp to the left or right and slide in over 130 ms while fading in over
            // 150 ms. Each row starts 25 ms after the one above, so position 4 starts 100 ms late.
            if (0 != showAnimateDirection) {
                TranslateAnimation anTranslate = new TranslateAnimation(showAnimateDirection == 2 ? PixelUtil.dp2px(40f) : -PixelUtil.dp2px(40f), 0f, 0f, 0f);
                anTranslate.setDuration(130);
                AlphaAnimation anAlpha = new AlphaAnimation(0f, 1f);
                anAlpha.setDuration(150);
                AnimationSet asSet = new AnimationSet(true);
                asSet.addAnimation(anTranslate);
                asSet.addAnimation(anAlpha);
                asSet.setFillAfter(true);
                asSet.setFillEnabled(true);
                convertView.setAnimation(asSet);
                asSet.setStartTime(AnimationUtils.currentAnimationTimeMillis() + position * 25);
            }

            return convertView;
        }
    }
}
