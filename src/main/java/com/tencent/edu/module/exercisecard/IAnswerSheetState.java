package com.tencent.edu.module.exercisecard;

/**
 * Told by the full and the small answer sheet when the student shrinks the sheet or opens it
 * again.
 */
public interface IAnswerSheetState {
    void toSmall();

    void toBig();
}
