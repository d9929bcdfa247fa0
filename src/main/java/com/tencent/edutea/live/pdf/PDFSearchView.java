/*
 * Shows a grid of cached PDF files that is inflated from a ViewStub on the first show(), filtered
 * by file name as the user types, and switchable into an edit mode for selecting files to delete.
 * mTotalFileList holds every known file and mFileArrayList is the list the adapter displays; each
 * refresh rebuilds the displayed list from the full list and then notifies the adapter. The
 * constructor registers event observers that onDestroy() removes, and show() must run before
 * hide() or any edit-mode switch, because those use views that exist only after inflation.
 * Deletion is split in two: a click only calls DeleteListener, and the files leave the lists when
 * deleteFile() is called.
 */
package com.tencent.edutea.live.pdf;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.module.utils.InputMethodMgr;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;
import com.tencent.edutea.live.event.LiveEventMgr;

import java.io.File;
import java.util.ArrayList;

public class PDFSearchView implements View.OnClickListener {
    private static final String TAG = "PDFSearchView";
    private Context mContext;
    private EditText mInputView;
    private GridView mGridView;
    private TextView mGuideView;///打开导学课件提醒

    private ImageView mBackView;
    private TextView mEditView;//进入编辑模式

    /**
     * Backing list of the adapter, which was built with this instance, so it is always changed in
     * place with clear/addAll and never reassigned.
     */
    private ArrayList<PDFFile> mFileArrayList;
    private PDFGridViewAdapter mPDFGridViewAdapter;
    /**
     * Scratch list that doSearch rebuilds from scratch on every query.
     */
    private ArrayList<PDFFile> mSearchFileList;
    /**
     * Every file the view knows about; search, reset and deletion all rebuild the displayed list
     * from it.
     */
    private ArrayList<PDFFile> mTotalFileList;


    private ViewStub mViewStub;
    private View rootView;
    private BackListener mBackListener;
    private GuideListener mGuideListener;
    private DeleteListener mDeleteListener;
    /**
     * Changed only by switchEditMode; cancelEditMode and openEditMode read it to decide whether to
     * toggle.
     */
    private boolean mEditMode = false;

    /** 编辑模式控制区 **/
    private TextView mCancelEditView;//退出编辑模式
    private View mSelectAllBtn;///全选
    private TextView mSeletecAllTextView;///全选TextView
    private CheckBox mAllCheckBox;///全选CheckBox
    private View mBottomView;///底部编辑模式
    private TextView mDeleteBtn;///删除按钮



    public interface BackListener {
        void onBack();
    }

    public interface GuideListener {
        void openGuide();
    }

    public void setDeleteListener(DeleteListener l) {
        this.mDeleteListener = l;
    }

