package com.tencent.edu.module.personalcenter;

/**
 * A personal-center list that can be managed (select, delete): what the manage bar asks of it, and what it tells
 * the bar back.
 */
public interface IListViewController {
    void showSelectCheckBox(boolean show);

    void selectAll();

    void deselectAll();

    void deleteSelectedItem();

    void empty();

    void notifyDataChange();

    int getItemCount();

    int getSelectItemCount();

    void setOnSelectChangeListener(OnSelectChangeListener listener);

    interface OnSelectChangeListener {
        void onSelectChange();

        void onDataSetChange();
    }
}
