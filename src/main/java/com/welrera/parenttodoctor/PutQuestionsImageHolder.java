/*
 * Holder for one question-photo cell, stored in the cell view's tag so the ImageView is found only
 * once.
 */
package com.welrera.parenttodoctor;

import android.widget.ImageView;

public final class PutQuestionsImageHolder
{
    public PutQuestionsImageHolder( PutQuestionsImageAdapter adapter )
    {
        this.adapter = adapter;
    }
    
    final PutQuestionsImageAdapter adapter;
    
    public ImageView image;
}
