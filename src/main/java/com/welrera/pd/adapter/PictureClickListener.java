/*
 * Opens ShowPictureActivity for an answer whose text is a picture URL, passing the text untrimmed
 * under showPicUrl. AnswerListAdapter attaches this listener only to rows whose text passed
 * QuestionLibs.containsUrl.
 */
package com.welrera.pd.adapter;

import android.content.Intent;
import android.view.View;

import com.welrera.parenttodoctor.ShowPictureActivity;
import com.welrera.pd.Entity.ArcticalPlntity;

final class PictureClickListener implements View.OnClickListener {
    final AnswerListAdapter owner;
    private final ArcticalPlntity answer;
    PictureClickListener(AnswerListAdapter owner, ArcticalPlntity answer) {
        super();
        this.owner = owner;
        this.answer = answer;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.activity, ShowPictureActivity.class);
        intent.putExtra("showPicUrl", answer.getText());
        owner.activity.startActivity(intent);
    }
}
