/*
 * Shows a fixed menu of common-problem topics and opens a question list for whichever row is
 * tapped. onCreateView inflates the layout, hides the title bar's left image, sets the title text,
 * makes this fragment the click listener of all nine rows and calls QuestionLibs.load with the
 * host activity. onClick maps each row id to a numeric channel id. openQuestionList then puts that
 * channel's library from QuestionLibs and the id itself into an intent for QuestionlistActivity.
 */
package com.welrera.pd.eval;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrera.parenttodoctor.QuestionlistActivity;
import com.welrera.parenttodoctor.R;
import com.welrera.pd.net.QuestionLibs;

public final class CommonProblemFragment extends Fragment implements
        View.OnClickListener {
    private View rootView;

    public static CommonProblemFragment newInstance() {
        return new CommonProblemFragment();
    }

    public CommonProblemFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Sends the channel twice: the object from QuestionLibs.getLibrary goes under
     * "questionLibReduce" in a bundle, and the id goes under "channelId" as a string. For channel
     * 108 the extra is the string "108", not an int, so the receiving screen must read it as a
     * String.
     */
    private void openQuestionList(int channelId) {
        Intent intent = new Intent(getActivity(), QuestionlistActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("questionLibReduce", QuestionLibs.getLibrary(channelId));
        intent.putExtras(bundle);
        intent.putExtra("channelId", channelId + "");
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_common_problem,
                container, false);
        // The layout is inflated with attachToRoot false because the fragment manager attaches the
        // returned view itself.
        RelativeLayout top = (RelativeLayout) rootView
                .findViewById(R.id.titileTop);
        ((ImageView) top.findViewById(R.id.imageLeft)).setVisibility(View.GONE);
        ((TextView) (top.findViewById(R.id.middleTitle)))
                .setText("常见问题");

        RelativeLayout zylbjz = (RelativeLayout) rootView
                .findViewById(R.id.zylbjzRel);
        RelativeLayout zytl = (RelativeLayout) rootView
                .findViewById(R.id.zytlRel);
        RelativeLayout dx = (RelativeLayout) rootView
                .findViewById(R.id.dxRel);
        RelativeLayout fpq = (RelativeLayout) rootView
                .findViewById(R.id.fpqRel);
        RelativeLayout baxx = (RelativeLayout) rootView
                .findViewById(R.id.baxxRel);
        RelativeLayout cx = (RelativeLayout) rootView
                .findViewById(R.id.cxRel);
        RelativeLayout wsj = (RelativeLayout) rootView
                .findViewById(R.id.wsjRel);
        RelativeLayout zl = (RelativeLayout) rootView.findViewById(R.id.zlRel);
        RelativeLayout sh = (RelativeLayout) rootView.findViewById(R.id.shRel);
        zylbjz.setOnClickListener(this);
        zytl.setOnClickListener(this);
        dx.setOnClickListener(this);
        fpq.setOnClickListener(this);
        baxx.setOnClickListener(this);
        cx.setOnClickListener(this);
        wsj.setOnClickListener(this);
        zl.setOnClickListener(this);
        sh.setOnClickListener(this);
        // Runs on every view creation before the view is returned, so QuestionLibs is loaded
        // before any row click can reach getLibrary in openQuestionList.
        QuestionLibs.load(getActivity());
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View view) {
        // Each row id selects one channel id, and a view id not listed here does nothing. Adding a
        // row needs both a listener in onCreateView and a case here.
        switch (view.getId()) {
            case R.id.zylbjzRel:
                openQuestionList(108);
                break;
            case R.id.zytlRel:
                openQuestionList(109);
                break;
            case R.id.dxRel:
                openQuestionList(99);
                break;
            case R.id.fpqRel:
                openQuestionList(102);
                break;
            case R.id.baxxRel:
                openQuestionList(110);
                break;
            case R.id.cxRel:
                openQuestionList(83);
                break;
            case R.id.wsjRel:
                openQuestionList(100);
                break;
            case R.id.zlRel:
                openQuestionList(85);
                break;
            case R.id.shRel:
                openQuestionList(101);
                break;
            default:
                break;
        }
    }

}
