/*
 * Screen that searches the local network for DLNA renders, lists them and lets the user pick one
 * to cast to. On create it shows the current Wi-Fi name, registers native event callbacks with the
 * shared EduDMRControl and starts a device search. Native events then rebuild mRenderDataModels,
 * which the RecyclerView adapter reads. A pick selects the render in the controller, stores it and
 * its uuid in DLNAGlobalConfig, calls the static listener passed in by gotoDLNAActivity and closes
 * the screen. A type-0 placeholder row marks a running search, and a delayed check turns it into
 * the empty view if no device appears.
 */
package com.tencent.edu.module.dlna;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.edu.arm.armscreenlib.NativeDLNAEventCallback;
import com.tencent.edu.arm.armscreenlib.model.RenderDeviceModel;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edu.dlna.DLNAGlobalConfig;
import com.tencent.edu.dlna.EduDMRControl;
import com.tencent.edu.dlna.adapter.OnItemClickListener;
import com.tencent.edu.dlna.adapter.RenderDeviceAdapter;
import com.tencent.edu.dlna.model.DLNAModel;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;

import java.util.ArrayList;
import java.util.List;

public class DLNASearchActivity extends EduCompatActivity {
    private static final String TAG = "DLNASearchActivity";

    private TextView mCurrentWifiName;
    private RecyclerView mDMCRenderList;
    private View mEmptyDLNAList;
    private View mNoRenderResearch;

    /**
     * Handed to the adapter in initView and never reassigned, so each in-place change here must be
     * followed by notifyDataSetChanged. Rows have modelType 20 for selected, 10 for normal or 0
     * for the placeholder.
     */
    private List<DLNAModel> mRenderDataModels = new ArrayList<>();
    private RenderDeviceAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Static because gotoDLNAActivity is static and sets it before the screen is opened by uri. It
     * is cleared in onPause once the screen is finishing.
     */
    private static IDLNAControlListener sDLNAControlListener;

    private EduDMRControl mDMRControl = EduDMRControl.getInstance();

    /**
     * Per-screen callback that returns early for any event arriving when the activity is no longer
     * valid, before it touches views or the list.
     */
    private NativeDLNAEventCallback mDLNASearchCallback = new NativeDLNAEventCallback() {
        @Override
        public void onEvent(int eventType, final ArrayList<Bundle> eventDataList) {
            if (!MiscUtils.isActivityValid(DLNASearchActivity.this)) {
                LogUtils.w(TAG, "onEvent, DLNASearchActivity not valid");
                return;
            }
            LogUtils.i(TAG, "native event type:%s", eventType);
            switch (eventType) {
                case 200:
                case 201:
                    // Events 200 and 201 rebuild the whole list from the controller's active
                    // renders rather than patching it. The placeholder and any earlier rows are
                    // dropped first.
                    mRenderDataModels.clear();
                    List<RenderDeviceModel> activeRenders = mDMRControl.getActiveRenders();
                    String lastSelectRenderUUID = DLNAGlobalConfig.getInstance().getLastSelectRenderUUID();
                    if (activeRenders != null) {
                        List<DLNAModel> renders = new ArrayList<>(activeRenders.size());
                        for (RenderDeviceModel render : activeRenders) {
                            DLNAModel model = new DLNAModel();
                            // 20: selected device, 10: normal device
                            if (!TextUtils.isEmpty(lastSelectRenderUUID) && TextUtils.equals(render.uuid, lastSelectRenderUUID)) {
                                model.modelType = 20;
                                // The saved uuid is pushed to the controller and the global config
                                // again on every rebuild. For example, if uuid A was saved and
                                // renders A and B arrive, A becomes type 20, B becomes type 10,
                                // and A is reselected.
                                selectRenderWithUUID(lastSelectRenderUUID);
                            } else {
                                model.modelType = 10;
                            }
                            model.renderDeviceData = render;
                            LogUtils.d(TAG, "render:%s", render);
                            renders.add(model);
                        }
                        mRenderDataModels.addAll(renders);
                    }
                    // Only event 201 appends the type-0 placeholder after the renders, keeping the
                    // searching row visible. After event 200 the list holds renders only.
                    if (eventType == 201) {
                        addCurrentRenderAndSearchingItem();
                    }
                    mAdapter.notifyDataSetChanged();
                    changeEmptyDLNAListVisibility();
                    break;
                // Event 202 clears only the global selection; the list and adapter are left as
                // they are.
                case 202:
                    DLNAGlobalConfig.getInstance().setSelectRender(null);
                    break;
            }
        }
    };

