/*
 * Portrait counterpart of the landscape wrapper. It looks up the full and small exercise cards in
 * a root view and registers itself as listener of both. It then shows or hides whichever card the
 * isSmallSheet flag on the shared AnswerSheetTimer selects, so init must come before every other
 * call.
 */
package com.tencent.edu.module.exercisecard;

import android.view.View;

import com.tencent.edutea.R;

public class PortraitAnswerSheetWrap implements IAnswerSheetState {

    private PortraitAnswerSheetLayout mPortraitCard;
    private PortraitSmallAnswerSheet mPortraitSmallCard;

    public void end() {
        if (AnswerSheetTimer.get().isSmallSheet()) {
            mPortraitSmallCard.end();
        } else {
            mPortraitCard.end();
        }
    }

    public void hide() {
        if (AnswerSheetTimer.get().isSmallSheet()) {
            mPortraitSmallCard.hide();
        } else {
            mPortraitCard.hide();
        }
    }

    public void hideAll() {
        mPortraitSmallCard.hide();
        mPortraitCard.hide();
    }

    /**
     * The casts require the root's views with these ids to be of these exact types.
     */
    public void init(View root) {
        mPortraitCard = (PortraitAnswerSheetLayout) root.findViewById(R.id.layout_classroom_exercise_card);
        mPortraitSmallCard = (PortraitSmallAnswerSheet) root.findViewById(R.id.layout_small_exercise);
        mPortraitCard.setListener(this);
        mPortraitSmallCard.setListener(this);
    }

    public void setSheetMessage(AnswerSheetMessage data) {
        mPortraitCard.setSheetMessage(data);
    }

    /**
     * 显示之前会根据当前的状态进行判断。
     */
    public void show() {
        if (AnswerSheetTimer.get().isSmallSheet()) {
            mPortraitCard.hide();
            mPortraitSmallCard.show();
        } else {
            mPortraitSmallCard.hide();
            mPortraitCard.show();
        }
    }

    /**
     * Here the flag is updated before the full card is shown. The small card is not hidden in this
     * method because it hides itself before calling toBig.
     */
    public void toBig() {
        AnswerSheetTimer.get().setState(false);
        mPortraitCard.show();
    }

    public void toSmall() {
        AnswerSheetTimer.get().setState(true);
        mPortraitSmallCard.show();
    }
}
