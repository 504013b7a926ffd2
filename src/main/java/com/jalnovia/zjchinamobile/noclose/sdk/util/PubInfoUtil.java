package com.jalnovia.zjchinamobile.noclose.sdk.util;

import com.jalnovia.zjchinamobile.noclose.bean.PublicInfo;

/** The PubInfo header of an AdvPay message, as PhoneAppPayUtil reads it. */
public class PubInfoUtil extends PublicInfo {
}
