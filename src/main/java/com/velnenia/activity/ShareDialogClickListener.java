/*
 * Handles the share dialog's buttons, and the dialog passes the typed phone number in as s.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import com.velnenia.utils.AppUtil;
import com.velnenia.utils.ToastUtil2;
import com.example.businesshall.R;

class ShareDialogClickListener
    implements com.velnenia.utils.ShareDialog2.ShareListener
{

    final ShareActivity activity;

    ShareDialogClickListener(ShareActivity shareactivity)
    {
    	activity = shareactivity;
    }

    public void onShare(View view, String s)
    {
        switch(view.getId())
        {
        case R.id.btn_cancel: 
			activity.shareDialog.dismiss();
            break;

        case R.id.btn_share: 
            // SIM state 1 is SIM_STATE_ABSENT. In that case only a toast is shown, and the dialog
            // is still dismissed.
            if(1 == ((TelephonyManager)activity.getSystemService("phone")).getSimState())
            {
                ToastUtil2.showToast(activity, "\u8BF7\u63D2\u5165SIM\u5361");
            } else
            {
                // Numbers of length 11, 3 or 6 are accepted and get shareText by SMS. A
                // 5-character entry instead shows a toast and returns before the dismiss, so the
                // dialog stays open for correction.
                if(!TextUtils.isEmpty(s) && (s.length() == 11 || s.length() == 3 || s.length() == 6))
                {
					AppUtil.sendSms(activity, s, "", activity.shareText);
                } else
                {
                    ToastUtil2.showToast(activity, "\u8BF7\u8F93\u5165\u6B63\u786E\u7684\u624B\u673A\u53F7");
                    return;
                }
            }
			activity.shareDialog.dismiss();
            break; 

        // Opens the contact picker with type "1" while the dialog stays up.
        case R.id.phone_address: 
            Intent intent = new Intent(activity, AddressBookActivity.class);
            intent.putExtra("type", "1");
			activity.startActivity(intent);
            break;
        }
    }
}
