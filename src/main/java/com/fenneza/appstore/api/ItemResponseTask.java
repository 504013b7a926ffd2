/*
 * Supplies a new ResponseListParser from createResult whenever the BaseRequest machinery asks for
 * a result object.
 */
package com.fenneza.appstore.api;

import com.mellario.codec.BaseRequest;

class ItemResponseTask extends BaseRequest {

    @Override
    protected Object createResult() {
        return newResponse();
    }

    protected ResponseListParser newResponse() {
        return new ResponseListParser();
    }

}
