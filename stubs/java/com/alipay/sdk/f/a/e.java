// Stand-in for the Alipay SDK's H5 pay result (obfuscated com.alipay.sdk.f.a.e, not served): a() status, b() memo.
package com.alipay.sdk.f.a;

public class e {
    private final String status;
    private final String memo;

    public e(String status, String memo) {
        this.status = status;
        this.memo = memo;
    }

    public String a() {
        return status;
    }

    public String b() {
        return memo;
    }
}
