/*
 * Holds one ImageView and three TextView references in public fields, with no behavior of its own.
 */
package com.drarivel.util;

import android.widget.ImageView;
import android.widget.TextView;

public class viewHolder {
	public ImageView image;
	public TextView text;
	public TextView text2;
	public TextView text3;
}
