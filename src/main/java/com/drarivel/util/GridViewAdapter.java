/*
 * Fills a grid whose cells each show a name and a picture. The names feed the ArrayAdapter, and
 * the picture address is read from imageUrls at the same position. Each getView starts an
 * ImageTask that downloads and decodes the picture off the main thread. The task then draws the
 * bitmap into whichever cell still carries the address as its tag. The tasks set lets
 * cancelAllTasks stop the downloads that are still pending.
 */
package com.drarivel.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valleno.newsagency.R;

import java.io.InputStream;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

/**
 * Grid of names with pictures; each picture is fetched by a background task and shown in the cell
 * that is tagged with its address, if the cell is still on screen.
 */
public class GridViewAdapter extends ArrayAdapter<String> {

	/**
	 * This array needs an entry for every position of names, or getView throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String[] imageUrls;
	private GridView gridView;
	private Set<ImageTask> tasks = new HashSet<ImageTask>();

	public GridViewAdapter(Context context, int textViewResourceId, String[] imageUrls,
			GridView gridView, String[] names) {
		super(context, textViewResourceId, names);
		this.imageUrls = imageUrls;
		this.gridView = gridView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(R.layout.item_grid_image, parent, false);
		}
		((TextView) view.findViewById(R.id.textView_sub)).setText(getItem(position));
		ImageView image = (ImageView) view.findViewById(R.id.image_sub);
		// The placeholder shows until the download ends, and it stays when the download or the
		// decode fails.
		image.setImageResource(gaf.mobile.R.drawable.ic_launcher);
		// A recycled cell takes the new address as its tag, so a late task for its old address
		// finds no cell. For example, if the cell of position 3 is reused for position 10, the
		// task for position 3 gets null from findViewWithTag and draws nothing.
		image.setTag(imageUrls[position]);
		ImageTask task = new ImageTask();
		tasks.add(task);
		task.execute(imageUrls[position]);
		return view;
	}

	/**
	 * Stops the picture tasks that have not finished.
	 */
	public void cancelAllTasks() {
		for (ImageTask task : tasks) {
			// Passing false does not interrupt a running download, but a cancelled task gets
			// onCancelled instead of onPostExecute, so its bitmap is never shown.
			task.cancel(false);
		}
		tasks.clear();
	}

	class ImageTask extends AsyncTask<String, Void, Bitmap> {
		private String url;

		@Override
		protected Bitmap doInBackground(String... params) {
			url = params[0];
			try {
				InputStream in = new URL(url).openStream();
				try {
					// decodeStream returns null for data it cannot decode, and the cell then keeps
					// its placeholder.
					return BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// This runs on the main thread, the same thread where getView adds tasks to the set.
			tasks.remove(this);
			ImageView image = (ImageView) gridView.findViewWithTag(url);
			if (image != null && bitmap != null) {
				image.setImageBitmap(bitmap);
			}
		}
	}
}
