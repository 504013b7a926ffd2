package com.calnenix.collector;

/** Names of the event parameters; toString gives the name sent (e.g. "WT.dl"). */
public enum ParamName
{
    WT_DL("WT.dl"),
    WT_TI("WT.ti"),
    WT_URI("dcsuri"),
    WT_CG_N("WT.cg_n"),
    WT_EV("WT.ev"),
    WT_ER("WT.er"),
    WT_ER_TH("WT.er_th"),
    WT_CO_F("WT.co_f"),
    WT_VTVS("WT.vtvs"),
    WT_VT_SID("WT.vt_sid"),
    WT_ETS("WT.ets"),
    WT_SS("WT.ss"),
    WT_A_NM("WT.a_nm"),
    WT_AV("WT.av"),
    WT_A_CAT("WT.a_cat"),
    WT_A_PUB("WT.a_pub"),
    WT_TZ("WT.tz"),
    WT_DCSID("dcsid"),
    WT_SYS("WT.sys");

    private final String name;

    ParamName(String name)
    {
        this.name = name;
    }

    @Override
    public String toString()
    {
        return name;
    }
}