    /**
     * A type-0 row with no renderDeviceData is the placeholder. showEmptyDLNAListDelay recognises
     * it when it is the only row left.
     */
    private void addCurrentRenderAndSearchingItem() {
        DLNAModel model = new DLNAModel();
        model.modelType = 0;
        mRenderDataModels.add(model);
    }

    /**
     * Static, so it holds no screen. Registered with mDLNASearchCallback but not removed, and the
     * callback set keeps one copy, so it keeps clearing the selection on 202.
     */
    private static final NativeDLNAEventCallback sGlobalNativeDLNACallback = new NativeDLNAEventCallback() {
        // Reacts only to event 202 and logs every other event type without acting on it.
        @Override
        public void onEvent(int eventType, final ArrayList<Bundle> eventDataList) {
            EduLog.i(TAG, "native event type:%s", eventType);
            if (eventType == 202) {
                EduLog.i(TAG, "no dmr selected");
                DLNAGlobalConfig.getInstance().setSelectRender(null);
            }
        }
    };

    /**
     * An empty list, including after the delayed check has dropped the placeholder, shows the
     * empty view with its research button.
     */
    private void changeEmptyDLNAListVisibility() {
        if (mRenderDataModels.size() == 0) {
            mEmptyDLNAList.setVisibility(View.VISIBLE);
        } else {
            mEmptyDLNAList.setVisibility(View.GONE);
        }
    }

    /**
     * initView must run before initDLNA, because initDLNA sets the Wi-Fi header and shows the
     * searching row through mAdapter and mCurrentWifiName.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dlna_search);
        initView();
        initActionBar();
        initDLNA();
        showEmptyDLNAListDelay();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes the screen callback and drops the static listener only when finishing, so both
        // survive a pause caused by another screen on top. The global callback stays registered.
        if (isFinishing()) {
            mDMRControl.removeDLNAEventCallback(mDLNASearchCallback);
            sDLNAControlListener = null;
        }
    }

    private void initDLNA() {
        initWifiName();
        // Both callbacks are registered before researchDevice, so they are in place when search
        // events arrive.
        mDMRControl.addDLNAEventCallback(mDLNASearchCallback);
        mDMRControl.addDLNAEventCallback(sGlobalNativeDLNACallback);
        showSearchingView();
        mDMRControl.researchDevice();
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LogUtils.i(TAG, "onItemClick, pos:%d", position);
                // Tap positions past the end of the list are ignored.
                if (position >= mRenderDataModels.size()) {
                    LogUtils.d(TAG, "position>=renderDevice.size");
                    return;
                }
                DLNAModel model = mRenderDataModels.get(position);
                // Tapping the row that is already selected does nothing and keeps the screen open.
                if (model.modelType == 20) {
                    LogUtils.d(TAG, "click pos is already selected");
                    return;
                }
                // Resets every row to normal before marking the tapped one, so at most one row is
                // type 20 afterwards.
                for (DLNAModel renderModel : mRenderDataModels) {
                    renderModel.modelType = 10;
                }
                model.modelType = 20;
                RenderDeviceModel renderDeviceModel = model.renderDeviceData;
                // Rows without device data skip the render selection step.
                if (renderDeviceModel != null) {
                    selectRenderWithUUID(renderDeviceModel.uuid);
                }
                mAdapter.notifyDataSetChanged();
                if (sDLNAControlListener != null) {
                    sDLNAControlListener.onPlayThroughDLNA();
                }
                // Finishing leads to onPause with isFinishing true, which unregisters the screen
                // callback and clears the static listener.
                finish();
            }
        });
    }

    private void initActionBar() {
        setCommonActionBar();
        setActionBarTitle("投屏设置");
        setActionBarRightView(R.drawable.icon_reload);
        // The reload button repeats the Wi-Fi lookup and the search; the same three steps run from
        // the empty-view button set up in initView.
        setActionBarRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initWifiName();
                showSearchingView();
                EduDMRControl.getInstance().researchDevice();
                LogUtils.d(TAG, "researchDevice");
            }
        });
    }

    private void initView() {
        mCurrentWifiName = (TextView) findViewById(R.id.tv_current_wifi);
        mDMCRenderList = (RecyclerView) findViewById(R.id.rv_dlna_render_list);
        mEmptyDLNAList = findViewById(R.id.fl_empty_dlna_list);
        mNoRenderResearch = findViewById(R.id.research_device);
        mLayoutManager = new LinearLayoutManager(this);
        mDMCRenderList.setLayoutManager(mLayoutManager);
        mAdapter = new RenderDeviceAdapter();
        mAdapter.setRenderDevices(mRenderDataModels);
        mDMCRenderList.setAdapter(mAdapter);
        mNoRenderResearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initWifiName();
                showSearchingView();
                EduDMRControl.getInstance().researchDevice();
                LogUtils.d(TAG, "researchDevice");
            }
        });
    }

    /**
     * Reads the connected network's id from WifiManager and looks up its SSID among the configured
     * networks; the result fills the header text. If no WifiManager is returned, the name stays as
     * the empty string.
     */
    private void initWifiName() {
        String wifiName = "";
        final WifiManager wifimanager = (WifiManager) getApplicationContext().
                getSystemService(Context.WIFI_SERVICE);
        if (wifimanager != null) {
            WifiInfo wi = wifimanager.getConnectionInfo();
            wifiName = findWifiNameForWifiInfo(wifimanager, wi);
            LogUtils.d(TAG, "wifiInfo:%s", wi);
        }
        LogUtils.d(TAG, "wifiName:%s", wifiName);
        mCurrentWifiName.setText(String.format("当前WIFI: %s, 请选择要投屏的设备", wifiName));
    }

