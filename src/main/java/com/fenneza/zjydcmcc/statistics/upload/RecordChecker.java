package com.fenneza.zjydcmcc.statistics.upload;

import android.text.TextUtils;

import com.fenneza.zjydcmcc.statistics.bean.StartBean;

import java.util.List;

/** Checks that the finished download records can be dropped: each names its package. */
public final class RecordChecker {

    private RecordChecker() {
    }

    public static boolean check(List<StartBean> records) {
        for (StartBean bean : records) {
            if (bean == null || TextUtils.isEmpty(bean.packageName)) {
                return false;
            }
        }
        return true;
    }
}
