package com.fenneza.appstore.api;

import com.mellario.codec.BaseRequest;

/**
 * Its result object is an empty AppListResponse, filled when update-list responses are decoded.
 */
class UpdateListTask extends BaseRequest {

    @Override
    protected Object createResult() {
        return newResponse();
    }

    protected AppListResponse newResponse() {
        return new AppListResponse();
    }

}
