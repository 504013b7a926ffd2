/*
 * Supplies a new SimpleResponse from createResult whenever the BaseRequest machinery asks for a
 * result object.
 */
package com.fenneza.appstore.api;

import com.mellario.codec.BaseRequest;

class SimpleResponseTask extends BaseRequest {

    @Override
    protected Object createResult() {
        return newResponse();
    }

    protected SimpleResponse newResponse() {
        return new SimpleResponse();
    }

}
