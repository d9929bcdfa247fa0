/*
 * Debug screen that lists stored CSC version entries and shares them. On creation, initUI builds
 * the action bar with a share button, reads a name-to-version map from CSCStorage, turns each pair
 * into one list row and shows the rows in a ListView. Tapping a row shares that row's text as
 * plain text. The share button instead dumps the CSC SQLite database to an XML file on external
 * storage and offers that file through a share chooser.
 */
package com.tencent.edu.module.setting;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.edu.common.storage.FileProviderHelper;
import com.tencent.edu.common.storage.Storage;
import com.tencent.edu.common.utils.FileUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.activity.CommonActionBarActivity;
import com.tencent.edu.commonview.activity.OnlyBackActionBar;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.csc.data.CSCStorage;
import com.tencent.edutea.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class DocumentCSCActivity extends CommonActionBarActivity implements AdapterView.OnItemClickListener{

    /**
     * Resolved through Context.getDatabasePath, so the dump reads the file from the app's own
     * database directory.
     */
    private static final String CSC_DB_NAME = "csc_storage.db";

    private OnlyBackActionBar mActionBar = null;
    private TextView mTitleView = null;

    private ListView mDocumentListView;
    /**
     * Rows shown by the list adapter; getCSCInfo fills this once, before the adapter is created,
     * and nothing clears it.
     */
    private ArrayList<String> mfileList = new ArrayList<String>();

    private TextView mOutputDocument = null;

    /**
     * Set on each share press to csc.xml at the external storage root.
     */
    private String mDestXmlFilename = "";

    /**
     * Appends one row per map entry, in the map's own iteration order, with the key followed
     * directly by its version and no separator. For example, key "config" with value 3 becomes
     * "config3", and a null value becomes "confignull" through String.valueOf.
     */
    private void getCSCInfo(Map<String, Integer> versionList) {
        String key;
        Integer value;
        for (Object obj1 : versionList.keySet()){
            key = obj1.toString();
            value = versionList.get(key);
            mfileList.add(key + String.valueOf(value));
        }
    }

    private void initUI(Context context, Bundle savedInstanceState) {
        mOutputDocument = new TextView(this);
        mOutputDocument.setText(getString(R.string.share));
        mOutputDocument.setPadding(0, 0, 20, 0);
        mOutputDocument.setTextColor(Color.BLACK);

        mOutputDocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postDBDocument();
            }
        });

        mActionBar = new OnlyBackActionBar(this);
        mTitleView = mActionBar.getCenterTitleView();
        if (null != mTitleView) {
            mTitleView.setText(getString(R.string.debug_get_csc_document));
        }
        mActionBar.setActionBarView(mTitleView, true);
        mActionBar.addActionBarRightView(mOutputDocument);

        setActionBar(mActionBar);

        // The version map is read synchronously here, so the list is complete before the adapter
        // is set below.
        CSCStorage storage = new CSCStorage();

        Map<String, Integer> versionList = storage.getVersionList();

        getCSCInfo(versionList);

        setContentView(R.layout.activity_sd_document);
        mDocumentListView = (ListView) findViewById(R.id.sd_document_List);

        mDocumentListView.setAdapter(new ArrayAdapter(this, R.layout.layout_document, mfileList));

        mDocumentListView.setOnItemClickListener(this);
    }

    private void postDBDocument() {
        if (!FileUtils.isSDCardMounted()) {
            Tips.showToast("无SD卡");
            return;
        }

        // The old file is deleted first so that, if no new dump is written, the exists check below
        // finds nothing and a stale csc.xml is not attached.
        mDestXmlFilename = Environment.getExternalStorageDirectory().getPath() + "/csc.xml";
        new File(mDestXmlFilename).delete();

        Context context = AppRunTime.getInstance().getApplication();
        SQLiteDatabase database;
        Intent intent = new Intent(Intent.ACTION_SEND);
        File cscDatabase = context.getDatabasePath(CSC_DB_NAME);

        // DatabaseDump is only constructed when both the database path and the opened database are
        // non-null. Whatever it writes is picked up by the exists check that follows.
        if (null != cscDatabase) {
            database = Storage.openDB(cscDatabase.getPath());

            if (null != database) {
                new DatabaseDump(database, mDestXmlFilename);
            }
        }

        File f = new File(mDestXmlFilename);
        // If no dump file exists, no type or stream is set, and the chooser still opens with the
        // subject and text only.
        if (f.exists() && f.isFile()) {
            intent.setType("*/*");
            Uri uri;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                uri= FileProviderHelper.getUriForFile("CSC_share",f);
            }else {
                uri = Uri.fromFile(f);
            }
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        }

        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share));
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(intent, getString(R.string.share)));
    }

    public static void start(Context ctx) {
        ctx.startActivity(new Intent(ctx, DocumentCSCActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI(this, savedInstanceState);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent;
        // The row text itself, e.g. "config3", is what gets shared.
        String pathName = (String)parent.getItemAtPosition(position);

        intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share));
        intent.putExtra(Intent.EXTRA_TEXT, pathName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(intent, getString(R.string.share)));
    }
}
