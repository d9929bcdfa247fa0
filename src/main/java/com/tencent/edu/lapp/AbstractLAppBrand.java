/*
 * Base activity that hosts one lapp page. It reads the page URI from the launching intent's data,
 * builds an LAppView, and starts the application in that view with itself as window controller,
 * then installs a CommonActionBar. The menu key, the back key and activity results are routed into
 * the lapp layer. The exported addRightView lets page script add a button to the action bar. If
 * the intent carries no data string, the activity finishes at once and the view and action bar
 * stay null.
 */
package com.tencent.edu.lapp;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tencent.edu.framework.app.AbstractCompatActivity;
import com.tencent.edu.framework.app.CommonActionBar;
import com.tencent.edu.lapp.core.Exported;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.lapp.core.IFunction;

public abstract class AbstractLAppBrand extends AbstractCompatActivity implements IWindowController{

    private LAppView mLAppView;
    private CommonActionBar mCommonActionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            String uriString = intent.getDataString();
            if (uriString != null) {
                // A subclass may return null here to get a plain LAppView.
                mLAppView = onCreateLAppView();
                if (mLAppView == null) {
                    mLAppView = new LAppView(this);
                }
                Uri uri = Uri.parse(uriString);
                // Passing this activity as the last argument makes it the window controller that
                // receives title and window style updates.
                mLAppView.startApplication(this, uri, this);
                mLAppView.getLAppManager();
                setContentView(mLAppView);
                // The action bar is only created on this path, and addRightView relies on it being
                // set.
                initActionBar();
                return;
            }
        }
        // Without a URI there is nothing to load, so the activity closes.
        finish();
    }

    private void initActionBar() {
        mCommonActionBar = new CommonActionBar(this);
        setActionBar(mCommonActionBar);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onCreate finishes without a view when the intent carries no data
        if (mLAppView != null) {
            // Detaching the controller stops the manager from calling setTitleText or
            // setWindowStyle on a destroyed activity.
            mLAppView.getLAppManager().setWindowController(null);
        }
    }

    /**
     * Subclass hook for a custom view. Returning null selects the default LAppView.
     */
    protected abstract LAppView onCreateLAppView();

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            mLAppView.getLAppManager().showDevOptions();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // true means the focused runtime consumed the back press. false, which includes the case
        // where no runtime has focus, falls through to the default behaviour.
        boolean result = mLAppView.getLAppManager().onBackPressed();
        if (!result) {
            super.onBackPressed();
        }
    }

    @Override
    public void setTitleText(String title) {
        setTitle(title);
    }

    @Exported("addRightView")
    public void  addRightView(final IExportedMap data, final IFunction cb){
        Button rightButton = new Button(getApplicationContext());
        rightButton.setTextSize(18);
        // The button takes its text width and fills the bar's height, and it is aligned to the
        // right and centred vertically.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        rightButton.setLayoutParams(params);
        // A missing "text" key gives an empty label.
        rightButton.setText(data.getString("text", ""));
        // textColor is applied to the right button. Color.parseColor throws
        // IllegalArgumentException on a malformed value.
        if (data.has("textColor")) {
            rightButton.setTextColor(Color.parseColor(data.getString("textColor", "")));
        }
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On each click, the page's "callback" function from the same data map is invoked
                // with no arguments.
                data.getFunction("callback").invoke();
            }
        });
        mCommonActionBar.addRightView(rightButton);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handed to LAppManagerService after the default handling has run.
        LAppManagerService.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    public LAppView getLAppView() {
        return mLAppView;
    }
}
