package com.velnenia.activity;

import com.velnenia.login.ResponseHandler;
import com.velnenia.model.ReadBook;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.ToastUtil2;

/**
 * Stores tokenId from a reply with status "0" that carries one. Otherwise it toasts the result's
 * error text, or a generic message when the reply has no result.
 */
class TokenResponseCallback extends ResponseHandler {
    final WebviewActivity activity;

    TokenResponseCallback(WebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        try {
            // The response carries the token id, so its body is not logged
            LogUtil.debugWithTag("\u5ba2\u6237\u7aef\uff1a", "\u548c\u9605\u8bfb\u8fd4\u56de");
            com.google.gson.Gson parser = new com.google.gson.Gson();
            ReadBook readbook = parser.fromJson(response, ReadBook.class);
            if (readbook.getStatus() != null && "0".equals(readbook.getStatus()))
            {
                // Status "0" without a tokenid toasts the error, and tokenId keeps its previous
                // value.
                if (readbook.getResult() != null && readbook.getResult().getTokenid() != null)
                {
                    activity.tokenId = readbook.getResult().getTokenid();
                } else
                {
                    ToastUtil2.showToast(activity, errorText(readbook));
                }
            } else {
                ToastUtil2.showToast(activity, errorText(readbook));
            }
        }
        catch(Exception e)
        {
            // Any exception, including one from a malformed body, is only printed, and tokenId
            // stays unchanged.
            e.printStackTrace();
        }
    }

    private static String errorText(ReadBook readbook) {
        return readbook.getResult() != null ? readbook.getResult().getError() : "服务器异常，请稍后再试！";
    }
}
