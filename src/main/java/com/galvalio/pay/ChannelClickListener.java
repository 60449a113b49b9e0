/*
 * Stores a tapped payment channel as the activity's selectedChannel and builds the page that
 * matches its paymentId. IDs 1 and 7 build a ChargePage, fed with the channel list for 1 and the
 * denomination amounts for 7. IDs 2 to 4 build a ChannelPayView, 5 and 6 a CardPayView, and 9
 * opens the activities list. Any other ID leaves the current page as it is.
 */
package com.galvalio.pay;

import android.view.View;
import android.widget.AdapterView;

import com.galvalio.pay.model.PayChannel;
import com.galvalio.pay.ui.CardPayView;
import com.galvalio.pay.ui.ChannelPayView;
import com.galvalio.pay.ui.ChargePage;
import com.galvalio.pay.util.Logger;

class ChannelClickListener implements AdapterView.OnItemClickListener {
	final ChargeActivity activity;

	ChannelClickListener(ChargeActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Set before the null check, so a null item clears the previous selection.
		activity.selectedChannel = ((PayChannel) parent.getAdapter().getItem(
				position));
		Logger.log("mChannelMessage = " + activity.selectedChannel);
		if (activity.selectedChannel != null) {
			Logger.log("mChannelMessage.paymentId--->"
					+ activity.selectedChannel.paymentId);
			Logger.log("mChannelMessage.paymentName--->"
					+ activity.selectedChannel.paymentName);
			Logger.log("mChannelMessage.rate--->"
					+ activity.selectedChannel.rate);
			switch (activity.selectedChannel.paymentId) {
			case 1:
				activity.chargePage = new ChargePage(
						this.activity, ChargeActivity.payType,
						ChargeActivity.presetAmount,
						ChargeActivity.style, ChargeActivity.variant);
				// showContent runs twice, first with contentState and then with 0.
				activity.chargePage
						.showContent(activity.contentState);
				activity.chargePage
						.showContent(0);
				activity.chargePage
						.setChannels(activity.channels);
				activity.showPage(activity.chargePage);
				break;
			case 2:
			case 3:
			case 4:
				activity.channelView = new ChannelPayView(
						this.activity,
						activity.selectedChannel,
						activity.payLabel, ChargeActivity.payType);
				activity.channelView.initView(this.activity);
				// The preset is applied only when positive, so 0 or a negative preset leaves the
				// view's amount untouched.
				if (ChargeActivity.presetAmount > 0L) {
					activity.channelView
							.setAmount(ChargeActivity.presetAmount);
				}
				activity.showPage(activity.channelView);
				break;
			case 5:
			case 6:
				activity.cardView = new CardPayView(
						this.activity,
						activity.selectedChannel,
						activity.payLabel, ChargeActivity.payType);
				activity.cardView.initView(this.activity);
				if (ChargeActivity.presetAmount > 0L) {
					activity.cardView
							.setAmount(ChargeActivity.presetAmount);
				}
				activity.showPage(activity.cardView);
				break;
			case 7:
				activity.chargePage = new ChargePage(
						this.activity, ChargeActivity.payType,
						ChargeActivity.presetAmount,
						ChargeActivity.style, ChargeActivity.variant);
				activity.chargePage
						.showContent(activity.contentState);
				activity.chargePage
						.showContent(0);
				activity.chargePage.showAmounts(activity.amounts);
				activity.showPage(activity.chargePage);
				break;
			case 9:
				activity.showActivities();
				break;
			// Unlisted IDs such as 8 still update selectedChannel but show no new page.
			default:
				break;
			}
		}
	}
}
