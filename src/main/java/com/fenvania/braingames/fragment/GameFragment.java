/*
 * Base class for the quiz fragments: subclasses build questions in nextQuestion and report each
 * tap through recordAnswer, which plays a sound, vibrates on a wrong answer, updates the counts,
 * asks for the next question as its flags allow, and pushes the new score to the host activity.
 */
package com.fenvania.braingames.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;

import com.fenvania.braingames.MultiplePlayersActivity;
import com.fenvania.braingames.MyApplication;

public class GameFragment extends Fragment {
    protected Context hostContext;
    int correctCount = 0;
    int wrongCount = 0;
    private MyApplication app;

    protected void nextQuestion() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        correctCount = 0;
        wrongCount = 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // app must be set here before any answer, since recordAnswer plays its sounds through it.
        app = (MyApplication) getActivity().getApplication();

        hostContext = getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    void recordAnswer(boolean isCorrect) {
        recordAnswer(isCorrect, false);
    }

    void recordAnswer(boolean isCorrect, boolean skipOnWrong) {
        recordAnswer(isCorrect, skipOnWrong, true);
    }

    /**
     * keepOnCorrect gates every call to nextQuestion; a wrong answer advances only when
     * skipOnWrong is also true.
     */
    void recordAnswer(boolean isCorrect, boolean skipOnWrong, boolean keepOnCorrect) {
        if (isCorrect) {
            app.playCorrectSound();
            correctCount++;

            if(keepOnCorrect)nextQuestion();
        } else {
            app.playWrongSound();
            wrongCount++;

            Vibrator v = (Vibrator) getActivity().getApplication().getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(100);
            if (skipOnWrong&&keepOnCorrect)
                nextQuestion();
        }

        notifyScore();
    }

    private void notifyScore() {
        // The host activity must be a MultiplePlayersActivity, or this cast throws
        // ClassCastException.
        MultiplePlayersActivity activity = (MultiplePlayersActivity) getActivity();
        activity.updateMyScore(getScore());
    }

    public int getScore() {
        // 55 points per correct answer, 41 deducted per wrong one, never below zero
        int score = correctCount * 52 + correctCount * 3 - (wrongCount * 36 + wrongCount * 5);
        return score>=0?score:0;

    }
}
