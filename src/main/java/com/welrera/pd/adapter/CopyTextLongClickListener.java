/*
 * Copies an answer's text to the clipboard on long press and confirms with a short toast saying
 * the text was copied. The answer is fixed when getView creates the listener, so each row copies
 * its own entry.
 */
package com.welrera.pd.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.welrera.pd.Entity.ArcticalPlntity;

final class CopyTextLongClickListener implements View.OnLongClickListener {
    final AnswerListAdapter owner;
    private final ArcticalPlntity answer;
    CopyTextLongClickListener(AnswerListAdapter owner, ArcticalPlntity answer) {
        super();
        this.owner = owner;
        this.answer = answer;
    }
    @Override
    public boolean onLongClick(View v) {
        ClipboardManager clipboard = (ClipboardManager)owner.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("simple text", answer.getText());
        clipboard.setPrimaryClip(clip);
        Toast.makeText(owner.activity, "文本已经复制到剪切板。", Toast.LENGTH_SHORT).show();
        // Returning false leaves the long click unconsumed, so other long-click handling on the
        // view can still run.
        return false;
    }

}
