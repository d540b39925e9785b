// The account part of the sign-in stand-in (SignInServer hands these paths on): registration by phone code
// and by e-mail with a captcha image, verification codes (find password, bind), password changes, third-party
// and deputy bindings and the one-key (SMS) registration. Nothing is sent: the codes it "sends", the captcha texts and
// the SMS it expects are kept here, where a test (or the start) reads them and plays the user's phone.
package stubs;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;

public final class AccountCalls {
    private static final SecureRandom random = new SecureRandom();
    /**
     * All accounts, codes, captchas and bindings live in these static maps for the life of the
     * process and start empty, unlike the sign-in service, which keeps its accounts between runs.
     */
    private static final Map<String, String> codes = new ConcurrentHashMap<>();     // account -> code sent
    private static final Map<String, String> captchas = new ConcurrentHashMap<>();  // captcha token -> text
    private static final Map<String, Map<String, String>> bindings = new ConcurrentHashMap<>(); // account -> platform -> tid
    private static final Map<String, String[]> oneKey = new ConcurrentHashMap<>();  // k -> {password, account}
    private static final Map<String, String> deputies = new ConcurrentHashMap<>();   // account -> deputy e-mail or phone
    static final Map<String, String> oneKeyPasses = new ConcurrentHashMap<>();     // account -> one-key password
    /** The number one-key SMS go to. */
    public static final String SMS_NUMBER = "1069000000";
    private static volatile String lastCaptcha;

    private AccountCalls() {
    }

    /** The last verification code "sent" to this phone number or e-mail address, or null. */
    public static String codeSentTo(String account) {
        return codes.get(account);
    }

    /** The text of the last captcha image served. */
    public static String lastCaptcha() {
        return lastCaptcha;
    }

    /** The third-party bindings of an account: platform (qqsns, sina) to third-party id. */
    public static Map<String, String> bindingsOf(String account) {
        return bindings.computeIfAbsent(account, a -> new ConcurrentHashMap<>());
    }

    /** The user info's Alias list: the account's deputy (bound) e-mail or phone, if any. */
    static String aliases(String account) {
        String deputy = deputies.get(account);
        return deputy == null ? "[]" : "[{\"AliasName\":\"" + deputy + "\",\"AliasVerified\":\"1\"}]";
    }

    /** The SMS network delivers a text sent from a phone to SMS_NUMBER: a one-key request signs that phone up. */
    public static void smsReceived(String fromPhone, String body) {
        String[] request = oneKey.get(body.trim());
        if (request != null) {
            request[1] = fromPhone;
            oneKeyPasses.put(fromPhone, request[0]);
            SignInServer.userId(fromPhone);
        }
    }

    static boolean exists(String account) {
        return account != null && (SignInServer.passwords.containsKey(account) || oneKeyPasses.containsKey(account)
                || registered.containsKey(account));
    }

    private static final Map<String, Boolean> registered = new ConcurrentHashMap<>();

    private static String newCode() {
        return String.valueOf(100000 + random.nextInt(900000));
    }

    /** Whether the code is the one sent to the account; a used code is gone. */
    private static boolean takeCode(String account, String code) {
        return code != null && account != null && codes.remove(account, code);
    }