    public interface DeleteListener {
        void onDeletePDF();
    }
    /**
     * Appends an imported file to both the full and the displayed list, even while a filter is
     * active, so the new file shows up until the next search or reset.
     */
    private EventObserver mPDFImportObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object object) {
            if (key.equals("ev_tea_live_pdf_import_success")) {
                if (object instanceof ImportPdfItem) {
                    ImportPdfItem item = (ImportPdfItem) object;
                    File f = new File(item.getFilePath());
                    EduLog.i(TAG, "pdf import success, path:%s", item.getFilePath());
                    PDFFile pdfFile = new PDFFile(f);
                    mTotalFileList.add(pdfFile);
                    mFileArrayList.add(pdfFile);
                    mPDFGridViewAdapter.notifyDataSetChanged();
                }
            }
        }
    };
    /**
     * app退后台取消编辑模式
     */
    private EventObserver mBackGroundObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object object) {
            if (key.equals("ev_InBackground")) {
                cancelEditMode();
            }
        }
    };


    /**
     * Only the adapter and the observers are set up here; views are inflated lazily by show().
     */
    public PDFSearchView(Context context, ViewStub viewStub) {
        mContext = context;
        mViewStub = viewStub;
        initAdapter();
        initEvent();
    }

    private void initAdapter() {
        mFileArrayList = new ArrayList<>();
        mTotalFileList = new ArrayList<>();
        mSearchFileList = new ArrayList<>();

        mPDFGridViewAdapter = new PDFGridViewAdapter(mContext, R.layout.item_pdf_file_info, mFileArrayList);
    }

    private void initView() {
        // The rootView null check makes inflation happen once, since a ViewStub can be inflated
        // only once.
        if (mViewStub != null && mContext != null && rootView == null) {
            rootView = mViewStub.inflate();
            mBackView = rootView.findViewById(R.id.imv_back);
            mEditView = rootView.findViewById(R.id.tv_edit_pdf);
            mGuideView = rootView.findViewById(R.id.tv_guide);
            mGridView = rootView.findViewById(R.id.grid_view);
            mInputView = rootView.findViewById(R.id.et_input);

            /** 编辑模式中的删除栏UI **/
            mCancelEditView = rootView.findViewById(R.id.tv_cancel_edit);
            mBottomView = rootView.findViewById(R.id.pdf_edit_bottom);
            mSelectAllBtn = rootView.findViewById(R.id.select_all_area);
            mSeletecAllTextView = rootView.findViewById(R.id.tv_select_all);
            mAllCheckBox = rootView.findViewById(R.id.pdf_check_box_all);
            mDeleteBtn = rootView.findViewById(R.id.btn_delete_pdf);


            mGridView.setAdapter(mPDFGridViewAdapter);

            mBackView.setOnClickListener(this);
            mGuideView.setOnClickListener(this);
            mEditView.setOnClickListener(this);

            mCancelEditView.setOnClickListener(this);
            mSelectAllBtn.setOnClickListener(this);
            mDeleteBtn.setOnClickListener(this);

            // The select-all area toggles this checkbox, and switchEditMode unchecks it, so every
            // change to select-all goes through this listener.
            mAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    selectAllPdf(isChecked);
                    mSeletecAllTextView.setText(isChecked ? "取消全选" : "全选");
                }
            });
        }


    }

    /**
     * Selects only the displayed rows, so with a filter that shows 3 of 10 files, checking
     * select-all puts just those 3 into the adapter's selection.
     */
    private void selectAllPdf(boolean isSelect) {
        // The selection is kept in the adapter, which checks each row from it when the row is
        // bound, so files scrolled off the grid are selected too.
        mPDFGridViewAdapter.clearSelectFiles();
        if (isSelect) {
            mPDFGridViewAdapter.getSelectFiles().addAll(mFileArrayList);
        }
        mPDFGridViewAdapter.notifyDataSetChanged();
    }

    private void initEvent() {
        EventMgr.getInstance().addEventObserver("ev_tea_live_pdf_import_success", mPDFImportObserver);
        EventMgr.getInstance().addEventObserver("ev_InBackground", mBackGroundObserver);
    }

    private void unInitEvent() {
        EventMgr.getInstance().delEventObserver("ev_tea_live_pdf_import_success", mPDFImportObserver);
        EventMgr.getInstance().delEventObserver("ev_InBackground", mBackGroundObserver);
    }

    private void initInputListener() {

        // Runs only on the first show(), after initView, so the listeners are attached once and
        // mInputView already exists.
        if (mInputView != null && mContext != null) {
            mInputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Any editor action ends edit mode first, clearing the selection before the
                    // list may change.
                    cancelEditMode();
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        String input = mInputView.getText().toString().trim();
                        // An empty query on the search key is consumed with no change, since
                        // afterTextChanged has already restored the full list.
                        if (TextUtils.isEmpty(input)) {
                            return true;
                        }
                        doSearch(input);
                        // The cast requires mContext to be an Activity.
                        InputMethodMgr.forceToHideSoftInput(mInputView, (Activity) mContext);
                        return true;
                    }
                    return false;
                }
            });

            mInputView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // Clears edit mode and its selection before each text change, so a selection
                    // made on the old list is dropped before filtering.
                    cancelEditMode();
                    EduLog.d(TAG, "beforeTextChanged:%s", s);
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    EduLog.d(TAG, "onTextChanged:%s", s);
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Filters on every keystroke: typing "a" then "ab" narrows the grid to names
                    // containing "ab", and clearing the field restores every file.
                    final String input = mInputView.getText().toString().trim();
                    EduLog.d(TAG, "afterTextChanged:%s", input);
                    if (TextUtils.isEmpty(input)) {
                        resetFileList();
                    } else {
                        doSearch(input);
                    }
                }
            });
        }
    }

    /**
     * Shows the full list again, as used when the query is emptied.
     */
    private void resetFileList() {
        mFileArrayList.clear();
        mFileArrayList.addAll(mTotalFileList);
        mPDFGridViewAdapter.notifyDataSetChanged();
    }

    /**
     * Case-sensitive substring match on the file name that keeps the full list's order; the query
     * "Math" keeps "Math.pdf" but drops "math2.pdf".
     */
    private void doSearch(String input) {
        mSearchFileList.clear();
        for (PDFFile f : mTotalFileList) {
            if (f.getName().contains(input)) {
                mSearchFileList.add(f);
            }
        }
        mFileArrayList.clear();
        mFileArrayList.addAll(mSearchFileList);
        mPDFGridViewAdapter.notifyDataSetChanged();
    }

    public void show() {
        // Computed before initView, which sets rootView, so the input listeners are added only on
        // the first call.
        boolean firstShow = rootView == null;
        initView();
        if (firstShow) {
            initInputListener();
        }
        rootView.bringToFront();
        rootView.setVisibility(View.VISIBLE);
        mFileArrayList.clear();
        mTotalFileList.clear();
        // Reloads the full list from the PDF cache on every show, discarding any filtered view.
        mTotalFileList.addAll(PDFFileUtil.getInstance().getPDFCacheFiles());
        mFileArrayList.addAll(mTotalFileList);
        mPDFGridViewAdapter.notifyDataSetChanged();
        ///如果是编辑模式，退出编辑模式
        cancelEditMode();
        // Paired with the false notification in hide() so other parts learn when the search view
        // is open.
        LiveEventMgr.getInstance().notify("ev_tea_live_pdf_search", true);
    }

    /**
     * Requires an earlier show(), since rootView is set only there.
     */
    public void hide() {
        rootView.setVisibility(View.GONE);
        LiveEventMgr.getInstance().notify("ev_tea_live_pdf_search", false);
    }

    /**
     * Unlike hide(), does nothing before the first show and sends no event.
     */
    public void setVisibility(int visibility) {
        if (rootView != null) {
            rootView.setVisibility(visibility);
        }
    }

    public PDFSearchView setBackListener(BackListener backListener) {
        mBackListener = backListener;
        return this;
    }

    public void setGuideListener(GuideListener guideListener) {
        mGuideListener = guideListener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Leaves edit mode, tells the listener, then hides, which also sends the closed
            // notification.
            case R.id.imv_back:
                cancelEditMode();
                if (mBackListener != null) {
                    mBackListener.onBack();
                }
                hide();
                break;
            case R.id.tv_guide:
                cancelEditMode();
                if (mGuideListener != null) {
                    mGuideListener.openGuide();
                }
                break;
            case R.id.tv_edit_pdf:
                switchEditMode();
                break;
            case R.id.tv_cancel_edit:
                cancelEditMode();
                break;
            // Toggling the checkbox runs its change listener, which selects or clears all
            // displayed files.
            case R.id.select_all_area:
                if (mAllCheckBox != null) {
                    mAllCheckBox.setChecked(!mAllCheckBox.isChecked());
                }
                break;
            case R.id.btn_delete_pdf:
                // Only reports the click; the files stay in the lists until deleteFile is called.
                if (mDeleteListener != null) mDeleteListener.onDeletePDF();
                break;
        }

    }

    /**
     * Each toggle starts with an empty selection and an unchecked select-all, then swaps the
     * header buttons for the cancel button and the delete bar, or back; it uses views without null
     * checks, so it needs show() to have run.
     */
    private void switchEditMode() {
        mEditMode = !mEditMode;
        for (int i = 0; i < mFileArrayList.size(); i++) {
            // getChildAt counts only the rows attached to the grid; rows bound later take their
            // check and checkbox visibility from the adapter.
            View childAt = mGridView.getChildAt(i);
            if (childAt != null && childAt.getTag() instanceof PDFGridViewAdapter.ViewHolder) {
                PDFGridViewAdapter.ViewHolder holder = (PDFGridViewAdapter.ViewHolder) childAt.getTag();
                if (holder != null) {
                    holder.pdfCheckView.setChecked(false);
                    holder.pdfCheckView.setVisibility(mEditMode ? View.VISIBLE : View.GONE);
                }
            }
        }
        mPDFGridViewAdapter.clearSelectFiles();
        // If the box was checked, this runs its listener, which clears the selection again and
        // refreshes the grid.
        mAllCheckBox.setChecked(false);
        mEditView.setVisibility(mEditMode ? View.GONE : View.VISIBLE);
        mGuideView.setVisibility(mEditMode ? View.GONE : View.VISIBLE);
        mCancelEditView.setVisibility(mEditMode ? View.VISIBLE : View.GONE);
        mBottomView.setVisibility(mEditMode ? View.VISIBLE : View.GONE);
        if (mPDFGridViewAdapter != null) {
            // Rows bound after this show or hide their checkbox according to the adapter's mode.
            mPDFGridViewAdapter.setEditMode(mEditMode);
        }

    }

    /**
     * 编辑模式中，退出编辑模式
     */
    public void cancelEditMode() {
        if (mEditMode) {
            switchEditMode();
        }
    }

    /**
     * 打开编辑模式
     */
    public void openEditMode() {
        if (!mEditMode) {
            switchEditMode();
        }
    }

    /**
     * PDF 删除回调
     */

    public void deleteFile(ArrayList<PDFFile> allPdfFile) {
        // Uses remove(Object), so each entry drops the first file equal to it by PDFFile.equals;
        // the grid then shows the full list, dropping any active filter.
        for (PDFFile pdfFile : allPdfFile) {
            mTotalFileList.remove(pdfFile);
        }
        mFileArrayList.clear();
        mFileArrayList.addAll(mTotalFileList);
        mPDFGridViewAdapter.notifyDataSetChanged();
    }

    public PDFGridViewAdapter getAdapter() {
        return mPDFGridViewAdapter;
    }

    /**
     * Removes the two observers registered by the constructor.
     */
    public void onDestroy() {
        unInitEvent();
    }
}
