/*
 * Exercises ChargePage as a plain view inside an empty Robolectric activity, with no server or
 * ChargeActivity involved. page builds a fresh page for each test and makes it the content view,
 * and channel makes PayChannel values with only id, type and name set. Grids are measured and laid
 * out by hand wherever their cells are needed, since an adapter view creates child views only on
 * layout.
 */
package com.galvalio.pay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.galvalio.pay.SDKManager;
import com.galvalio.pay.model.Denomination;
import com.galvalio.pay.model.PayChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChargePageTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	private ChargePage page() {
		ChargePage page = new ChargePage(activity, 3, 200L, SDKManager.TYPE_GAME, "20钻石");
		activity.setContentView(page);
		return page;
	}

	private static PayChannel channel(int paymentId, int type) {
		PayChannel c = new PayChannel();
		c.paymentId = paymentId;
		c.type = type;
		c.name = "c" + paymentId;
		return c;
	}

	private static String ids(GridView grid) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			sb.append(((PayChannel) grid.getAdapter().getItem(i)).paymentId).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void channelListsDropOrMovePhoneBill() {
		PayChannel[] channels = { channel(1, 1), channel(2, 2), channel(7, 1), channel(3, 3) };
		ChargePage page = page();
		page.setChannels(channels);
		// setChannels leaves out both type-1 channels, ids 1 and 7; setChannelsWithAmounts brings
		// id 7 back after the others while id 1 stays out.
		assertEquals("2 3", ids(page.channelGrid));
		page.setChannelsWithAmounts(channels, null);
		assertEquals("2 3 7", ids(page.channelGrid));
	}

	@Test
	public void selectedChannelCellShowsThePressedBackground() {
		ChargePage page = page();
		page.setChannels(new PayChannel[] { channel(2, 2) });
		// Measuring and laying out makes the grid create its cell, so its background can be read.
		page.channelGrid.measure(0, 0);
		page.channelGrid.layout(0, 0, 1000, 1000);
		Drawable background = page.channelGrid.getChildAt(0).getBackground();
		background.setState(new int[] { android.R.attr.state_pressed });
		Drawable pressed = background.getCurrent();
		assertNotNull(pressed);
		background.setState(new int[] { android.R.attr.state_selected });
		// The selected state draws the same drawable as the pressed state.
		assertSame(pressed, background.getCurrent());
	}

	@Test
	public void clickListenerGoesToTheCloseButton() {
		ChargePage page = page();
		boolean[] clicked = { false };
		// The page forwards its click listener to view 40001 rather than to itself.
		page.setOnClickListener(v -> clicked[0] = true);
		page.findViewById(40001).performClick();
		assertTrue(clicked[0]);
	}

	@Test
	public void showContentAndShowAmountsSwitchWhatIsVisible() {
		ChargePage page = page();
		TextView error = findText(page, "未能获取到可用的支付通道");
		assertNotNull(error);
		// Arguments 8 and 3 keep the error text visible and 0 hides it.
		page.showContent(8);
		assertEquals(View.VISIBLE, error.getVisibility());
		page.showContent(3);
		assertEquals(View.VISIBLE, error.getVisibility());
		page.showContent(0);
		assertEquals(View.GONE, error.getVisibility());

		// Null amounts keep the channel grid; a list with one amount of 2 hides it and shows a
		// label with that amount.
		page.showAmounts(null);
		assertEquals(View.VISIBLE, page.channelGrid.getVisibility());
		Denomination d = new Denomination();
		d.amount = 2;
		page.showAmounts(new Denomination[] { d });
		assertEquals(View.GONE, page.channelGrid.getVisibility());
		assertNotNull(findText(page, "支付2元"));
	}

	private static TextView findText(View v, String part) {
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(part)) {
			return (TextView) v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			if (g instanceof GridView) {
				// Grid cells exist only after layout, so each grid is laid out before its children
				// are searched.
				g.measure(0, 0);
				g.layout(0, 0, 1000, 1000);
			}
			for (int i = 0; i < g.getChildCount(); i++) {
				TextView t = findText(g.getChildAt(i), part);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}
}
