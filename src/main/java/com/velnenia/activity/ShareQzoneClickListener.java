/*
 * On click, builds a Qzone share request with a fixed title, summary, target link and a one-image
 * list, then sends it through the activity's Tencent instance with qqListener receiving the
 * outcome.
 */
package com.velnenia.activity;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

class ShareQzoneClickListener implements View.OnClickListener {
    final ShareActivity shareActivity;

    ShareQzoneClickListener(ShareActivity activity) {
        shareActivity = activity;
    }

    @Override
    public void onClick(View view) {
        ArrayList<String> arraylist = new ArrayList<>();
        arraylist.add("http://imgcache.qq.com/qzone/space_item/pre/0/66768.gif");
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", "\u6d4b\u8bd5");
        bundle.putString("summary", "\u793a\u4f8b\u901a\u4fe1\u624b\u673a\u8425\u4e1a\u5385\u4e0b\u8f7d\u5730\u5740http://app.carrier.example/web?t=3&s=QQ");
        bundle.putString("targetUrl", "http://app.carrier.example/web?t=3&s=QQ");
        // imageUrl takes a list of strings even when only one image is shared.
        bundle.putStringArrayList("imageUrl", arraylist);
        shareActivity.tencent.shareToQzone(shareActivity, bundle, shareActivity.qqListener);
    }
}
