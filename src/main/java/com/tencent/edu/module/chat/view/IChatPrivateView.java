package com.tencent.edu.module.chat.view;

import com.tencent.edu.module.chat.presenter.ChatPrivateAdapter;

/**
 * What ChatPrivatePresenter asks of the private chat screen.
 */
public interface IChatPrivateView {
    void setListView(ChatPrivateAdapter adapter);

    void showListView();

    void showFailView(int errorCode, String errorMsg);

    void setTitleView(String title);

    void updateShieldView(boolean isShield);

    /**
     * The oldest messages are loaded: pulling at the top loads no more.
     */
    void setListViewDisMode();

    /**
     * Keeps the row at position at the top after older messages were put before it.
     */
    void setListViewSelection(int position);

    void setSelectListViewBottom();

    /**
     * A message came in: when the list is not at its bottom, the new-message tip shows.
     */
    void updateUnreadTipsIfNeed();
}
