// Login and session endpoints of the replacement server.
package stubserver;

import java.util.Map;

final class LoginApi {

    private LoginApi() {
    }

    static void register(StubServer s) {
        Store st = s.store;
        s.on("PreLogin.do", r -> {
            String number = Keys.rsaDecrypt(Keys.decryptNumber(r.get("num"), Keys.serial(20)));
            if (st.byNumber(number) == null) {
                return StubServer.reply(1, "this number has no account");
            }
            String nonce = st.code(16);
            synchronized (st) {
                st.nonces.put(number, nonce);
            }
            Map<String, Object> m = StubServer.ok();
            m.put("nonce", Keys.rsaEncrypt(nonce));
            return m;
        });
        s.on("OpLogin.do", r -> {
            Store.Account a = st.byNumber(r.get("num"));
            String nonce;
            synchronized (st) {
                nonce = a == null ? null : st.nonces.get(a.number);
            }
            if (nonce == null) {
                return StubServer.reply(1, "please request a login code first");
            }
            if (!a.password.equals(Keys.decryptNumber(r.get("encryptcode"), nonce))) {
                return StubServer.reply(1, "wrong number or password");
            }
            return loggedIn(st, a, nonce);
        });
        s.on("OpLoginCMWAP.do", r -> {
            Store.Account a = st.byNumber(st.seed.mobileNetworkNumber);
            if (a == null || r.get("nonce").isEmpty()) {
                return StubServer.reply(1, "login over the mobile network is not available");
            }
            return networkLogin(st, a, r.get("nonce"));
        });
        s.on("LoginSSO.do", r -> {
            String token = Keys.decryptWithSalt(r.get("nonce"), r.get("token"), Keys.serial(30));
            Store.Account a = st.bySession(token);
            if (a == null) {
                return StubServer.reply(1, "the link has expired");
            }
            return networkLogin(st, a, r.get("nonce"));
        });
        s.on("SpSessionCheck.do", r -> {
            Store.Account a = r.account();
            if (!a.number.equals(r.get("num"))) {
                return StubServer.reply(9999, "session expired");
            }
            Map<String, Object> m = StubServer.ok();
            m.put("sysmode", "0");
            return m;
        });
    }

    private static Map<String, Object> loggedIn(Store st, Store.Account a, String key) {
        Map<String, Object> m = StubServer.ok();
        m.put("session", st.openSession(a));
        m.put("randomcode", Keys.encryptNumber(a.randomcode, key));
        m.put("skey", Keys.encryptNumber(a.skey, key));
        m.put("cityid", a.cityid);
        m.put("netAge", a.netAge);
        m.put("sysmode", "0");
        return m;
    }

    private static Map<String, Object> networkLogin(Store st, Store.Account a, String nonce) {
        Map<String, Object> m = loggedIn(st, a, Keys.serial(30));
        m.put("enc_line_id", Keys.encryptWithSalt(nonce, a.number, Keys.serial(30)));
        return m;
    }
}
