/*
 * Pins down PayUtils helpers with direct inputs and expected outputs; the pure string and number
 * helpers need no setup, while carrier type goes through Robolectric's telephony shadow.
 * saveHelpInfo is checked by reading key kHelp from the help preferences file after each call, so
 * each step sees what the previous call left.
 */
package com.galvalio.pay.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.galvalio.pay.GlobalState;
import com.galvalio.pay.model.PayChannel;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class PayUtilsTest {

	@Test
	public void formatMoneyTurnsFenIntoYuanWithThousandsCommas() throws Exception {
		assertEquals("0.05", PayUtils.formatMoney(5L));
		assertEquals("0.50", PayUtils.formatMoney(50L));
		assertEquals("2.00", PayUtils.formatMoney(200L));
		// Fen are divided by 100 with two decimals and thousands grouping: 123456789 becomes
		// 1,234,567.89, and the sign of a negative amount is kept.
		assertEquals("1,234,567.89", PayUtils.formatMoney(123456789L));
		assertEquals("-1,234.56", PayUtils.formatMoney(-123456L));
	}

	@Test
	public void isValidAmountTakesPositiveNumbersWithUpToTwoDecimals() {
		for (String ok : new String[] { "1", "10", "0.5", "10.25" }) {
			assertTrue(ok, PayUtils.isValidAmount(ok));
		}
		// Rejected: null and empty, zero written either way, a leading zero, three decimals, a
		// sign, a trailing dot and letters.
		for (String bad : new String[] { null, "", "0", "0.0", "01", "1.234", "-1", "1." , "abc" }) {
			assertFalse(bad, PayUtils.isValidAmount(bad));
		}
	}

	@Test
	public void substringBetweenGivesTheTextBetweenMarkersOrEmpty() {
		assertEquals("0000", PayUtils.substringBetween("<x><respCode>0000</respCode></x>", "<respCode>", "</respCode>"));
		// Without the end marker, or with null input, the result is empty rather than null.
		assertEquals("", PayUtils.substringBetween("<respCode>0000", "<respCode>", "</respCode>"));
		assertEquals("", PayUtils.substringBetween(null, "<respCode>", "</respCode>"));
	}

	@Test
	public void toHalfWidthConvertsFullWidthCharacters() {
		// Full-width letters, digits, brackets and the ideographic space all map to their ASCII
		// forms; null comes back as null.
		assertEquals("AB1 <b>", PayUtils.toHalfWidth("ＡＢ１　＜ｂ＞"));
		assertNull(PayUtils.toHalfWidth(null));
	}

	@Test
	public void parseItemListTrimsCardValues() {
		PayChannel channel = new PayChannel();
		channel.channelsText = "10元卡, 30元卡,100元卡";
		// Entries are split on commas, trimmed and stripped of the card suffix, so the text
		// becomes 10, 30 and 100; null text gives an empty list.
		assertEquals(Arrays.asList("10", "30", "100"), PayUtils.parseItemList(channel));
		channel.channelsText = null;
		assertTrue(PayUtils.parseItemList(channel).isEmpty());
	}

	@Test
	public void carrierTypeKnowsEachCarriersOtherNetworkCodes() {
		Context ctx = RuntimeEnvironment.getApplication();
		ShadowTelephonyManager telephony = shadowOf(ctx.getSystemService(TelephonyManager.class));
		telephony.setSimOperator("46007");
		// Operator codes 46007, 46006 and 46011 map to types 1, 2 and 3.
		assertEquals(1, PayUtils.getCarrierType(ctx));
		telephony.setSimOperator("46006");
		assertEquals(2, PayUtils.getCarrierType(ctx));
		telephony.setSimOperator("46011");
		assertEquals(3, PayUtils.getCarrierType(ctx));
	}

	@Test
	public void encodedChannelIdDecodesBack() {
		String encoded = PayUtils.encodeWithKey("渠道-0042");
		// The encoded form starts with a percent sign and decodes back to the original, non-ASCII
		// characters included.
		assertTrue(encoded.startsWith("%"));
		assertEquals("渠道-0042", PayUtils.decodeDigits(encoded));
	}

	@Test
	public void saveHelpInfoWritesPhoneAndQqWhenKnown() {
		Context ctx = RuntimeEnvironment.getApplication();
		GlobalState.hotline = "400-800";
		GlobalState.qq = "12345";
		PayUtils.saveHelpInfo(ctx);
		String help = help(ctx);
		assertTrue(help.contains("客服电话") && help.contains("400-800") && help.contains("QQ") && help.contains("12345"));

		// An empty qq counts as missing, so its line is left out.
		GlobalState.qq = "";
		PayUtils.saveHelpInfo(ctx);
		help = help(ctx);
		assertTrue(help.contains("400-800") && !help.contains("QQ"));

		// A null hotline leaves only the qq contact, without the phone label.
		GlobalState.hotline = null;
		GlobalState.qq = "12345";
		PayUtils.saveHelpInfo(ctx);
		help = help(ctx);
		assertTrue(help.contains("客服QQ") && help.contains("12345") && !help.contains("电话"));

		GlobalState.qq = null;
		PayUtils.saveHelpInfo(ctx);
		// With both null the stored text is unchanged from the previous call.
		assertEquals(help, help(ctx));
	}

	private static String help(Context ctx) {
		return ctx.getSharedPreferences("help", Activity.MODE_PRIVATE).getString("kHelp", null);
	}
}
