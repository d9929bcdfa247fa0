/*
 * Coordinates the landscape full and small answer sheets found in a root view, showing one at a
 * time. init must run first: it looks both sheets up and registers this object as their listener,
 * so a tapped small sheet calls back into toBig. show, hide and end choose a sheet by the
 * isSmallSheet flag on the shared AnswerSheetTimer, and toBig and toSmall set that flag.
 */
package com.tencent.edu.module.exercisecard;

import android.view.View;

import com.tencent.edutea.R;

public class LandscapeAnswerSheetWrap implements IAnswerSheetState {
    private LandscapeAnswerSheetLayout mLandscapeCard;
    private LandscapeSmallSheet mLandscapeSmallCard;

    public void end() {
        if (AnswerSheetTimer.get().isSmallSheet()) {
            mLandscapeSmallCard.end();
        } else {
            mLandscapeCard.end();
        }
    }

    public void hide() {
        if (AnswerSheetTimer.get().isSmallSheet()) {
            mLandscapeSmallCard.hide();
        } else {
            mLandscapeCard.hide();
        }
    }

    /**
     * Hides both sheets whatever the timer's flag says.
     */
    public void hideAll() {
        mLandscapeSmallCard.hide();
        mLandscapeCard.hide();
    }

    public void init(View root) {
        mLandscapeCard = (LandscapeAnswerSheetLayout) root.findViewById(R.id.layout_landscape_card);
        mLandscapeSmallCard = (LandscapeSmallSheet) root.findViewById(R.id.layout_landscape_small);
        mLandscapeCard.setListener(this);
        mLandscapeSmallCard.setListener(this);
    }

    /**
     * Only the full sheet receives the message data.
     */
    public void setSheetMessage(AnswerSheetMessage data) {
        mLandscapeCard.setSheetMessage(data);
    }

    public void show() {
        if (AnswerSheetTimer.get().isSmallSheet()) {
            mLandscapeCard.hide();
            mLandscapeSmallCard.show();
        } else {
            mLandscapeSmallCard.hide();
            mLandscapeCard.show();
        }
    }

    @Override
    public void toBig() {
        mLandscapeCard.show();
        AnswerSheetTimer.get().setState(false);
    }


    @Override
    public void toSmall() {
        mLandscapeSmallCard.show();
        AnswerSheetTimer.get().setState(true);
    }
}
