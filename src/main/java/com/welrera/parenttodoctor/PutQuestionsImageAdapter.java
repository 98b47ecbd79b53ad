/*
 * Supplies the question photo grid from the shared PhotoPicker.selectedImages list and follows the
 * photos with an add-picture tile until 9 are chosen. Cells are reused through a holder kept in
 * each view's tag, and each position is used directly as a list index.
 */
package com.welrera.parenttodoctor;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public final class PutQuestionsImageAdapter extends BaseAdapter
{
    final PutQuestionsToActivity activity;
    
    private int selectedIndex = -1;

    private LayoutInflater inflater;

    public PutQuestionsImageAdapter( PutQuestionsToActivity activity , Context context )
    {
        this.activity = activity;
        inflater = LayoutInflater.from( context );
    }

    @Override
    public final int getCount()
    {
        // For example, 0 photos give 1 cell holding only the add tile, 8 give 9 cells, and 9 give
        // 9 cells with no add tile.
        return ( com.welrera.pd.Tools.PhotoPicker.selectedImages.size() == 9 ) ? com.welrera.pd.Tools.PhotoPicker.selectedImages.size() : com.welrera.pd.Tools.PhotoPicker.selectedImages.size() + 1;
    }

    @Override
    public final Object getItem( int position )
    {
        // getItem returns null and every id is 0, so callers must read photos from the shared list
        // by position.
        return null;
    }

    @Override
    public final long getItemId( int position )
    {
        return 0;
    }

    @Override
    public final View getView( int position , View convertView , ViewGroup parent )
    {
        // A fresh cell gets a new holder in its tag, and a recycled cell reads it back, so the tag
        // must always be a PutQuestionsImageHolder.
        PutQuestionsImageHolder holder;
        if ( convertView == null )
        {
            convertView = inflater.inflate( R.layout.item_published_grida , parent , false );
            holder = new PutQuestionsImageHolder( this );
            holder.image = ( ImageView )convertView.findViewById( R.id.item_grida_image );
            convertView.setTag( holder );
        }
        else
        {
            holder = ( PutQuestionsImageHolder )convertView.getTag();
        }

        // A position equal to the photo count is the add tile, and any smaller position is a
        // photo.
        if ( position == com.welrera.pd.Tools.PhotoPicker.selectedImages.size() )
        {
            holder.image.setImageBitmap( BitmapFactory.decodeResource( activity.getResources() , R.drawable.icon_addpic_unfocused ) );
            if ( position == 9 )
            {
                holder.image.setVisibility( View.GONE );
            }
        }
        else
        {
            // Each photo cell shows the bitmap from the matching entry of the shared list.
            holder.image.setImageBitmap( com.welrera.pd.Tools.PhotoPicker.selectedImages.get( position ).getBitmap() );
        }
        return convertView;
    }

}
