/*
 * Pops up an untitled grid of choices, one cell per entry in items, over a brown backdrop, and can
 * be dismissed by touching outside. OptionAdapter builds each cell and OptionClickListener handles
 * a tap, writing the chosen text into targetView and the index into selectedIndex. The grid's
 * white background shows through the 2 px spacing between the blue cells.
 */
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
 * Grid of options from items; tapping one writes its text into targetView and records selectedIndex.
 */
class OptionPickerDialog extends Dialog {
    /**
     * Holds 0 until an item is tapped, which is also the first item's index.
     */
    int selectedIndex;
    Context context;

    public OptionPickerDialog(Context context, List items,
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
        
        int len = items.size();
        
        // Columns are capped at four: 3 items give 3 columns in one row, while 9 items give 4
        // columns over three rows.
        if(len < 4){
        	grid.setNumColumns(len);
        }else{
        	grid.setNumColumns(4);
        }
        
       
        LinearLayout layout = new LinearLayout(context);
        layout.setBackgroundColor(Color.rgb(115, 85, 47));
        layout.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        
        setContentView(layout);
        
        grid.setAdapter(new OptionAdapter(this, items));
        grid.setOnItemClickListener(new OptionClickListener(this, targetView));
     
    }
}