    /**
     * Linear scan over the configured networks comparing network ids. It returns the first
     * matching SSID, or null when the list is unavailable or no entry matches.
     */
    public String findWifiNameForWifiInfo(final WifiManager wifiManager, final WifiInfo info) {
        List<WifiConfiguration> networkList = wifiManager.getConfiguredNetworks();
        if (networkList == null)
            return null;
        for (int index = 0; index < networkList.size(); index++) {
            WifiConfiguration config = networkList.get(index);
            if (config.networkId == info.getNetworkId()) {
                return config.SSID;
            }
        }
        return null;
    }

    /**
     * Tells the controller which render to use, then reads back its current render and stores that
     * model and its uuid globally. The saved uuid is what the event handler later compares against
     * to mark a row as selected.
     */
    private void selectRenderWithUUID(String UUID) {
        mDMRControl.chooseRenderWithUUID(UUID);
        LogUtils.d(TAG, "chooseRenderWithUUID:%s", UUID);
        RenderDeviceModel renderDeviceModel = mDMRControl.getCurrentRender();
        LogUtils.d(TAG, "getCurrentRender:%s", renderDeviceModel);
        DLNAGlobalConfig.getInstance().setSelectRender(renderDeviceModel);
        DLNAGlobalConfig.getInstance().saveSelectRenderUUID(renderDeviceModel.uuid);
    }

    private static void setDLNAControlListener(IDLNAControlListener dlnaControlListener) {
        sDLNAControlListener = dlnaControlListener;
    }

    /**
     * Posts a check 10000 ms later that first returns if the activity is no longer valid. If the
     * list by then holds only the placeholder, the list is cleared so the empty view appears. A
     * render event in between replaces the placeholder, and the check then leaves the list alone.
     */
    private void showEmptyDLNAListDelay() {
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                if (!MiscUtils.isActivityValid(DLNASearchActivity.this)) {
                    LogUtils.i(TAG, "showEmptyDLNAListDelay, DLNASearchActivity not valid");
                    return;
                }
                // only the searching placeholder is left: no device was found
                if ((mRenderDataModels.size() == 1) && (mRenderDataModels.get(0).modelType == 0)) {
                    mRenderDataModels.clear();
                    mAdapter.notifyDataSetChanged();
                    changeEmptyDLNAListVisibility();
                }
            }
        }, 10000);
    }

    /**
     * Schedules the delayed empty check every time, but adds the placeholder only to an empty
     * list. A reload therefore keeps the existing rows until the next event rebuilds them.
     */
    private void showSearchingView() {
        showEmptyDLNAListDelay();
        if (!mRenderDataModels.isEmpty()) {
            return;
        }
        addCurrentRenderAndSearchingItem();
        mAdapter.notifyDataSetChanged();
        changeEmptyDLNAListVisibility();
    }

    /**
     * Stores the listener statically, then opens this screen through the app's uri router. A later
     * pick calls the listener's onPlayThroughDLNA before the screen closes.
     */
    public static void gotoDLNAActivity(IDLNAControlListener controlListener) {
        LogUtils.d(TAG, "goto DLNASearchActivity");
        setDLNAControlListener(controlListener);
        LocalUri.jumpToEduUri("tencentedutea://openpage/dlna_search");
    }
}
