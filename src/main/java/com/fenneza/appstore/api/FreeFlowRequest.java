/*
 * Asks /sdk/freeflow whether free flow applies for the given parameters and reduces the
 * FreeFlowResult to a boolean. The constructor is private, so instances exist only inside
 * checkFreeFlow.
 */
package com.fenneza.appstore.api;

import com.mellario.callback.NetworkException;
import com.mellario.codec.CachedRequest;

public class FreeFlowRequest extends CachedRequest {

    private com.fenneza.appstore.api.request.FreeFlowParams request;

    @Override
    protected Object createResult() {
        return newResponse();
    }

    private FreeFlowRequest(com.fenneza.appstore.api.request.FreeFlowParams request) {
        this.request = request;
    }

    @Override
    protected String cacheKey() {
        return "";
    }

    protected com.fenneza.appstore.api.response.FreeFlowResult newResponse() {
        return new com.fenneza.appstore.api.response.FreeFlowResult();
    }

    public static boolean checkFreeFlow(com.fenneza.appstore.api.request.FreeFlowParams request) throws NetworkException {
        FreeFlowRequest hbRequest = new FreeFlowRequest(request);
        com.fenneza.appstore.api.response.FreeFlowResult freeFlowResult = (com.fenneza.appstore.api.response.FreeFlowResult) hbRequest.fetch(request, "/sdk/freeflow");
        // A null result from fetch counts as false; otherwise the answer comes from isFreeFlow.
        return freeFlowResult != null ? freeFlowResult.isFreeFlow() : false;
    }

}
