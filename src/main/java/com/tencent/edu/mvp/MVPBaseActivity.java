/*
 * Base activity for the presenter pattern: subclasses supply a layout id and a presenter, which is
 * attached with this activity as its view in onCreate and detached in onDestroy.
 */
package com.tencent.edu.mvp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.edu.commonview.activity.EduCompatActivity;

public abstract class MVPBaseActivity<V, B extends BasePresenter<V>> extends EduCompatActivity{

    protected B mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = this.createPresenter();
        setContentView(this.getContentViewId());
        // Attached only after setContentView, so the layout already exists. The cast to V is
        // unchecked, so a subclass must itself implement V.
        mPresenter.attachView((V)(this));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //detach view
        mPresenter.detachView();
    }

    protected abstract int getContentViewId();

    public abstract B createPresenter();

    public View getViewById(int id){
        return findViewById(id);
    }

    /**
     * 获取启动参数
     *
     * @return
     */
    public Intent getExIntent() {
        return getIntent();
    }

    public void onFinish() {
        /// 退出
        finish();
    }
}