    static boolean handle(HttpExchange exchange, String path, Map<String, String> p, String name) throws IOException {
        String account = name == null ? null : name.startsWith("+") ? name.substring(3) : name;
        if (path.startsWith("/accounts/1.4/getUid")) {
            if (exists(account)) {
                SignInServer.xml(exchange, 200, "<Uid>" + SignInServer.userId(account) + "</Uid>");
            } else {
                jsonError(exchange, "USS-0103");
            }
        } else if (path.startsWith("/accounts/1.4/sendVerifyCode")) {
            String type = p.get("type");
            if ("1".equals(type) && exists(account)) {
                SignInServer.error(exchange, "USS-0104");
            } else if ("2".equals(type) && !exists(account)) {
                SignInServer.error(exchange, "USS-0103");
            } else if (("4".equals(type) || "5".equals(type)) && SignInServer.tgts.get(String.valueOf(p.get("lpsutgt"))) == null) {
                SignInServer.error(exchange, "USS-0120");
            } else {
                codes.put(account, newCode());
                SignInServer.xml(exchange, 200, "<Result>0</Result>");
            }
        } else if (path.startsWith("/accounts/1.4/verifySendCode")) {
            if (p.get("code") != null && p.get("code").equals(codes.get(account))) {
                SignInServer.xml(exchange, 200, "<Result>0</Result>");
            } else {
                SignInServer.error(exchange, "USS-0101");
            }
        } else if (path.startsWith("/accounts/1.4/regLogin")) {
            if (exists(account)) {
                SignInServer.error(exchange, "USS-0104");
            } else if (!takeCode(account, p.get("code"))) {
                SignInServer.error(exchange, "USS-0101");
            } else {
                registered.put(account, true);
                SignInServer.ticket(exchange, account, SignInServer.newTgt(account));
            }
        } else if (path.startsWith("/accounts/1.2/user/newdevice")) {
            String text = captchas.remove(String.valueOf(p.get("t"))); // t: the image's token, c: the text typed
            if (exists(account)) {
                SignInServer.error(exchange, "USS-0104");
            } else if (text == null || !text.equalsIgnoreCase(String.valueOf(p.get("c")))) {
                SignInServer.error(exchange, "USS-0150");
            } else if (p.get("password") == null || p.get("password").isEmpty()) {
                SignInServer.error(exchange, "USS-0101");
            } else {
                SignInServer.passwords.put(account, p.get("password"));
                SignInServer.userId(account);
                SignInServer.xml(exchange, 200, "<Result>0</Result>");
            }
        } else if (path.startsWith("/capt/1.2/getimage")) {
            String text = newCode().substring(0, 5);
            captchas.put(String.valueOf(p.get("t")), text);
            lastCaptcha = text;
            Servers.send(exchange, 200, "image/png", captchaImage(text));
        } else if (path.startsWith("/accounts/1.4/mpwd")) {
            if (!exists(account)) {
                SignInServer.error(exchange, "USS-0103");
            } else if ("3".equals(p.get("type")) ? !account.equals(SignInServer.tgts.get(String.valueOf(p.get("verifycode"))))
                    : !takeCode(account, p.get("verifycode"))) { // type 3: a signed-in account sets its password (TGT)
                SignInServer.error(exchange, "USS-0101");
            } else {
                SignInServer.passwords.put(account, p.get("password"));
                SignInServer.xml(exchange, 200, "<Result>0</Result>");
            }
        } else if (path.startsWith("/accounts/1.2/passwd/modify")) {
            if (!exists(account)) {
                SignInServer.error(exchange, "USS-0103");
            } else if (!String.valueOf(p.get("password")).equals(SignInServer.passwords.get(account))) {
                SignInServer.error(exchange, "USS-0101");
            } else {
                SignInServer.passwords.put(account, p.get("newpassword"));
                SignInServer.xml(exchange, 200, "<Result>0</Result>");
            }
        } else if (path.startsWith("/accounts/1.4/user/new/sms")) {
            String k = "LID" + newCode() + newCode();
            oneKey.put(k, new String[]{p.get("password"), null});
            SignInServer.xml(exchange, 200, "<Message><k>" + k + "</k><ttl>300</ttl><to>" + SMS_NUMBER
                    + "</to><body>" + k + "</body></Message>");
        } else if (path.startsWith("/accounts/1.4/user/q/sms")) {
            String[] request = oneKey.get(String.valueOf(p.get("k")));
            if (request == null) {
                SignInServer.error(exchange, "USS-0135");
            } else if (request[1] == null) {
                SignInServer.error(exchange, "USS-0-1");
            } else {
                SignInServer.xml(exchange, 200, "<Result><username>" + request[1] + "</username><password></password>"
                        + "<status>1</status><flag>1</flag></Result>");
            }
        } else if (path.startsWith("/accounts/1.4/changeAccount")) {
            String from = p.get("oaccount");
            String to = p.get("naccount");
            if (!exists(from)) {
                SignInServer.error(exchange, "USS-0103");
            } else if (exists(to)) {
                SignInServer.error(exchange, "USS-0104");
            } else if (!String.valueOf(p.get("password")).equals(SignInServer.passwords.get(from))) {
                SignInServer.error(exchange, "USS-0101");
            } else if (!takeCode(to, p.get("ncode"))) {
                SignInServer.error(exchange, "USS-0150");
            } else { // the account keeps its id, password, tickets and bindings under the new name
                SignInServer.passwords.put(to, SignInServer.passwords.remove(from));
                registered.remove(from);
                oneKeyPasses.remove(from);
                SignInServer.rename(from, to);
                bindings.put(to, bindingsOf(from));
                bindings.remove(from);
                SignInServer.tgts.replaceAll((tgt, owner) -> owner.equals(from) ? to : owner);
                SignInServer.xml(exchange, 200, "<Result>0</Result>");
            }
        } else if (path.startsWith("/accounts/1.4/bindAccount")) {
            String owner = SignInServer.tgts.get(String.valueOf(p.get("lpsutgt")));
            String deputy = p.get("asaccount");
            if (owner == null) {
                SignInServer.error(exchange, "USS-0120");
            } else if (!takeCode(deputy, p.get("ascode"))) {
                SignInServer.error(exchange, "USS-0101");
            } else {
                deputies.put(owner, deputy);
                SignInServer.xml(exchange, 200, "<Result>0</Result>");
            }
        } else if (path.startsWith("/accounts/1.4/unbindAccount")) {
            String owner = SignInServer.tgts.get(String.valueOf(p.get("lpsutgt")));
            if (owner == null) {
                jsonError(exchange, "USS-0120");
            } else if (!deputies.remove(owner, String.valueOf(p.get("asaccount")))) {
                jsonError(exchange, "USS-0135");
            } else {
                SignInServer.xml(exchange, 200, "<Result>0</Result>");
            }
        } else if (path.startsWith("/authenthird/1.0/getBindThirdList")) {
            String owner = SignInServer.tgts.get(String.valueOf(p.get("lpsutgt")));
            if (owner == null) {
                jsonError(exchange, "USS-0120");
            } else {
                StringBuilder json = new StringBuilder("{");
                for (Map.Entry<String, String> b : bindingsOf(owner).entrySet()) {
                    json.append(json.length() > 1 ? "," : "").append('"').append(b.getKey()).append("\":[{\"tid\":\"")
                            .append(b.getValue()).append("\"}]");
                }
                Servers.send(exchange, 200, "application/json", json.append('}').toString());
            }
        } else if (path.startsWith("/authenthird/1.0/unBindThird")) {
            String owner = SignInServer.tgts.get(String.valueOf(p.get("lpsutgt")));
            if (owner == null) {
                jsonError(exchange, "USS-0120");
            } else if (bindingsOf(owner).remove(String.valueOf(p.get("thirdpartyname"))) == null) {
                jsonError(exchange, "USS-0135");
            } else {
                Servers.send(exchange, 200, "application/json", "{}");
            }
        } else if (path.startsWith("/wsdk/ssostatussingle.jhtml")) {
            // the binding page (in WebViewActivity): the third party's own sign-in happens on its site, here it
            // always agrees; the page then closes itself through the SDK's JS bridge
            String owner = SignInServer.tgts.get(String.valueOf(p.get("ticket")));
            String party = String.valueOf(p.get("singleAuth"));
            if (owner != null) {
                bindingsOf(owner).put(party, party + "-" + SignInServer.userId(owner));
            }
            Servers.send(exchange, 200, "text/html; charset=UTF-8", "<html><body>" + (owner == null ? "USS-0120"
                    : party + " linked") + "<script>LenovoID.finishActivity();</script></body></html>");
        } else if (path.startsWith("/wsdk/userInfosingle.jhtml")) {
            // the personal-information page: the account's name and id; saving calls the SDK's JS bridge
            String owner = SignInServer.tgts.get(String.valueOf(p.get("ticket")));
            Servers.send(exchange, 200, "text/html; charset=UTF-8", owner == null ? "<html><body>USS-0120</body></html>"
                    : "<html><body><p>" + owner + "</p><p>ID " + SignInServer.userId(owner) + "</p><button onclick="
                    + "'LenovoID.accountInfoSuccess()'>Save</button></body></html>");
        } else if (path.startsWith("/wauthen/serviceterms/")) {
            Servers.send(exchange, 200, "text/html; charset=UTF-8", "<html><body><h3>Terms of service</h3>"
                    + "<p>A stand-in: the sign-in service's terms are not available here.</p></body></html>");
        } else if (path.startsWith("/thirdparty/1.2/user3rd/getappkey")) {
            // The app key is made up from the third-party name, not a key that the third party has
            // issued or would accept.
            SignInServer.xml(exchange, 200, "<Result><keyvalue>" + p.get("thirdname") + "-appkey</keyvalue><callbackurl>"
                    + System.getProperty(Servers.PROPERTY) + "/callback</callbackurl></Result>");
        } else {
            return false;
        }
        return true;
    }

    private static void jsonError(HttpExchange exchange, String code) throws IOException {
        Servers.send(exchange, 400, "application/json", "{\"Error\":{\"Code\":\"" + code + "\"}}");
    }

    private static byte[] captchaImage(String text) throws IOException {
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xFFF3D6));
        g.fillRect(0, 0, 100, 40);
        try {
            g.setColor(new Color(0x333333));
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 24));
            g.drawString(text, 18, 30);
        } catch (Throwable noFonts) {
            // a plain image when the machine has no fonts; the text is still kept above
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
