package com.velnenia.base;

import android.content.Intent;

import com.velnenia.activity.WebviewActivity;
import com.velnenia.config.ServerConfig;
import com.velnenia.login.ResponseHandler;
import com.velnenia.model.ReadBook;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.ToastUtil2;
import com.google.gson.Gson;

/**
 * Handles the reading-service token reply and opens its store page in WebviewActivity.
 */
class ReadBookCallback extends ResponseHandler {
	
	final NetworkActivity activity;
	
	ReadBookCallback(NetworkActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(String content) {
		try {
			Gson gson = new Gson();
			LogUtil.debugWithTag("客户端：", "和阅读返回：" + content);
			ReadBook book = gson.fromJson(content, ReadBook.class);
			
			// Status "0" alone is not enough; a tokenid is also required before the page opens.
			if (book.getStatus() != null
					&& "0".equals(book.getStatus())) {
				if (book.getResult() != null && book.getResult().getTokenid() != null) {
					String tokenid = book.getResult().getTokenid();
					Intent intent = new Intent(this.activity, WebviewActivity.class);
					// baseUrl is joined without a separator, so it must end with "/". The token
					// goes both into the query and into its own extra.
					intent.putExtra("url", ServerConfig.baseUrl + "sjyyt/chongdingxiang/index.html?v=22&vt=3&cm=S571003V&tokenid=" + tokenid);
					intent.putExtra("tokenid", tokenid);
					intent.putExtra("title", "和阅读书城");
					this.activity.startActivity(intent);
				} else {
					ToastUtil2.showToast(
							this.activity, book.getResult().getError());
				}
			} else {
				ToastUtil2.showToast(
						this.activity, book.getResult().getError());
			}

		} catch (Exception e) {
			// Any parse or lookup failure ends here with a generic server-error toast.
			e.printStackTrace();
			ToastUtil2.showToast(this.activity, "服务器异常，请稍后再试！");
		}
	}
	
}
