/*
 * View holder for one receiver entry on a detail screen. The constructor starts the image loader,
 * inflates the item layout without a parent and finds the avatar and prompt images. bind loads the
 * user's avatar and shows the prompt marker only when the agreed flag is 1.
 */
package com.brametec.useek.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.brametec.useek.R;
import com.brametec.useek.model.UserInfo;
import com.brametec.useek.util.ImageLoaderHelper;

public class ReceiveItemHolder {

    public View itemView;
    public ImageView photoView;
    public ImageView promptView;
    private final int type =1;
    
    public ReceiveItemHolder(Activity activity) {
        ImageLoaderHelper.init(activity);
        // A null parent means the caller must attach itemView to a container itself.
        this.itemView = LayoutInflater.from(activity).inflate(R.layout.uk_detail_receive_item,null);
        this.photoView = (ImageView) itemView.findViewById(R.id.rec_item_photo_img);
        this.promptView = (ImageView) itemView.findViewById(R.id.rec_item_prompt_img);
    }
    
    public void bind(UserInfo info ){
        ImageLoaderHelper.display(info.getAvatar(), this.photoView);
        if(info.getAgreed()==1){
            this.promptView.setVisibility(View.VISIBLE);
        }else{
            this.promptView.setVisibility(View.GONE);
        }
        
    }
    
}
