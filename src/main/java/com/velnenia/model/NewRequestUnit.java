/*
 * Pairs a DataRequest with its RequestCallback and a repeat count. Equality compares only the
 * identity of the request and the callback, so two units holding the same request object and the
 * same callback are equal whatever their repeatnum.
 */
package com.velnenia.model;

import com.velnenia.base.NetworkActivity;
import com.velnenia.utils.LogUtil;

public class NewRequestUnit
{

    public DataRequest dataRequest = null;

    public NetworkActivity.RequestCallback callback = null;

    public int repeatnum = 0;

    public NewRequestUnit(DataRequest in_dataRequest, NetworkActivity.RequestCallback in_callback, int in_repeatnum)
    {
        dataRequest = in_dataRequest;
        callback = in_callback;
        repeatnum = in_repeatnum;
    }

    @Override
    public boolean equals(Object m)
    {
        boolean retValue = false;
        try
        {
            if (m != null)
            {
                // An argument of another type throws ClassCastException here; the catch prints the
                // stack trace and the method returns false.
                NewRequestUnit unit = (NewRequestUnit) m;
                if (unit.dataRequest == dataRequest && unit.callback == callback)
                {
                    retValue = true;
                    LogUtil.debug("NewRequestUnit equals");
                }
            }

        } catch (Exception exception)
        {
            exception.printStackTrace();
        }

        return retValue;
    }

}
