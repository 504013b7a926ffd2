package com.velnenia.utils;

import com.e.a.ac;
import com.e.a.ag;
import com.e.a.h;

import java.io.IOException;

/**
 * The outcome is only logged. Failures are printed and otherwise ignored.
 */
final class ActiveReportCallback implements h {
    @Override
    public void a(ac request, IOException e) {
        e.printStackTrace();
    }

    @Override
    public void a(ag response) throws IOException {
        try{
            LogUtil.debug("user active="+response.f().e());
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
