/*
 * Stand-in backend (the app's own backend and the bank-info service cannot be had here).
 * One JDK HttpServer answers exactly the calls the app makes: form-encoded POSTs named as in
 * AccountService, NormalService and MineService, GET update, and the bank lookup under /bank/.
 * State lives in memory for the server's life, seeded from seed.json beside this file; every answer
 * is computed from that state and the request. Replies carry success "1" or "0" with a msg the
 * screens show; an empty list goes out as null data.
 *
 * Rules:
 * - The caller is the member whose mobile is the "mobile" field (the app's token); other callers
 *   are refused with "请先登录".
 * - login: a valid 11-digit mobile of a member gets a new 6-digit code, "sent" by printing it; a
 *   non-member is refused. codeValidate accepts the code last sent to that mobile, once.
 * - newlogin: an unused valid mobile with an existing member's invite code becomes a member whose
 *   inviter is that member.
 * - index: the seeded station closest to the given coordinates; no coordinates, no station.
 * - Oil and bank cards belong to the caller who added them; only that caller lists, uses or
 *   deletes them. A card number is bound once. Oil card numbers have 16 to 19 digits; a bank card
 *   number must pass the Luhn check and start with a seeded BIN prefix, which names its bank.
 * - recharge: a caller's card, a seeded amount, paid at face value. oilcardSetMeal: a caller's
 *   card, a seeded plan (periods with its discount), 100 to 10000 a month in hundreds, paid
 *   money x periods x discount / 10. Both are recorded on the card: its history, the caller's
 *   asset management and the performance of the caller's inviter.
 * - Assets: oil total is the face value bought; oil remaining is the package months not yet
 *   delivered (one a month, the first at purchase); 花有 is what the discounts saved, remaining
 *   in proportion to the months not yet delivered; the total assets are both remainders, in whole
 *   yuan.
 * - Performance: sales are what the caller's subordinates paid (in all, and this month); profit is
 *   commission_percent of them.
 * - Subordinates are members whose inviter is the caller: type "1" those who bought something
 *   (已激活), "2" those who did not (未激活), "0" all. When none match, the answer is success "0"
 *   with "暂无下级", for the screen shows its empty text only then.
 * - applyWithDraw: a caller's bank card and an amount above 0 up to the balance, which moves from
 *   the balance to the frozen money.
 * - headImg: a Base64 PNG or JPEG becomes the avatar, served at /head/<mobile>.
 * - Banner and news pictures are solid PNGs in the seeded colour (grey for news); an article is a
 *   small HTML page of its seeded title and body.
 * - update names latest_version_code and a download URL that this server serves whole (200) or
 *   in byte ranges (206).
 */
package stub.backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

public final class StandInBackend {
    private static final String MOBILE_PATTERN = "1[3-9]\\d{9}";
    private final Gson mGson = new Gson();
    private final SecureRandom mRandom = new SecureRandom();
    private final HttpServer mServer;
    private final String mUrl;
    private Seed mSeed;
    private Map<String, Member> mMembers;
    private Map<String, String> mCodes;
    private List<OilCard> mOilCards;
    private List<BankCard> mBankCards;
    private List<Purchase> mPurchases;
    private int mNextId;

    private StandInBackend(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
        mUrl = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
        reset();
    }

    /** Starts on the port (0: any free one). */
    public static StandInBackend start(int port) throws IOException {
        return new StandInBackend(port);
    }

    /** The app's backend base URL. */
    public String url() {
        return mUrl;
    }

    /** The bank-info service's base URL. */
    public String bankUrl() {
        return mUrl + "bank/";
    }

