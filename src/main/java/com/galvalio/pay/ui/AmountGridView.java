/*
 * A GridView whose measure pass replaces the parent's height limit with a very large AT_MOST
 * bound, so every row is measured and the grid reports its full height inside ChargePage's
 * ScrollView.
 */
package com.galvalio.pay.ui;

import android.content.Context;
import android.widget.GridView;

class AmountGridView extends GridView {
    final ChargePage page;

	public AmountGridView(ChargePage chargePage, Context context) {
		super(context);
        page = chargePage;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度不受限，让网格在滚动视图中完整展开
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(
				536870911, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
