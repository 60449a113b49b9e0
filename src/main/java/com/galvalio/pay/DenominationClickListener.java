/*
 * Stores a tapped denomination, picks the paymentId-1 channel from GlobalState.channels, and shows
 * a PayConfirmView filled from the denomination's JSON data.
 */
package com.galvalio.pay;

import android.view.View;
import android.widget.AdapterView;

import com.galvalio.pay.model.Denomination;
import com.galvalio.pay.ui.PayConfirmView;

class DenominationClickListener implements AdapterView.OnItemClickListener {
	final ChargeActivity activity;

	DenominationClickListener(ChargeActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		activity.selectedDenomination = ((Denomination) parent.getAdapter()
				.getItem(position));
		// The loop does not break, so the last matching channel wins; with no match,
		// selectedChannel keeps its previous value.
		for (int i = 0; i < GlobalState.channels.length; i++) {
			if (GlobalState.channels[i].paymentId == 1) {
				activity.selectedChannel = GlobalState.channels[i];
			}
		}
		activity.denominationView = new PayConfirmView(this.activity,
				activity.selectedChannel, ChargeActivity.payType,
				ChargeActivity.variant, ChargeActivity.title);
		activity.denominationView.setSize(-1, -1, 0);
		activity.denominationView
				.showOrderInfo(activity.selectedDenomination.jsonData);
		activity.showPage(activity.denominationView);
	}
}