    /** Back to the seeded state. */
    public synchronized void reset() {
        try (InputStream in = StandInBackend.class.getResourceAsStream("seed.json")) {
            mSeed = mGson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        mMembers = new LinkedHashMap<>();
        mNextId = 1;
        for (Member member : mSeed.members) {
            member.id = mNextId++;
            member.moneyCents = cents(member.money);
            mMembers.put(member.mobile, member);
        }
        mCodes = new HashMap<>();
        mOilCards = new ArrayList<>();
        mBankCards = new ArrayList<>();
        mPurchases = new ArrayList<>();
    }

    /** The code last "sent" to the mobile and not yet used, or null. */
    public synchronized String codeSentTo(String mobile) {
        return mCodes.get(mobile);
    }

    public void stop() {
        mServer.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StandInBackend backend = start(Integer.getInteger("port", 8080));
        System.out.println("Stand-in backend: " + backend.url() + "  bank-info service: " + backend.bankUrl());
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            Map<String, String> form = parseForm(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                form.putAll(parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            if (path.startsWith("img/") || path.startsWith("head/") || path.startsWith("news/")
                    || path.startsWith("download/")) {
                serveFile(exchange, path);
                return;
            }
            Object reply = answer(path, form);
            if (reply == null) {
                send(exchange, 404, "text/plain", "no such call".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=utf-8", mGson.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> form = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return form;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object answer(String call, Map<String, String> f) {
        switch (call) {
            case "login": return login(f.get("mobile"));
            case "codeValidate": return codeValidate(f.get("mobile"), f.get("code"));
            case "newlogin": return newLogin(f.get("mobile"), f.get("invite_code"));
            case "update": return update();
            case "bank/yingyan/bankcardinfo": return bankCardInfo(f.get("bankno"), f.get("appkey"));
            default: break;
        }
        Member caller = mMembers.get(f.get("mobile"));
        if (caller == null) {
            return fail("请先登录");
        }
        switch (call) {
            case "index": return index(f.get("longitude"), f.get("latitude"));
            case "bannerData": return ok("获取成功", list(mSeed.banners, b -> map(
                    "banner_id", b.id, "banner_url", mUrl + "img/banner/" + b.id, "description", b.description)));
            case "newsList": return ok("获取成功", list(filter(mSeed.news, n -> n.type.equals(f.get("type_id"))), n -> map(
                    "title", n.title, "url", mUrl + "news/" + n.id, "cover_img", mUrl + "img/news/" + n.id)));
            case "myIndex": return ok("获取成功", map("head_img", headUrl(caller), "mobile", caller.mobile,
                    "coupon_number", String.valueOf(caller.coupons), "identity", caller.identity));
            case "personalProfile": return ok("获取成功", map("head_img", headUrl(caller), "sex", caller.sex,
                    "nickname", caller.nickname, "birthday", caller.birthday, "identity", caller.identity,
                    "invite_code", caller.invite_code));
            case "nicknameSet": return nicknameSet(caller, f.get("nickname"));
            case "headImg": return headImg(caller, f.get("img"));
            case "userSetting": return ok("获取成功", map("payword", caller.pay_password.isEmpty() ? "未设置" : "已设置",
                    "version", mSeed.latest_version_name, "mobile", caller.mobile));
            case "oilcardList": return ok("获取成功", list(filter(mOilCards, c -> c.owner == caller), c -> map(
                    "user_card_id", String.valueOf(c.id), "user_id", String.valueOf(caller.id), "type_id", c.typeId,
                    "oilcard_number", c.number, "cardholder", c.cardholder, "cardholder_mobile", c.cardholderMobile)));
            case "newOilcard": return newOilCard(caller, f);
            case "deleteOilCard": return deleteOilCard(caller, f.get("user_card_id"), f.get("oilcard_number"));
            case "oilcardHistory": return oilCardHistory(caller, f.get("user_card_id"));
            case "recharge": return recharge(caller, f);
            case "oilcardSetMeal": return setMeal(caller, f);
            case "bankCardList": return ok("获取成功", list(filter(mBankCards, c -> c.owner == caller), this::bankCardJson));
            case "addBankCard": return addBankCard(caller, f);
            case "deleteBankCard": return deleteBankCard(caller, f.get("bank_card_id"));
            case "withDraw": return ok("获取成功", map("money", yuan(caller.moneyCents), "cool_money", yuan(caller.frozenCents),
                    "bank_list", list(filter(mBankCards, c -> c.owner == caller), this::bankCardJson)));
            case "applyWithDraw": return applyWithDraw(caller, f.get("bank_card_id"), f.get("amount_count"));
            case "propertyManagement": return property(caller);
            case "myPerformanceQuarterlyData": return performance(caller);
            case "subordinateManagementData": return subordinates(caller, f.get("type"));
            default: return null;
        }
    }

    // ---- account ----

    private Object login(String mobile) {
        if (mobile == null || !mobile.matches(MOBILE_PATTERN)) {
            return fail("手机号格式不正确");
        }
        if (!mMembers.containsKey(mobile)) {
            return fail("非平台会员，请在微信注册");
        }
        String code = String.format("%06d", mRandom.nextInt(1_000_000));
        mCodes.put(mobile, code);
        // No text message goes out here. The code is only printed and kept in mCodes, where
        // codeSentTo lets a caller read it, even though the reply's msg tells the app it was sent.
        System.out.println("[短信] 发送验证码 " + code + " 到 " + mobile);
        return ok("验证码已发送", null);
    }

    private Object codeValidate(String mobile, String code) {
        if (code == null || !code.equals(mCodes.get(mobile))) {
            return fail("验证码错误");
        }
        mCodes.remove(mobile);
        return ok("登录成功", null);
    }

    private Object newLogin(String mobile, String inviteCode) {
        if (mobile == null || !mobile.matches(MOBILE_PATTERN)) {
            return fail("手机号格式不正确");
        }
        if (mMembers.containsKey(mobile)) {
            return fail("该手机号已注册");
        }
        Member inviter = first(mMembers.values(), m -> m.invite_code.equals(inviteCode));
        if (inviter == null) {
            return fail("邀请码无效");
        }
        Member member = new Member();
        member.id = mNextId++;
        member.mobile = mobile;
        member.nickname = mobile;
        member.identity = "会员";
        member.invite_code = String.format("AYY%03d", member.id);
        member.inviter = inviter.mobile;
        mMembers.put(mobile, member);
        return ok("注册成功", null);
    }

    private Object nicknameSet(Member caller, String nickname) {
        if (nickname == null || nickname.trim().isEmpty()) {
            return fail("昵称不能为空");
        }
        caller.nickname = nickname.trim();
        return ok("昵称修改成功", null);
    }

    private Object headImg(Member caller, String img) {
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(img == null ? "" : img);
        } catch (IllegalArgumentException e) {
            bytes = new byte[0];
        }
        boolean png = bytes.length > 8 && bytes[0] == (byte) 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
        boolean jpeg = bytes.length > 3 && bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xD8;
        if (!png && !jpeg) {
            return fail("图片格式不正确");
        }
        caller.head = bytes;
        caller.headVersion++;
        return ok("头像上传成功", null);
    }

    private String headUrl(Member member) {
        return member.head == null ? "" : mUrl + "head/" + member.mobile + "?v=" + member.headVersion;
    }

    // ---- home ----

    private Object index(String longitude, String latitude) {
        double lng;
        double lat;
        try {
            lng = Double.parseDouble(longitude);
            lat = Double.parseDouble(latitude);
        } catch (RuntimeException e) {
            return fail("无法获取您的位置，请打开定位");
        }
        Station nearest = null;
        double best = Double.MAX_VALUE;
        for (Station station : mSeed.stations) {
            double distance = distanceKm(lat, lng, station.latitude, station.longitude);
            if (distance < best) {
                best = distance;
                nearest = station;
            }
        }
        return ok("获取成功", map("station_id", nearest.id, "station_name", nearest.name,
                "latitude", String.valueOf(nearest.latitude), "longitude", String.valueOf(nearest.longitude),
                "address", nearest.address));
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    // ---- oil cards ----

    private Object newOilCard(Member caller, Map<String, String> f) {
        String number = f.getOrDefault("oilcard_number", "");
        if (!"1".equals(f.get("type_id")) && !"2".equals(f.get("type_id"))) {
            return fail("请选择油卡类型");
        }
        if (!number.matches("\\d{16,19}")) {
            return fail("油卡卡号不正确");
        }
        if (f.getOrDefault("cardholder", "").trim().isEmpty()
                || !f.getOrDefault("cardholder_mobile", "").matches(MOBILE_PATTERN)) {
            return fail("请填写正确的持卡人姓名和手机号");
        }
        if (first(mOilCards, c -> c.number.equals(number)) != null) {
            return fail("该油卡已绑定");
        }
        OilCard card = new OilCard();
        card.id = mNextId++;
        card.owner = caller;
        card.typeId = f.get("type_id");
        card.number = number;
        card.cardholder = f.get("cardholder").trim();
        card.cardholderMobile = f.get("cardholder_mobile");
        mOilCards.add(card);
        return ok("油卡添加成功", null);
    }

    /** The caller's card with that id (and number, when one is given), or null. */
    private OilCard ownOilCard(Member caller, String id, String number) {
        return first(mOilCards, c -> c.owner == caller && String.valueOf(c.id).equals(id)
                && (number == null || c.number.equals(number)));
    }

    private Object deleteOilCard(Member caller, String id, String number) {
        OilCard card = ownOilCard(caller, id, number);
        if (card == null) {
            return fail("没有这张油卡");
        }
        mOilCards.remove(card);
        return ok("油卡已删除", null);
    }

    private Object oilCardHistory(Member caller, String id) {
        OilCard card = ownOilCard(caller, id, null);
        if (card == null) {
            return fail("没有这张油卡");
        }
        List<Purchase> history = filter(mPurchases, p -> p.card == card);
        return ok("获取成功", list(history, p -> map("log_id", p.id, "oilcard_number", card.number,
                "wrong_message", "", "type", p.title, "selling_price", yuan(p.paidCents),
                "time", time(p.time), "state", "充值成功")));
    }

    private Object recharge(Member caller, Map<String, String> f) {
        OilCard card = ownOilCard(caller, f.get("user_card_id"), f.get("oilcard_number"));
        if (card == null) {
            return fail("请选择您自己的加油卡");
        }
        long face = cents(f.get("original_price"));
        if (!mSeed.recharge_amounts.contains((int) (face / 100)) || face % 100 != 0) {
            return fail("充值金额不正确");
        }
        if (cents(f.get("selling_price")) != face) {
            return fail("支付金额不正确");
        }
        Purchase purchase = record(caller, card, cardName(card) + "充值 " + face / 100 + " 元", face, face, 1);
        return ok("充值成功，支付 " + yuan(purchase.paidCents) + " 元", null);
    }

    private Object setMeal(Member caller, Map<String, String> f) {
        OilCard card = ownOilCard(caller, f.get("user_card_id"), f.get("oilcard_number"));
        if (card == null) {
            return fail("请选择您自己的加油卡");
        }
        String discount = mSeed.plans.get(f.get("periods"));
        if (discount == null || !discount.equals(f.get("discount"))) {
            return fail("请选择套餐");
        }
        int money;
        try {
            money = Integer.parseInt(f.get("money"));
        } catch (RuntimeException e) {
            money = 0;
        }
        if (money < 100 || money > 10000 || money % 100 != 0) {
            return fail("每月金额须为 100 至 10000 元的整百数");
        }
        int periods = Integer.parseInt(f.get("periods"));
        long face = money * 100L * periods;
        long paid = new BigDecimal(face).multiply(new BigDecimal(discount)).divide(BigDecimal.TEN, 0, RoundingMode.HALF_UP).longValue();
        Purchase purchase = record(caller, card, cardName(card) + "套餐 " + periods + " 个月", face, paid, periods);
        return ok("套餐购买成功，支付 " + yuan(purchase.paidCents) + " 元", null);
    }

    private Purchase record(Member caller, OilCard card, String title, long face, long paid, int periods) {
        Purchase purchase = new Purchase();
        purchase.id = mNextId++;
        purchase.buyer = caller;
        purchase.card = card;
        purchase.title = title;
        purchase.faceCents = face;
        purchase.paidCents = paid;
        purchase.periods = periods;
        purchase.time = System.currentTimeMillis();
        mPurchases.add(0, purchase);
        return purchase;
    }

    private static String cardName(OilCard card) {
        return "1".equals(card.typeId) ? "中国石油" : "中国石化";
    }

    // ---- assets, performance, subordinates ----

    private Object property(Member caller) {
        long oilTotal = 0;
        long oilRemain = 0;
        long huayouTotal = 0;
        long huayouRemain = 0;
        List<Purchase> own = filter(mPurchases, p -> p.buyer == caller);
        for (Purchase p : own) {
            int undelivered = Math.max(0, p.periods - 1 - monthsSince(p.time));
            oilTotal += p.faceCents;
            oilRemain += p.faceCents / p.periods * undelivered;
            huayouTotal += p.faceCents - p.paidCents;
            huayouRemain += (p.faceCents - p.paidCents) * undelivered / p.periods;
        }
        Map<String, Object> data = map("oil_total", yuan(oilTotal), "oil_remain", yuan(oilRemain),
                "huayou_total", yuan(huayouTotal), "huayou_remain", yuan(huayouRemain),
                "total", (int) ((oilRemain + huayouRemain) / 100));
        data.put("list", list(own, p -> map("cunsume_title", p.title, "consume_time", time(p.time),
                "consume_amount", yuan(p.paidCents), "consume_state", 1)));
        return ok("获取成功", data);
    }

    private static int monthsSince(long time) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        return (now.get(Calendar.YEAR) - then.get(Calendar.YEAR)) * 12 + now.get(Calendar.MONTH) - then.get(Calendar.MONTH);
    }

    private Object performance(Member caller) {
        long total = 0;
        long month = 0;
        for (Purchase p : mPurchases) {
            if (caller.mobile.equals(p.buyer.inviter)) {
                total += p.paidCents;
                if (monthsSince(p.time) == 0) {
                    month += p.paidCents;
                }
            }
        }
        int percent = mSeed.commission_percent;
        return ok("获取成功", map("total", (int) (total / 100), "month", (int) (month / 100),
                "total_profit", (int) (total * percent / 100 / 100), "month_profit", (int) (month * percent / 100 / 100)));
    }

    private Object subordinates(Member caller, String type) {
        if (!"0".equals(type) && !"1".equals(type) && !"2".equals(type)) {
            return fail("类型不正确");
        }
        List<Member> subordinates = filter(new ArrayList<>(mMembers.values()), m ->
                caller.mobile.equals(m.inviter) && ("0".equals(type) || active(m) == "1".equals(type)));
        if (subordinates.isEmpty()) {
            return fail("暂无下级");
        }
        return ok("获取成功", list(subordinates, m -> map("name", m.nickname, "mobile", m.mobile, "type", m.identity,
                "state", active(m) ? "已激活" : "未激活")));
    }

    /** A member who has bought something. */
    private boolean active(Member member) {
        return first(mPurchases, p -> p.buyer == member) != null;
    }

    // ---- bank cards, withdrawal ----

    private Map<String, Object> bankCardJson(BankCard c) {
        return map("bank_card_id", c.id, "user_id", c.owner.id, "bank", c.bank, "bank_card_number", c.number,
                "bank_mobile", c.bankMobile, "branch_bank", c.branchBank, "is_delete", 0,
                "addtime", (int) (c.time / 1000), "user_name", c.userName);
    }

    private Bin bin(String number) {
        return number == null || !luhn(number) ? null : first(mSeed.bank_bins, b -> number.startsWith(b.prefix));
    }

    static boolean luhn(String number) {
        if (!number.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    private Object bankCardInfo(String bankNo, String appKey) {
        if (appKey == null || appKey.isEmpty()) {
            return map("code", "10001", "charge", false, "msg", "缺少 appkey");
        }
        Bin bin = bin(bankNo);
        Map<String, Object> data = map("bankno", bankNo, "bank_name", bin == null ? "" : bin.bank);
        if (bin != null) {
            data.putAll(map("bank_phone", bin.phone, "bank_id", bin.bank_id, "card_type", bin.card_type, "card_name", bin.card_name));
        }
        Map<String, Object> resp = map("code", bin == null ? 1 : 0, "desc", bin == null ? "无效的银行卡号" : "查询成功");
        return map("code", "10000", "charge", true, "msg", "查询成功", "result", map("resp", resp, "data", data));
    }

    private Object addBankCard(Member caller, Map<String, String> f) {
        String number = f.get("bank_card_number");
        Bin bin = bin(number);
        if (bin == null) {
            return fail("银行卡号无效");
        }
        if (f.getOrDefault("user_name", "").trim().isEmpty()) {
            return fail("请填写持卡人姓名");
        }
        if (!f.getOrDefault("bank_mobile", "").matches(MOBILE_PATTERN)) {
            return fail("请填写正确的预留手机号");
        }
        if (first(mBankCards, c -> c.number.equals(number)) != null) {
            return fail("该银行卡已绑定");
        }
        BankCard card = new BankCard();
        card.id = mNextId++;
        card.owner = caller;
        card.bank = bin.bank;
        card.number = number;
        card.userName = f.get("user_name").trim();
        card.bankMobile = f.get("bank_mobile");
        card.branchBank = f.getOrDefault("branch_bank", "");
        card.time = System.currentTimeMillis();
        mBankCards.add(card);
        return ok("银行卡添加成功", null);
    }

    private BankCard ownBankCard(Member caller, String id) {
        return first(mBankCards, c -> c.owner == caller && String.valueOf(c.id).equals(id));
    }

    private Object deleteBankCard(Member caller, String id) {
        BankCard card = ownBankCard(caller, id);
        if (card == null) {
            return fail("没有这张银行卡");
        }
        mBankCards.remove(card);
        return ok("银行卡已删除", null);
    }

    private Object applyWithDraw(Member caller, String cardId, String amount) {
        if (ownBankCard(caller, cardId) == null) {
            return fail("请选择您自己的银行卡");
        }
        long value = cents(amount);
        if (value <= 0) {
            return fail("提现金额不正确");
        }
        if (value > caller.moneyCents) {
            return fail("余额不足，可提现 " + yuan(caller.moneyCents) + " 元");
        }
        caller.moneyCents -= value;
        caller.frozenCents += value;
        return ok("提现申请已提交，" + yuan(value) + " 元冻结中", null);
    }

    // ---- update and files ----

    private Object update() {
        int code = mSeed.latest_version_code;
        return map("code", 200, "version_code", code, "download_url", mUrl + "download/aiyouyou-" + code + ".apk");
    }

    private void serveFile(HttpExchange exchange, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("head/")) {
            Member member = mMembers.get(name);
            if (member == null || member.head == null) {
                send(exchange, 404, "text/plain", new byte[0]);
            } else {
                send(exchange, 200, "image/png", member.head);
            }
        } else if (path.startsWith("news/")) {
            News news = first(mSeed.news, n -> String.valueOf(n.id).equals(name));
            String html = news == null ? "<h1>文章不存在</h1>" : "<html><head><meta charset=\"utf-8\"><title>" + news.title
                    + "</title></head><body><h1>" + news.title + "</h1><p>" + news.body + "</p></body></html>";
            send(exchange, news == null ? 404 : 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("img/")) {
            Banner banner = path.startsWith("img/banner/") ? first(mSeed.banners, b -> String.valueOf(b.id).equals(name)) : null;
            send(exchange, 200, "image/png", png(banner == null ? "#9E9E9E" : banner.color));
        } else {
            serveDownload(exchange, name);
        }
    }

    private static byte[] png(String color) throws IOException {
        BufferedImage image = new BufferedImage(300, 120, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics graphics = image.getGraphics();
        graphics.setColor(Color.decode(color));
        graphics.fillRect(0, 0, 300, 120);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The update package: whole with 200, or one byte range "bytes=a-b" with 206. */
    private void serveDownload(HttpExchange exchange, String name) throws IOException {
        String expected = "aiyouyou-" + mSeed.latest_version_code + ".apk";
        if (!name.equals(expected)) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        byte[] body = updatePackage(mSeed.latest_version_code);
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range == null) {
            send(exchange, 200, "application/vnd.android.package-archive", body);
            return;
        }
        String[] bounds = range.replace("bytes=", "").split("-", -1);
        int start = Integer.parseInt(bounds[0]);
        int end = bounds[1].isEmpty() ? body.length - 1 : Math.min(Integer.parseInt(bounds[1]), body.length - 1);
        if (start > end) {
            exchange.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
            send(exchange, 416, "text/plain", new byte[0]);
            return;
        }
        exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + body.length);
        byte[] part = new byte[end - start + 1];
        System.arraycopy(body, start, part, 0, part.length);
        send(exchange, 206, "application/vnd.android.package-archive", part);
    }

    /** Not a signed package: the app must refuse to install it. */
    static byte[] updatePackage(int versionCode) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; text.length() < 40_000; i++) {
            text.append("stand-in update package, version ").append(versionCode).append(", line ").append(i).append('\n');
        }
        return text.toString().getBytes(StandardCharsets.UTF_8);
    }

    // ---- helpers ----

    private static Map<String, Object> ok(String msg, Object data) {
        return map("success", "1", "msg", msg, "data", data);
    }

    private static Map<String, Object> fail(String msg) {
        return map("success", "0", "msg", msg);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** The items as JSON objects, or null for none. */
    private static <T> List<Map<String, Object>> list(List<T> items, Function<T, Map<String, Object>> json) {
        if (items.isEmpty()) {
            return null;
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (T item : items) {
            out.add(json.apply(item));
        }
        return out;
    }

    private static <T> List<T> filter(List<T> items, Predicate<T> keep) {
        List<T> out = new ArrayList<>();
        for (T item : items) {
            if (keep.test(item)) {
                out.add(item);
            }
        }
        return out;
    }

    private static <T> T first(Iterable<T> items, Predicate<T> match) {
        for (T item : items) {
            if (match.test(item)) {
                return item;
            }
        }
        return null;
    }

    /** "120.5" -> 12050; anything that is not an amount -> -1. */
    static long cents(String amount) {
        try {
            return new BigDecimal(amount.trim()).movePointRight(2).setScale(0, RoundingMode.UNNECESSARY).longValueExact();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static String yuan(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }

    // ---- state ----

    static final class Seed {
        int commission_percent;
        int latest_version_code;
        String latest_version_name;
        Map<String, String> plans;
        List<Integer> recharge_amounts;
        List<Member> members;
        List<Station> stations;
        List<Banner> banners;
        List<News> news;
        List<Bin> bank_bins;
    }

    static final class Member {
        String mobile;
        String nickname;
        String sex = "";
        String birthday = "";
        String identity;
        String invite_code;
        String inviter = "";
        String money = "0";
        String pay_password = "";
        int coupons;
        transient int id;
        transient long moneyCents;
        transient long frozenCents;
        transient byte[] head;
        transient int headVersion;
    }

    static final class Station {
        String id;
        String name;
        String address;
        double latitude;
        double longitude;
    }

    static final class Banner {
        int id;
        String description;
        String color;
    }

    static final class News {
        int id;
        String type;
        String title;
        String body;
    }

    static final class Bin {
        String prefix;
        String bank_id;
        String bank;
        String card_type;
        String card_name;
        String phone;
    }

    static final class OilCard {
        int id;
        Member owner;
        String typeId;
        String number;
        String cardholder;
        String cardholderMobile;
    }

    static final class BankCard {
        int id;
        Member owner;
        String bank;
        String number;
        String userName;
        String bankMobile;
        String branchBank;
        long time;
    }

    static final class Purchase {
        int id;
        Member buyer;
        OilCard card;
        String title;
        long faceCents;
        long paidCents;
        int periods;
        long time;
    }
}
