/*
 * Supplies grid cells for the photos in the shared selected-image list, with a trailing add-photo
 * tile while fewer than nine are chosen. reloadImages starts a background PicGridLoadTask, which
 * posts messages to uiHandler; PicGridHandler then refreshes the owner's image adapter on the
 * handler's thread. Cells keep a PicGridViewHolder in their tag so recycled views skip the lookup.
 */
package com.welrera.parenttodoctor;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welrera.pd.Tools.PhotoPicker;

/**
 * 照片列表适配器
 */
public final class PicGridAdapter extends BaseAdapter {

	final SendCircleOfParentActivity owner;
	private LayoutInflater inflater;
	private int selectedIndex = -1;

	/**
	 * 构造照片列表适配器
	 * 
	 * @param activity
	 *            主界面对象
	 * @param context
	 *            应用上下文
	 */
	public PicGridAdapter(final SendCircleOfParentActivity activity,
			final Context context) {
		this.owner = activity;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Created with the adapter; the no-argument Handler binds to the looper of the constructing
	 * thread, so the adapter must be built on a thread that has one, normally the UI thread.
	 */
	Handler uiHandler = new PicGridHandler(this);

	/**
	 * 重新加载图片数据
	 */
	public final void reloadImages() {
		new Thread(new PicGridLoadTask(this)).start();
	}

	@Override
	public final int getCount() {
		// At nine photos there is no add tile, so the count is the list size; below nine it is
		// size plus one, for example 4 photos give 5 cells.
		if (9 == PhotoPicker.selectedImages.size()) {
			return PhotoPicker.selectedImages.size();
		}

		return PhotoPicker.selectedImages.size() + 1;
	}

	@Override
	public final Object getItem(final int position) {
		return null;
	}

	@Override
	public final long getItemId(final int position) {
		return 0;
	}

	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {
		PicGridViewHolder holder;
		View v = convertView;
		// A view is inflated only when none is recycled, and its holder is stored in the tag so a
		// reused view needs no findViewById.
		if (v == null) {
			v = inflater.inflate(R.layout.item_published_grida, parent, false);
			holder = new PicGridViewHolder(this);
			holder.thumbnail = (ImageView) v
					.findViewById(R.id.item_grida_image);
			v.setTag(holder);
		} else {
			holder = (PicGridViewHolder) v.getTag();
		}
		// The cell just past the last photo is the add tile and shows the add-picture icon.
		if (position == PhotoPicker.selectedImages.size()) {
			holder.thumbnail.setImageBitmap(BitmapFactory.decodeResource(
					owner.getResources(), R.drawable.icon_addpic_unfocused));
			if (position == 9) {
				holder.thumbnail.setVisibility(View.GONE);
			}
		} else {
			// Photo cells show the bitmap of the selected image at the same index.
			holder.thumbnail.setImageBitmap(PhotoPicker.selectedImages.get(position).getBitmap());
		}
		return v;
	}
}
