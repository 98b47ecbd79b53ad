/*
 * Opens ProfessorActivity for an answer's author when the avatar is tapped. Only the user id is
 * sent: it is copied into a new User placed in the extras under expertInfo, next to the integer
 * extra type set to 4.
 */
package com.welrera.pd.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welrera.parenttodoctor.ProfessorActivity;
import com.welrera.pd.Entity.ArcticalPlntity;
import com.welrera.pd.Entity.User;

final class ProfessorClickListener implements View.OnClickListener {
    final AnswerListAdapter owner;
    private final ArcticalPlntity answer;
    ProfessorClickListener(AnswerListAdapter owner,ArcticalPlntity answer) {
        super();
        this.owner = owner;
        this.answer = answer;
    }
    @Override
    public void onClick(View v) {
            User expertInfo = new User();
            // answer.getUser() is dereferenced here. AnswerListAdapter has already read it for the
            // avatar URL before attaching this listener.
            expertInfo.setUser_id(answer.getUser().getUser_id());
            Intent it = new Intent(owner.activity, ProfessorActivity.class);
            it.putExtra("type", 4);
            Bundle mbundle = new Bundle();
            mbundle.putSerializable("expertInfo", expertInfo);
            it.putExtras(mbundle);
            owner.activity.startActivity(it);
    }
}
