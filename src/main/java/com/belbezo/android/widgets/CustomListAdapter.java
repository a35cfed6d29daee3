/*
 * Adapts three parallel arrays, indexed by row, for an Android list view: titles fixes the row
 * count, so scores and unlocks must be at least as long or getView and isEnabled throw. getView
 * reuses the recycled row when one is given and otherwise inflates rowLayout. It then rewrites
 * both texts and both colours every time, so a reused row never keeps another row's look.
 */
package com.belbezo.android.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * One row per title: the title and its best score, as the first two TextViews of the row layout
 * (a RelativeLayout). Locked rows are not enabled and are drawn grey; the item id is the row
 * index.
 */
public class CustomListAdapter extends BaseAdapter {

	private static final int LOCKED_COLOR = 0xff808080;
	private static final int UNLOCKED_COLOR = 0xffffffff;

	private final LayoutInflater inflater;
	private final int rowLayout;
	private final String[] titles;
	private final int[] scores;
	private final boolean[] unlocks;

	public CustomListAdapter(Context context, int rowLayout, String[] titles, int[] scores, boolean[] unlocks) {
		this.inflater = LayoutInflater.from(context);
		this.rowLayout = rowLayout;
		this.titles = titles;
		this.scores = scores;
		this.unlocks = unlocks;
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// False makes the list ask isEnabled for each row, which is how locked rows stop being
		// clickable.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return unlocks[position];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// attachToRoot is false because the list adds the returned row itself.
		RelativeLayout row = (RelativeLayout) (convertView != null ? convertView
				: inflater.inflate(rowLayout, parent, false));
		TextView title = (TextView) row.getChildAt(0);
		TextView score = (TextView) row.getChildAt(1);
		int color = unlocks[position] ? UNLOCKED_COLOR : LOCKED_COLOR;
		title.setText(titles[position]);
		title.setTextColor(color);
		score.setText(String.valueOf(scores[position]));
		score.setTextColor(color);
		return row;
	}
}
