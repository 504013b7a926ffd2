/*
 * Self-update request on BaseRequest. It treats codes 6001 and 6002 as success, posts through
 * NetworkClient.postToCurrentHost rather than the default host, and fills a fresh DownloadInfo per
 * call.
 */
package com.mellario.buried;

import com.mellario.callback.NetworkClient;
import com.mellario.callback.NetworkException;
import com.mellario.codec.BaseRequest;
import com.mellario.entry.DownloadInfo;

class SelfUpdateRequest extends BaseRequest {

	@Override
	protected boolean isSuccess(int responseCode) {
		return responseCode == 6001 || responseCode == 6002;
	}

	@Override
	protected byte[] sendRequest(String url, PacketBuffer request) throws NetworkException {
		return NetworkClient.postToCurrentHost(url, request);
	}

	@Override
	protected Object createResult() {
		return newDownloadInfo();
	}

	protected DownloadInfo newDownloadInfo() {
		return new DownloadInfo();
	}

}
