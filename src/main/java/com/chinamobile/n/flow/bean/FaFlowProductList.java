/*
 * Response bean whose products list is filled by the parser's Gson call.
 */
package com.chinamobile.n.flow.bean;

import com.velnenia.model.Base;

import java.util.List;

public class FaFlowProductList extends Base {

    public List<FlowItem> products;
    
    public List<FlowItem> getProducts() {
        return products;
    }
    
}
