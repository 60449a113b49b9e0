/*
 * Supplies one white, centered, single-line TextView per Denomination to ChargePage's amount grid,
 * labelled with that entry's amount between fixed text. ChargePage builds it in showAmounts and
 * hands it to amountGrid. Styling happens only when the grid has no view to recycle, so later
 * calls reuse the styled view and only reset its text.
 */
package com.galvalio.pay.ui;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvalio.pay.model.Denomination;
import com.galvalio.pay.util.AssetLoader;
import com.galvalio.pay.util.DensityUtil;
import com.galvalio.pay.util.PayUtils;

class AmountAdapter extends BaseAdapter {
    final ChargePage page;
	private Denomination[] amounts;

	public AmountAdapter(ChargePage chargePage,
			Denomination[] amounts) {
		super();
        page = chargePage;
		this.amounts = amounts;
	}

	@Override
	public int getCount() {
		// showAmounts only creates this adapter for a non-null array, so the count is the array
		// length.
		return this.amounts.length;
	}

	@Override
	public Object getItem(int position) {
		return this.amounts[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds because every view handed back by the grid was created below as a
		// TextView.
		TextView view = (TextView) convertView;
		if (view == null) {

			view = new TextView(page.activity);
			view.setTextSize(16);
			view.setGravity(Gravity.CENTER);
			view.setTextColor(0xffffffff);
			view.setSingleLine();
			view.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			// The density is read from the default display on each new view. It only decides which
			// padding branch applies.
			DisplayMetrics metrics = new DisplayMetrics();
			WindowManager wm = (WindowManager)page.activity.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(metrics);
			int density = metrics.densityDpi;
			view.setBackgroundDrawable(PayUtils.buildStateDrawable(page.activity, AssetLoader
					.loadNinePatch(page.activity, "bg_download2.9.png"), AssetLoader.loadNinePatch(page.activity, "bg_download3.9.png")));
			// High-density screens get horizontal padding only. Lower densities also get 15dp top
			// and bottom, so a 160dpi screen adds 30dp of height.
			if(density >= DisplayMetrics.DENSITY_HIGH){
				view.setPadding(DensityUtil.dpToPx(page.activity, 8),0,
						DensityUtil.dpToPx(page.activity, 8), 0);
			} else{
				view.setPadding(DensityUtil.dpToPx(page.activity, 8), DensityUtil.dpToPx(page.activity,15),
						DensityUtil.dpToPx(page.activity, 8), DensityUtil.dpToPx(page.activity,15));
			}

		}
		
		
		// This runs for both new and recycled views, so a reused view never keeps an older label.
		view.setText("支付" + amounts[position].amount + "元");
		return view;
	}
}
