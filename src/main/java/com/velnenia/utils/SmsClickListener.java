/*
 * Prepares the owner ShareDialog's content for an SMS share and opens its dialog.
 */
package com.velnenia.utils;

import android.view.View;
import android.view.View.OnClickListener;

class SmsClickListener implements OnClickListener {
	final ShareDialog owner;

	SmsClickListener(ShareDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		LogUtil.debugWithTag("客户端：", "短信分享："+owner.content);
        // Content with the marker is split into text and link: hello, then the marker, then /x
        // gives shareText hello and shareUrl the marker plus /x, and the dialog opens only if
        // shortUrlDone. Other content is treated as an image URL.
        if(owner.content!=null && owner.content.contains("http://app")){
            try {
                String[] split = owner.content.split("http://app");
                owner.shareText = split[0];
                owner.shareUrl = owner.content.replace(owner.shareText, "");
                if(owner.shortUrlDone){
                    owner.showUpdateDialog();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            owner.imageUrl = owner.content;
            owner.showUpdateDialog();
        }
	}

	
}
