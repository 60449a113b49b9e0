package com.galvalio.pay.ui;

import android.app.Dialog;
import android.widget.LinearLayout;

/**
 * Constructs its Dialog with a null context; container is never set in this class.
 */
class ContainerDialog extends Dialog {
	
	LinearLayout container;

	protected ContainerDialog() {
		super(null);
	}

}
