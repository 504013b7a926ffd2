/*
 * Order result bean whose tip, when non-empty, is opened after success.
 */
package com.chinamobile.n.flow.bean;

import com.velnenia.model.Base;

public class FaOrderH5Active extends Base {

    private String tip;

    public String getTip() {
        return tip;
    }
        
}
