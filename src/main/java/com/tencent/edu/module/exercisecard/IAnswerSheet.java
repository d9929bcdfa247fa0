package com.tencent.edu.module.exercisecard;

/**
 * The full answer sheet as its wrappers drive it: shown, hidden, or ended when time is up or
 * the teacher stops the question.
 */
public interface IAnswerSheet {
    void show();

    void hide();

    void end();
}
