package stubserver;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in endpoints of phone-code login: sends a code by "SMS" (printed), logs in with it, and
 * serves the app configuration. An account whose info holds "cancelled" answers code 1028 until
 * the login says how to handle it: "old" restores that account, "new" gives the phone a new one.
 * The sex chosen after the first login is kept as the account's "gender", which the login's
 * profile carries and which makes getConfig's "user_sex_status" "1" for that account.
 */
public class LoginApi {

    private static final Map<ApiServer, LoginApi> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<ApiServer, LoginApi>());

    private final ApiServer server;
    private final Random random = new Random();
    /** The code last sent to each phone. */
    private final Map<String, String> codes = new ConcurrentHashMap<String, String>();
    private final Map<String, String> uidByPhone = new ConcurrentHashMap<String, String>();
    /** The configuration fields getConfig answers; "user_sex_status" "1" skips sex selection. */
    public final Map<String, Object> config = new ConcurrentHashMap<String, Object>();

    LoginApi(ApiServer server) {
        this.server = server;
        BY_SERVER.put(server, this);
        config.put("user_sex_status", "0");
        config.put("upgrade", Collections.singletonMap("version_code", "1"));
        server.register("api/User.Account/getphonecode", request -> sendCode(request.param("phone", "")));
        server.register("api/User.Account/loginByPhone", this::login);
        server.register("api/User.Info/getConfig", this::config);
        server.register("api/User.Info/setSex", this::setSex);
    }

    public static LoginApi of(ApiServer server) {
        return BY_SERVER.get(server);
    }

    /** The code last sent to the phone, as its SMS read. */
    public String sentCode(String phone) {
        return codes.get(phone);
    }

    private Object sendCode(String phone) {
        if (!phone.matches("1\\d{10}")) {
            return ApiServer.answer("1", "手机号格式不正确", null);
        }
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(phone, code);
        System.out.println("SMS to " + phone + ": 您的验证码是 " + code);
        return ApiServer.ok(null);
    }

    private Object config(ApiServer.Request request) {
        Map<String, Object> data = new LinkedHashMap<String, Object>(config);
        if (request.account != null && request.account.info.containsKey("gender")) {
            data.put("user_sex_status", "1");
        }
        return ApiServer.ok(data);
    }

    private Object setSex(ApiServer.Request request) {
        String sex = request.param("sex", "");
        if (request.account == null || !sex.matches("[12]")) {
            return ApiServer.answer("1", "参数错误", null);
        }
        request.account.info.put("gender", sex);
        return ApiServer.ok(null);
    }

    private Object login(ApiServer.Request request) {
        String phone = request.param("phone", "");
        String code = codes.get(phone);
        if (code == null || !code.equals(request.param("code", ""))) {
            return ApiServer.answer("1", "验证码错误", null);
        }
        String uid = uidByPhone.get(phone);
        ApiServer.Account account = uid != null ? server.account(uid) : server.accountByPhone(phone);
        String handle = request.param("handle", "");
        if (account != null && account.info.containsKey("cancelled")) {
            if ("old".equals(handle)) {
                account.info.remove("cancelled");
            } else if ("new".equals(handle)) {
                account = null;
            } else {
                return ApiServer.answer("1028", "账号已注销", null);
            }
        }
        if (account == null) {
            account = server.createAccount(phone);
        }
        uidByPhone.put(phone, account.uid);
        codes.remove(phone);
        Map<String, Object> data = new LinkedHashMap<String, Object>(account.info);
        data.put("uid", account.uid);
        data.put("token", account.token);
        return ApiServer.ok(data);
    }
}
