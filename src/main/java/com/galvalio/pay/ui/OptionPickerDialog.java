package com.galvalio.pay.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.galvalio.pay.util.DensityUtil;

import java.util.List;

/**
 * Grid of options from obj; tapping one writes its text into targetView and records selectedIndex.
 */
class OptionPickerDialog extends Dialog {
    int selectedIndex;
    Context context;

    public OptionPickerDialog(Context context, List obj,
            View targetView) {
        super(context);
        this.context = context;
        
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    
        this.setCanceledOnTouchOutside(true);
        
        GridView grid = new GridView(context);
        grid.setBackgroundColor(0xffffffff);
        grid.setSelector(android.R.color.transparent);
        grid.setColumnWidth(DensityUtil.dpToPx(context, 50));
        grid.setHorizontalSpacing(2);
        grid.setVerticalSpacing(2);
        
        int len = obj.size();
        
        // Up to 4 columns; fewer items use one column each. An empty list sets 0 columns.
        if(len < 4){
        	grid.setNumColumns(len);
        }else{
        	grid.setNumColumns(4);
        }
        
       
        LinearLayout tmpLayout = new LinearLayout(context);
        tmpLayout.setBackgroundColor(Color.rgb(115, 85, 47));
        tmpLayout.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        
        setContentView(tmpLayout);
        
        // The adapter reads dialog.context, so context is assigned first in the constructor.
        grid.setAdapter(new OptionAdapter(this, obj));
        grid.setOnItemClickListener(new OptionClickListener(this, targetView));
     
    }
}
