package com.galvalio.pay.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;

/**
 * container is never set in this class.
 */
class ContainerDialog extends Dialog {
	
	LinearLayout container;

	protected ContainerDialog(Context context) {
		super(context);
	}

}
