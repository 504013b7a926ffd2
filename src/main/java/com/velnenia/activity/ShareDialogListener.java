/*
 * Handles the buttons of the SMS share dialog on the web screen. Cancel closes the dialog. Share
 * checks the SIM state and the entered number, then sends shareTarget by SMS. The address button
 * opens the address book so a number can be picked.
 */
package com.velnenia.activity;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import com.velnenia.utils.AppUtil;
import com.velnenia.utils.ShareDialog2;
import com.velnenia.utils.ToastUtil2;
import com.example.businesshall.R;

class ShareDialogListener implements ShareDialog2.ShareListener {
    final String shareTarget;
    final WebviewActivity activity;

    ShareDialogListener(WebviewActivity owner, String target) {
        activity = owner;
        shareTarget = target;
    }

    @Override
    public void onShare(View v, String phoneNumber) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                activity.updateDialog.dismiss();
                break;
            case R.id.btn_share:
                TelephonyManager telMgr = (TelephonyManager) activity
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // getSimState reports the SIM state, which is checked before any sending is tried.
                int state = telMgr.getSimState();
                // 1: no SIM card present
                if (1 == state) {
                    ToastUtil2.showToast(activity, "请插入SIM卡");
                } else if (!TextUtils.isEmpty(phoneNumber)
                        && (phoneNumber.length() == 11
                                || phoneNumber.length() == 3 || phoneNumber.length() == 6)) {
                    // Only numbers of 11, 3 or 6 characters are sent; for example, a 5-character
                    // input falls to the error toast below.
                    AppUtil.sendSms(activity, phoneNumber, "", shareTarget);
                } else {
                    ToastUtil2.showToast(activity, "请输入正确的手机号");
                    // Returning here skips the dismiss below, so the dialog stays open for a
                    // corrected number.
                    return;
                }
                // The dialog closes both after a send and after the no-SIM toast.
                activity.updateDialog.dismiss();
                break;
            case R.id.phone_address:
                // The dialog is not dismissed here, so it is still showing when the address book
                // returns.
                Intent intent = new Intent(activity, AddressBookActivity.class);
                intent.putExtra("type", "2");
                activity.startActivity(intent);
                break;
            default:
                break;
        }
    }
}
