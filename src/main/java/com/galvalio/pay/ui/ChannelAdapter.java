/*
 * Supplies one dark-text TextView per PayChannel to ChargePage's channel grid. Each label is the
 * channel name after an inline icon picked from the channel's type. ChargePage filters and orders
 * the list before it builds this adapter. Views are styled once when created and reused
 * afterwards. Each call to getView rebuilds the icon and text for the given position.
 */
package com.galvalio.pay.ui;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvalio.pay.model.PayChannel;
import com.galvalio.pay.util.AssetLoader;
import com.galvalio.pay.util.PayUtils;

import java.util.ArrayList;

class ChannelAdapter extends BaseAdapter {
    final ChargePage page;
	private ArrayList<PayChannel> channels;

	public ChannelAdapter(ChargePage chargePage, ArrayList<PayChannel> channels) {
		super();
        page = chargePage;
		this.channels = channels;
	}

	@Override
	public int getCount() {
		return this.channels.size();
	}

	@Override
	public Object getItem(int position) {
		return this.channels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds because every view handed back by the grid was created here as a
		// TextView.
		TextView view = (TextView) convertView;
		if (view == null) {
			view = new TextView(page.activity);
			view.setTextColor(0xff3f3f3f);
			view.setTextSize(20);
			view.setBackgroundDrawable(PayUtils.buildStateDrawable(page.activity,
                    AssetLoader.loadNinePatch(page.activity, "chargebackgrd.9.png"),
                    AssetLoader.loadNinePatch(page.activity, "chargebackgrdpre.9.png")));
			view.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		}
		// Maps channel type to an icon file name. Types 1 and 7 share the same image. Any type not
		// listed leaves img null, so the path requested becomes galvalio_pay_res/null.
		String img = null;
		if (this.channels.get(position).type == 2) {
			img = "zhifubao.png";
		} else if (this.channels.get(position).type == 3) {
			img = "caifutong.png";
		} else if (this.channels.get(position).type == 4) {
			img = "yinlian.png";
		}else if (this.channels.get(position).type == 100) {
			img = "dianxin.png";
		}else if (this.channels.get(position).type == 5) {
			img = "yidong.png";
		}else if (this.channels.get(position).type == 6) {
			img = "liangtong.png";
		}else if (this.channels.get(position).type == 1) {
			img = "huafei.png";
		}else if (this.channels.get(position).type == 7) {
			img = "huafei.png";
        }

		String channelName = this.channels.get(position).name;
		Drawable icon = AssetLoader.loadDrawable(page.activity,"galvalio_pay_res/" + img);
		// An ImageSpan draws its drawable within these bounds, so they are set to the image's
		// intrinsic size.
		icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());

		// The leading placeholder only reserves characters for the span. For a channel named X the
		// text is the placeholder, a space and X, and the icon covers the placeholder's 9
		// characters.
		String str = "[picture]" + " " + channelName;
		SpannableString spannableString = new SpannableString(str);
		ImageSpan imgspan = new ImageSpan(icon, ImageSpan.ALIGN_BASELINE);
		// The span is inclusive at its start and exclusive at its end, so it covers exactly the
		// placeholder and not the space or the name.
		spannableString.setSpan(imgspan, 0, "[picture]".length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		view.setText(spannableString);
		return view;
	}
}
