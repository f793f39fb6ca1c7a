/*
 * Shows an action menu for one kind of chat message and reports the chosen action back to its
 * caller. onCreate picks a layout from the "type" extra and keeps the "position" extra. Each
 * button handler sets a result code counted up from RESULT_FIRST_USER, returns the same position
 * in the result Intent, and closes the activity.
 */
package com.brametec.useek.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.brametec.useek.R;

public class ContextMenu extends UKBaseActivity {
    private int position;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(EMMessage.Type.TXT.ordinal() > 1000){
            
        }
        // type is an EMMessage.Type ordinal or the custom value 1000. For the default -1 or any
        // other value, no layout is set.
        int type = getIntent().getIntExtra("type", -1);
        if (type == EMMessage.Type.TXT.ordinal()) {
            setContentView(R.layout.context_menu_for_text);
        } else if (type == EMMessage.Type.LOCATION.ordinal()) {
            setContentView(R.layout.context_menu_for_location);
        } else if (type == EMMessage.Type.IMAGE.ordinal()) {
            setContentView(R.layout.context_menu_for_image);
        } else if (type == EMMessage.Type.VOICE.ordinal()) {
            setContentView(R.layout.context_menu_for_voice);
        } else if (type == EMMessage.Type.VIDEO.ordinal()) {
            setContentView(R.layout.context_menu_for_video);
        } else if (type == 1000) {
            setContentView(R.layout.context_menu_for_location);
        }
        // Defaults to -1 when the caller gives no position; the value is sent back unchanged in
        // every result Intent.
        position = getIntent().getIntExtra("position", -1);
    }

    /**
     * Any touch that reaches the activity rather than a child view closes the menu with no result
     * set, so the caller gets RESULT_CANCELED.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    /**
     * The handlers take a View and return void, which is the signature an android:onClick layout
     * attribute calls. RESULT_FIRST_USER is 1, so copy returns 1 and each later handler adds one
     * more.
     */
    public void copy(View view) {
        setResult(Activity.RESULT_FIRST_USER, 
                new Intent().putExtra("position", position));//1
        finish();
    }

    public void delete(View view) {
        setResult(Activity.RESULT_FIRST_USER+1, 
                new Intent().putExtra("position", position));//2
        finish();

    }

    public void forward(View view) {
        setResult(Activity.RESULT_FIRST_USER+2, 
                new Intent().putExtra("position", position));//3
        finish();
    }

    public void open(View view) {
        setResult(Activity.RESULT_FIRST_USER+3, 
                new Intent().putExtra("position", position));//4
        finish();
    }

    public void download(View view) {
        setResult(Activity.RESULT_FIRST_USER+4, 
                new Intent().putExtra("position", position));//5
        finish();
    }

    public void toCloud(View view) {
        setResult(Activity.RESULT_FIRST_USER+5, 
                new Intent().putExtra("position", position));//6
        finish();
    }
    /**
     * Uses RESULT_FIRST_USER+7, so the caller sees 8; no handler here returns 7.
     */
    public void sync(View view) {
        setResult(Activity.RESULT_FIRST_USER+7, 
                new Intent().putExtra("position", position));//8
        finish();
    }
}
