/*
 * Shows one line of the baby's English study, chosen by the StudySwitch in the fragment's
 * arguments. Once the view exists, the label is set at once, and the score request is sent with
 * the account token. When a good answer arrives, its data is parsed into a TeachingScore. That
 * fills the value and detail texts for the grade, or only the value, as minutes, for the duration.
 */
package com.zalvotia.kidbook.activity2;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.TeachingScore;
import com.zalvotia.kidbook.bean.TeachingScoreListBean;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.request.BaseHttpRequestor;
import com.zalvotia.kidbook.request.EnglishTeachingHttpRequestor;

/**
 * The baby's English study, from teaching/english/score: the grade (score, its change and the
 * words learnt) or the time studied.
 */
public class GradeTestFragment extends Fragment {

    public enum StudySwitch {STUDY_GRADE, STUDY_DURATION}

    private static final String STUDY_SWITCH = "studySwitch";

    /**
     * Makes a fragment with the switch in its arguments; onViewCreated reads the arguments without
     * a null check, so a fragment made any other way has no switch to read.
     */
    public static GradeTestFragment newInstance(StudySwitch studySwitch) {
        GradeTestFragment fragment = new GradeTestFragment();
        Bundle args = new Bundle();
        args.putSerializable(STUDY_SWITCH, studySwitch);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_grade_test, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        // The switch is read once here and captured by the callback below, so the response is
        // shown the way the label was set even if it comes late.
        final boolean grade = getArguments().getSerializable(STUDY_SWITCH) == StudySwitch.STUDY_GRADE;
        ((TextView) view.findViewById(R.id.tv_grade_label)).setText(grade ? R.string.grade_score : R.string.grade_duration);
        String token = MainApp.getInfo4Account(getContext(), "token");
        new EnglishTeachingHttpRequestor().englishbookScore(token, new BaseHttpRequestor.KidbookHttpTextResponse() {
            @Override
            public void onKidbookHttpTextResponsed(int state, BaseHttpRequestor.Response response) {
                // A failed or missing response leaves the texts as the layout has them; isAdded is
                // checked because getString below needs the fragment attached, and the answer can
                // arrive after the user has left.
                if (response == null || !response.isSuccess() || !isAdded()) {
                    return;
                }
                TeachingScore score = JSON.parseObject(response.getData().toString(), TeachingScoreListBean.class).getTeachingScore();
                TextView value = view.findViewById(R.id.tv_grade_value);
                TextView detail = view.findViewById(R.id.tv_grade_detail);
                if (grade) {
                    value.setText(score.getScore());
                    detail.setText(getString(R.string.grade_detail, score.getChange(), score.getWordCount()));
                } else {
                    // In duration mode the detail text is not touched, so it keeps whatever the
                    // layout gives it.
                    value.setText(getString(R.string.grade_minutes, score.getDuration()));
                }
            }
        });
    }
}
