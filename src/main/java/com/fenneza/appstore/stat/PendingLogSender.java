/*
 * Resends the operation records cached under big_data, one file at a time, through
 * LogUploader.postRecord. Each file's text is wrapped in brackets and parsed as a JSON array, and
 * every record in it is posted. The file is then deleted, and the records whose post failed are
 * saved again under the uploader's cache file name. An error in one file is printed and the loop
 * moves on to the next file.
 */
package com.fenneza.appstore.stat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.fenneza.appstore.api.cache.FileStore;

import org.json.JSONArray;
import org.json.JSONObject;

class PendingLogSender implements Runnable {
	
	final LogUploader uploader;

	PendingLogSender(LogUploader uploader) {
		this.uploader = uploader;
	}

	@Override
	public void run() {
		synchronized (LogUploader.LOCK) {
			File[] files = null;
			// The file list is taken once, so files saved during this pass are not read again
			// until the next one.
			files = FileStore.listFiles("big_data");
			if (files == null || files.length < 1)
				return;
			int count = files.length;

			for (int i = 0; i < count; i++) {
				try {
					File file = files[i];

					if (file.isDirectory()) {
						continue;
					}

					byte[] data = FileStore.readBytes(file);
					String through = new String(data);

					// The brackets turn the stored objects into one array, so the content must be
					// objects separated by commas; other text throws and that file is skipped and
					// left in place.
					through = "[" + through + "]";
					JSONArray jsonArray = new JSONArray(through);

					// 之前发过的日志，还没有成功，在此用于存放继续重新发送失败的日志
					List<JSONObject> lastJsonObjects = new ArrayList<JSONObject>();

					for (int j = 0; j < jsonArray.length(); j++) {
						JSONObject jsonObject = jsonArray.getJSONObject(j);
						int appKey = jsonObject.getInt("appKey");
						String instCode = jsonObject.getString("instCode");
						String operDate = jsonObject.getString("operDate");
						int operResult = jsonObject.getInt("operResult");

						// A false return keeps the record so it can be saved back.
						if (!uploader.postRecord(instCode, appKey, operDate, operResult)) {
							lastJsonObjects.add(jsonObject);
						}
					}

					// Deleted only after every record was tried, and before failed ones are saved
					// back, so they survive for a later pass.
					if (file != null && file.exists()) {
						file.delete();
					}

					for (JSONObject jsonObject : lastJsonObjects) {
						FileStore.save(jsonObject, "big_data", uploader.cacheFileName);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
