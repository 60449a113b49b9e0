// Stand-in for Alipay's secure-pay integration (a billing service): the check that its pay service is on the device.
package com.galvalio.pay.alipay;

import android.app.Activity;
import android.os.Handler;

public class PayCheck {
	public PayCheck(Activity activity, Handler handler) {
	}

	/** The stand-in service is always there. */
	public boolean check() {
		return true;
	}
}
