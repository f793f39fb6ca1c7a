/*
 * GridView that measures itself tall enough to hold all its rows, so it can sit inside another
 * scrolling container without scrolling on its own.
 */
package com.brametec.useek.photo.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NoScrollGridView extends GridView {  
	  
    public NoScrollGridView(Context context) {  
        super(context);  
    }  
  
    public NoScrollGridView(Context context, AttributeSet attrs) {  
        super(context, attrs);  
    } 
      
  
    @Override  
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
          
    	  // AT_MOST with a very large size lets the grid take the full height of its content; the
    	  // size is shifted right by two because a MeasureSpec stores its mode in the top two
    	  // bits.
    	  super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(  
    	            Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));  
          
    }  
  
  
}
