// Replacement of the unified payment server (PhoneAppPayUtil.POST_URL, which the hand-off's PubInfo.RequestUrl
// points at .../PhoneAppPay). It speaks the module's envelope: form field json = {"AdvPay":{"PubInfo":..,"BusiData":..}},
// BusiData DES-encrypted (key: the private key text, as SecurityCodecUtil does) and signed SHA1withRSA over
// TransactionId + BusiData JSON. Seed: stubs/server/paymodule.json (the project's key pair, channels, the bank's
// cards). State per account: checked cards, issued SMS codes, bound cards, auto top-up signing, payments.
// Payments stay unpaid: WeChat, Alipay, CMPay and the bank are billing; only a test's own PayApi.markPaid pays.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public final class PayModuleApi {

    static class Seed {
        String privateKey, publicKey, channels, wxAppId, wxPartnerId;
        List<String> unified = new ArrayList<>();
        List<Map<String, String>> bankCards = new ArrayList<>();
    }

    /** A card bound to an account (quick pay) and, when auto is set, its auto top-up signing. */
    public static class Bound {
        public String contractNo, cardNo, bankName, cardType, mobile, agreementType = "7";
        public boolean auto;
        public long autoFen;
    }

    /** The pay sequence of an order (opened by the channel list), then the channel it is paid through (WX, AP, MO, 10). */
    public static class Payment {
        public String paySeq, orderId, number, bankCode, reportedStatus;
    }

    /** Per account: cards checked and waiting for their SMS code (by ContractSeq), issued codes, bound cards. */
    static class Acct {
        final Map<String, Map<String, String>> checked = new HashMap<>();
        final Map<String, String> codes = new LinkedHashMap<>();
        final List<Bound> bound = new ArrayList<>();
    }

    private static final Map<Store, PayModuleApi> ALL = Collections.synchronizedMap(new WeakHashMap<Store, PayModuleApi>());
    static final String PATH = "PhoneAppPay";

    private final StubServer server;
    private final Seed seed;
    private final Map<String, Acct> accounts = new HashMap<>();
    private final List<Payment> payments = new ArrayList<>();
    private int seq;

    private PayModuleApi(StubServer server, Seed seed) {
        this.server = server;
        this.seed = seed;
    }

    public static PayModuleApi of(Store store) {
        return ALL.get(store);
    }

    static void register(StubServer s) {
        PayModuleApi p = new PayModuleApi(s, BillApi.load("paymodule.json", Seed.class));
        ALL.put(s.store, p);
        s.on(PATH, r -> p.answer(r.get("json")));
    }

    /** A reply refused with this ReturnCode and message. */
    static class Refused extends RuntimeException {
        final String code;

        Refused(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    // ---- the hand-off that the app's server gives (PubInfo.RequestUrl and the key pair) ----

    /** Whether the number's bank recharge goes through the unified-payment module. */
    boolean unified(String number) {
        return seed.unified.contains(number);
    }

    /** Puts the pay server's URL into PubInfo and the key pair into BusiData of a hand-off. */
    void handOff(Map<String, Object> pub, Map<String, Object> busi) {
        pub.put("RequestUrl", server.url() + PATH);
        busi.put("privateKey", seed.privateKey);
        busi.put("publicKey", seed.publicKey);
    }

    // ---- the envelope ----

    private String answer(String json) throws Exception {
        JSONObject adv = JSON.parseObject(json).getJSONObject("AdvPay");
        JSONObject pub = adv.getJSONObject("PubInfo");
        String busiText = URLDecoder.decode(des(Cipher.DECRYPT_MODE, adv.getString("BusiData")), "GBK");
        String tid = pub.getString("TransactionId");
        JSONObject out = new JSONObject(true);
        String code = "0000", msg = "成功";
        try {
            if (!verify((tid == null ? "" : tid) + busiText, pub.getString("VerifyCode"))) {
                throw new Refused("9001", "签名校验失败");
            }
            out = handle(pub.getString("BusiCode"), JSON.parseObject(busiText));
        } catch (Refused f) {
            code = f.code;
            msg = f.getMessage();
        }
        JSONObject rpub = new JSONObject(true);
        for (String k : new String[] {"Version", "TransactionId", "BusiCode", "OriginId", "RegionId"}) {
            rpub.put(k, pub.getString(k));
        }
        rpub.put("TransactionDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));
        rpub.put("ReturnCode", code);
        rpub.put("ReturnMsg", msg);
        String busi = out.toJSONString();
        // signed over the form the app rebuilds: fastjson's re-serialisation, backslashes removed
        String canon = JSON.parseObject(JSON.parseObject(busi).toJSONString()).toJSONString().replace("\\", "");
        rpub.put("VerifyCode", sign((tid == null ? "" : tid) + canon));
        JSONObject radv = new JSONObject(true);
        radv.put("PubInfo", rpub);
        radv.put("BusiData", des(Cipher.ENCRYPT_MODE, busi));
        JSONObject reply = new JSONObject(true);
        reply.put("AdvPay", radv);
        return reply.toJSONString();
    }

    private String des(int mode, String text) throws Exception {
        Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
        c.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(seed.privateKey.getBytes(StandardCharsets.UTF_8))));
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        return new String(c.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    private String sign(String text) throws Exception {
        Signature s = Signature.getInstance("SHA1withRSA");
        s.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(seed.privateKey))));
        s.update(text.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(s.sign());
    }

    private boolean verify(String text, String signature) {
        try {
            Signature s = Signature.getInstance("SHA1withRSA");
            s.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(seed.publicKey))));
            s.update(text.getBytes(StandardCharsets.UTF_8));
            return s.verify(Base64.getMimeDecoder().decode(signature));
        } catch (Exception e) {
            return false;
        }
    }

    // ---- the BusiCodes ----

    private synchronized JSONObject handle(String busiCode, JSONObject in) {
        String number = in.getString("AccountCode");
        for (Payment p : payments) { // requests about a pay sequence may carry only that
            if (number == null && (p.paySeq.equals(in.getString("PaySeq")) || p.paySeq.equals(in.getString("DoneSeq")))) {
                number = p.number;
            }
        }
        if (number == null || server.store.byNumber(number) == null) {
            throw new Refused("2001", "号码不存在");
        }
        Acct a = accounts.computeIfAbsent(number, k -> new Acct());
        JSONObject out = new JSONObject(true);
        out.put("AccountCode", number);
        switch (String.valueOf(busiCode)) {
            case "5003": { // channel list for an open order
                PayApi.Order o = openOrder(in, number);
                copyOrder(o, out);
                out.put("PaySeq", payment(o, number, null).paySeq);
                out.put("PayPlatformList", seed.channels);
                out.put("ShowRechargeElement", "0");
                out.put("ShowPaymentElement", "0");
                out.put("ShowBillIdElement", "0");
                out.put("HandleNeverStop", "0");
                return out;
            }
            case "3032": { // card check: the bank knows the card with this holder, ID and phone
                Map<String, String> card = bankCard(in);
                String contractSeq = "CS" + (++seq) + server.store.code(6);
                a.checked.put(contractSeq, card);
                out.put("Result", "1");
                out.put("ContractSeq", contractSeq);
                out.put("BankName", card.get("BankName"));
                return out;
            }
            case "3031": { // SMS code to the card's phone, for a checked card
                String done = in.getString("DoneSeq");
                String phone;
                if ("2".equals(in.getString("CheckType"))) { // paying with a bound card: to the card's phone
                    paySeq(done, number);
                    phone = in.getString("ContractNo") == null ? bankCard(in).get("ExtMobile") : find(a, in.getString("ContractNo")).mobile;
                } else if (done == null || !a.checked.containsKey(done)) {
                    throw new Refused("3101", "请先校验银行卡");
                } else {
                    phone = a.checked.get(done).get("ExtMobile");
                }
                String sms = String.valueOf(java.util.concurrent.ThreadLocalRandom.current().nextInt(100000, 1000000));
                a.codes.remove(done);
                a.codes.put(done, sms);
                out.put("DoneSeq", done);
                out.put("ExtMobile", phone);
                return out;
            }
            case "3025": { // signing with the SMS code: binds the card (auto top-up when IsAuto=1)
                String cs = in.getString("ContractSeq");
                String sms = cs == null ? null : a.codes.get(cs);
                if (sms == null) {
                    throw new Refused("3102", "请先获取短信验证码");
                }
                if (!sms.equals(in.getString("MsgVerifyCode"))) {
                    throw new Refused("3103", "短信验证码错误");
                }
                Map<String, String> card = a.checked.remove(cs);
                a.codes.remove(cs);
                if (in.getString("CancelNo") != null) {
                    find(a, in.getString("CancelNo")).auto = false;
                }
                Bound b = bind(card, in);
                b.auto = "1".equals(in.getString("IsAuto"));
                if (b.auto) {
                    b.autoFen = fen(in.getString("AutoAmount"));
                    for (Bound old : a.bound) {
                        old.auto = false;
                    }
                }
                a.bound.add(b);
                out.put("ContractNo", b.contractNo);
                out.put("BankCardNo", mask(b.cardNo));
                return out;
            }
            case "3041": { // auto top-up signing query, with the cards bound for quick pay
                JSONArray used = new JSONArray();
                for (Bound b : a.bound) {
                    if (b.auto) {
                        out.put("BindInfo", bindInfo(b));
                    }
                    JSONObject c = new JSONObject(true);
                    c.put("UsedBankCardNo", mask(b.cardNo));
                    c.put("UsedContractNo", b.contractNo);
                    used.add(c);
                }
                if (!used.isEmpty()) {
                    out.put("BankCardInfo", used);
                }
                return out;
            }
            case "3003": { // change the auto top-up amount (element 1004, in fen)
                Bound b = find(a, in.getString("ContractNo"));
                if (!b.auto) {
                    throw new Refused("3104", "该签约已取消");
                }
                JSONArray mods = in.getJSONArray("BindElementModifyInfo");
                for (int i = 0; mods != null && i < mods.size(); i++) {
                    if ("1004".equals(mods.getJSONObject(i).getString("BindElementCode"))) {
                        b.autoFen = fen(mods.getJSONObject(i).getString("BindElementValue")) / 100; // the value is in fen
                    }
                }
                out.put("BindInfo", bindInfo(b));
                return out;
            }
            case "3042": { // auto top-up signing through WeChat or Alipay: their signing page; it takes effect only when they confirm
                String bank = in.getString("BankCode");
                if (!"WX".equals(bank) && !"AP".equals(bank)) {
                    throw new Refused("3105", "不支持的签约方式");
                }
                fen(in.getString("AutoAmount"));
                String contractSeq = "CS" + (++seq) + server.store.code(6);
                out.put("ContractSeq", contractSeq);
                out.put("BankCode", bank);
                out.put("AppSignature", appSignature(bank, contractSeq, "sign"));
                return out;
            }
            case "3043": { // cancel the auto top-up signing
                Bound b = find(a, in.getString("ContractNo"));
                if (!b.auto) {
                    throw new Refused("3104", "该签约已取消");
                }
                b.auto = false;
                out.put("ContractNo", b.contractNo);
                out.put("Status", "SUCCESS");
                out.put("StatusInfo", "取消签约成功");
                return out;
            }
            case "3026": { // bound cards
                JSONArray list = new JSONArray();
                for (Bound b : a.bound) {
                    JSONObject info = bindInfo(b);
                    JSONObject phone = new JSONObject(true);
                    phone.put("BindElementCode", "1001");
                    phone.put("BindElementName", "手机号码");
                    phone.put("BindElementValue", b.mobile);
                    info.put("BindElementInfo", phone);
                    list.add(info);
                }
                if (!list.isEmpty()) {
                    out.put("BindInfo", list);
                }
                return out;
            }
            case "3029": { // unbind a card: by contract, or by the card number's tail as the card list sends it
                String tail = in.getString("BankCardNo");
                Bound b = null;
                for (Bound c : a.bound) {
                    if (tail != null && tail.length() >= 4 && c.cardNo.endsWith(tail)) {
                        b = c;
                    }
                }
                b = b != null ? b : find(a, in.getString("ContractNo"));
                a.bound.remove(b);
                out.put("ContractNo", b.contractNo);
                return out;
            }
            case "3023": { // pay an order through a channel; WeChat/Alipay/CMPay get their parameters, nothing is paid here
                Payment seqOf = in.getString("OrderId") == null ? paySeq(in.getString("PaySeq"), number) : null;
                PayApi.Order o = seqOf == null ? openOrder(in, number) : openOrder(seqOf.orderId, number);
                String bank = in.getString("BankCode");
                if (bank == null || !java.util.Arrays.asList(seed.channels.split("\\^")).contains(bank)) {
                    throw new Refused("3105", "不支持的支付方式");
                }
                Payment pay = in.getString("PaySeq") == null ? payment(o, number, bank) : paySeq(in.getString("PaySeq"), number);
                if (!pay.orderId.equals(o.id)) {
                    throw new Refused("3108", "支付流水不存在");
                }
                pay.bankCode = bank;
                copyOrder(o, out);
                out.put("BankCode", bank);
                out.put("PaySeq", pay.paySeq);
                if ("10".equals(bank)) { // bank card: the SMS code sent for this pay sequence; the bank then never confirms
                    Map<String, String> card = in.getString("ContractNo") == null ? bankCard(in) : null;
                    if (card == null) {
                        find(a, in.getString("ContractNo"));
                    }
                    if (!String.valueOf(a.codes.get(pay.paySeq)).equals(in.getString("MsgVerifyCode"))) {
                        throw new Refused("3103", "短信验证码错误");
                    }
                    a.codes.remove(pay.paySeq);
                    if (card != null && "0".equals(in.getString("HandleQuicklyPay"))) { // a new card kept for quick pay
                        a.bound.add(bind(card, in));
                    }
                    out.put("Status", o.paid ? "0" : "2");
                    out.put("StatusInfo", o.paid ? "支付成功" : "银行未确认扣款，订单未支付");
                } else {
                    out.put("AppSignature", appSignature(bank, pay.paySeq, o.id));
                }
                return out;
            }
            case "3030": { // check the card chosen for a payment: a bound one, or a new one the bank knows
                boolean known = false;
                for (Bound c : a.bound) {
                    known |= c.contractNo.equals(in.getString("ContractNo"));
                }
                if (in.getString("ContractNo") == null) {
                    try {
                        known = bankCard(in) != null;
                    } catch (Refused unknown) {
                        known = false;
                    }
                }
                paySeq(in.getString("DoneSeq"), number);
                out.put("Result", known ? "1" : "0");
                return out;
            }
            case "3027": { // the app's report of a payment's outcome: answered with what the server knows
                Payment pay = paySeq(in.getString("TransactionId"), number);
                pay.reportedStatus = in.getString("Status");
                boolean paid = PayApi.of(server.store).order(pay.orderId).paid;
                out.put("PaySeq", pay.paySeq);
                out.put("Status", paid ? "0" : "2");
                out.put("StatusInfo", paid ? "支付成功" : "订单未支付");
                return out;
            }
            case "3028": { // QR pay: the order paid by the channel the code names (AP or WX)
                PayApi.Order o = openOrder(in, number);
                String bank = in.getString("BankCode");
                if (!"WX".equals(bank) && !"AP".equals(bank)) {
                    throw new Refused("3105", "不支持的支付方式");
                }
                copyOrder(o, out);
                out.put("BankCode", bank);
                out.put("PaySeq", payment(o, number, null).paySeq);
                return out;
            }
            default:
                throw new Refused("9002", "不支持的业务 " + busiCode);
        }
    }

    private Bound bind(Map<String, String> card, JSONObject in) {
        Bound b = new Bound();
        b.contractNo = "CN" + (++seq) + server.store.code(6);
        b.cardNo = card.get("BankCardNo");
        b.bankName = card.get("BankName");
        b.cardType = in.getString("BankCardType") == null ? "1" : in.getString("BankCardType");
        b.mobile = card.get("ExtMobile");
        return b;
    }

    private PayApi.Order openOrder(JSONObject in, String number) {
        return openOrder(String.valueOf(in.getString("OrderId")), number);
    }

    private PayApi.Order openOrder(String orderId, String number) {
        PayApi.Order o;
        try {
            o = PayApi.of(server.store).order(orderId);
        } catch (BillApi.Fail f) {
            throw new Refused("3001", "订单不存在");
        }
        if (!o.number.equals(number)) {
            throw new Refused("3001", "订单不存在");
        }
        if (o.paid) {
            throw new Refused("3002", "订单已支付");
        }
        return o;
    }

    private Payment payment(PayApi.Order o, String number, String bank) {
        Payment pay = new Payment();
        pay.paySeq = "PS" + (++seq) + server.store.code(6);
        pay.orderId = o.id;
        pay.number = number;
        pay.bankCode = bank;
        payments.add(pay);
        return pay;
    }

    private Payment paySeq(String paySeq, String number) {
        for (Payment p : payments) {
            if (p.paySeq.equals(paySeq) && p.number.equals(number)) {
                return p;
            }
        }
        throw new Refused("3108", "支付流水不存在");
    }

    /** The parameters a channel's app takes (WeChat's app-pay set; Alipay's order string; CMPay's page). */
    private String appSignature(String bank, String seqNo, String subject) {
        if ("WX".equals(bank)) {
            Map<String, String> wx = new LinkedHashMap<>();
            wx.put("appid", seed.wxAppId);
            wx.put("partnerid", seed.wxPartnerId);
            wx.put("prepayid", "wx" + seqNo);
            wx.put("package", "Sign=WXPay");
            wx.put("noncestr", server.store.code(16));
            wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.put("sign", server.store.code(32).toUpperCase());
            return JSON.toJSONString(wx);
        }
        if ("MO".equals(bank)) {
            return server.url() + "PayPage.do?order=" + subject;
        }
        return "out_trade_no=\"" + seqNo + "\"&subject=\"" + subject + "\"&sign=\"" + server.store.code(32) + "\"";
    }

    private static void copyOrder(PayApi.Order o, JSONObject out) {
        out.put("OrderId", o.id);
        out.put("ChargeAmount", BillApi.yuan(o.amount));
        out.put("PayAmount", BillApi.yuan(o.pay));
        out.put("AgentAccount", o.agent);
        out.put("ChargeType", o.agent.equals(o.number) ? "0" : "1");
    }

    private Map<String, String> bankCard(JSONObject in) {
        for (Map<String, String> c : seed.bankCards) {
            if (c.get("BankCardNo").equals(in.getString("BankCardNo")) && c.get("BankCustName").equals(in.getString("BankCustName"))
                    && c.get("CardId").equals(in.getString("CardId")) && c.get("ExtMobile").equals(in.getString("ExtMobile"))) {
                return c;
            }
        }
        throw new Refused("3100", "银行卡信息有误");
    }

    private static Bound find(Acct a, String contractNo) {
        for (Bound b : a.bound) {
            if (b.contractNo.equals(contractNo)) {
                return b;
            }
        }
        throw new Refused("3106", "签约关系不存在");
    }

    private static JSONObject bindInfo(Bound b) {
        JSONObject info = new JSONObject(true);
        info.put("ContractNo", b.contractNo);
        info.put("AgreementTypeId", b.agreementType);
        info.put("BankCardNo", mask(b.cardNo));
        info.put("BankName", b.bankName);
        info.put("BankCardType", b.cardType);
        if (b.auto) {
            JSONObject el = new JSONObject(true);
            el.put("BindElementCode", "1004");
            el.put("BindElementValue", String.valueOf(b.autoFen));
            JSONArray els = new JSONArray();
            els.add(el);
            info.put("BindElementInfo", els);
        }
        return info;
    }

    private static String mask(String cardNo) {
        return cardNo.substring(0, 6) + "******" + cardNo.substring(cardNo.length() - 4);
    }

    private static long fen(String yuan) {
        try {
            return BillApi.fen(yuan);
        } catch (RuntimeException e) {
            throw new Refused("3107", "自动充值金额有误");
        }
    }

    // ---- for tests: what the bank sent to the card's phone, and the payments made ----

    /** The SMS code last issued to the number's card phone, or null. */
    public synchronized String smsCode(String number) {
        Acct a = accounts.get(number);
        String last = null;
        if (a != null) {
            for (String c : a.codes.values()) {
                last = c;
            }
        }
        return last;
    }

    public synchronized List<Payment> payments(String orderId) {
        List<Payment> out = new ArrayList<>();
        for (Payment p : payments) {
            if (p.orderId.equals(orderId)) {
                out.add(p);
            }
        }
        return out;
    }
}
