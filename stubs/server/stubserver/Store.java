// Account state of the replacement server: seeded from stubs/server/seed.json, changed by requests.
package stubserver;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {

    public static class Account {
        public String number;
        public String password;
        public String name;
        public String city;
        public String cityid;
        public String star;
        public String netAge;
        public String plan;
        /** balance in fen */
        public long balance;
        public long points;
        /** session key material handed out at login (plain) */
        transient String randomcode;
        transient String skey;
    }

    public static class Seed {
        public List<Account> accounts = new ArrayList<>();
        /** the number that a login over the mobile network (OpLoginCMWAP.do) is answered with */
        public String mobileNetworkNumber;
    }

    public final Seed seed;
    private final Map<String, Account> sessions = new HashMap<>();
    /** PreLogin nonces per number */
    final Map<String, String> nonces = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    public Store(Seed seed) {
        this.seed = seed;
    }

    public static Store load() throws IOException {
        return load("stubs/server/seed.json");
    }

    public static Store load(String path) throws IOException {
        try (Reader r = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            return new Store(StubServer.GSON.fromJson(r, Seed.class));
        }
    }

    public synchronized Account byNumber(String number) {
        for (Account a : seed.accounts) {
            if (a.number.equals(number)) {
                return a;
            }
        }
        return null;
    }

    public synchronized Account bySession(String session) {
        return session == null ? null : sessions.get(session);
    }

    /** Opens a new session for the account; older sessions of the account stay valid. */
    public synchronized String openSession(Account a) {
        String s = code(24);
        sessions.put(s, a);
        a.randomcode = code(8);
        a.skey = code(8);
        return s;
    }

    /** Ends every session (as a server restart would): the app's next request gets 9999. */
    public synchronized void expireSessions() {
        sessions.clear();
    }

    public String code(int n) {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            b.append(chars.charAt(random.nextInt(chars.length())));
        }
        return b.toString();
    }
}
