package app.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in member: one instance per process. The login data (the member JSON the login
 * answers with: member_id, uname, name, mobile, avatar, point, member_type, referrals_code) and
 * the login flags are kept in SharedPreferences, so the session survives a restart when auto
 * login is on. The rest is what pages learnt from later responses and lives only in memory.
 */
public class UserSession {

    private static final String PREFS_NAME = "user_session";
    private static final String KEY_LOGIN_DATA = "login_data";
    private static final String KEY_LOGGED_IN = "logged_in";
    private static final String KEY_AUTO_LOGIN = "auto_login";

    private static UserSession instance;

    private final Context appContext;
    private final SharedPreferences prefs;
    private JSONObject loginData;
    private boolean loggedIn;

    private boolean member;
    private String point;
    private String messageCount;
    private String signature;

    /** The balance as shown, formatted "0.00"; money is the same figure where auctions show it. */
    public String balance = "0.00";
    public String money = "0.00";
    /** A pay password is set; hasPassWord is the other name for it. */
    public boolean hasPayPassword;
    public boolean hasPassWord;
    /** Balance payments ask for the pay password (server pay_status); needPassWord is the other name. */
    public boolean payStatus;
    public boolean needPassWord;

    /** The application's session; a new application (a restart) reads the stored one. */
    public static synchronized UserSession getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new UserSession(appContext);
        }
        return instance;
    }

    private UserSession(Context appContext) {
        this.appContext = appContext;
        prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String stored = prefs.getString(KEY_LOGIN_DATA, null);
        if (stored != null) {
            try {
                loginData = new JSONObject(stored);
            } catch (JSONException e) {
                loginData = null;
            }
        }
        // Without auto login a restart starts logged out; the login data stays for the login page.
        loggedIn = prefs.getBoolean(KEY_LOGGED_IN, false) && prefs.getBoolean(KEY_AUTO_LOGIN, true);
    }

    public boolean isLoggedIn() {
        return loggedIn && loginData != null;
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    public boolean isLogined() {
        return isLoggedIn();
    }

    public void setLogin(boolean login) {
        loggedIn = login;
        prefs.edit().putBoolean(KEY_LOGGED_IN, login).apply();
    }

    public void setAutoLogin(boolean autoLogin) {
        prefs.edit().putBoolean(KEY_AUTO_LOGIN, autoLogin).apply();
    }

    /** null logs out: the stored data goes and what pages learnt about the member with it. */
    public void setLoginData(JSONObject data) {
        loginData = data;
        if (data == null) {
            prefs.edit().remove(KEY_LOGIN_DATA).apply();
            member = false;
            point = null;
            messageCount = null;
            signature = null;
            balance = "0.00";
            money = "0.00";
            hasPayPassword = false;
            hasPassWord = false;
            payStatus = false;
            needPassWord = false;
        } else {
            prefs.edit().putString(KEY_LOGIN_DATA, data.toString()).apply();
        }
    }

    public void setUserData(JSONObject data) {
        setLoginData(data);
    }

    /** The login data, or an empty object when logged out. */
    public JSONObject getLoginInfo() {
        return loginData != null ? loginData : new JSONObject();
    }

    public JSONObject getUserInfo() {
        return getLoginInfo();
    }

    private String field(String key) {
        return getLoginInfo().optString(key);
    }

    public String getMemberId() {
        return field("member_id");
    }

    public String getUserState() {
        return getMemberId();
    }

    public String getUserId() {
        return getMemberId();
    }

    /** The login name, a phone number for members who registered with one. */
    public String getUsername() {
        return field("uname");
    }

    /** The nickname, or the login name when none is set. */
    public String getUserName(Context context) {
        String name = field("name");
        return TextUtils.isEmpty(name) ? getUsername() : name;
    }

    public String getNickname(Context context) {
        return getUserName(context);
    }

    public String getDisplayName(Context context) {
        return getUserName(context);
    }

    /** The member number shown under the name. */
    public String getUserNum() {
        return getMemberId();
    }

    public String getPhoneNumber() {
        return field("mobile");
    }

    /** null when the member has no invite code. */
    public String getInviteCode() {
        String code = field("referrals_code");
        return TextUtils.isEmpty(code) ? null : code;
    }

    /** null when no avatar is set. */
    public String getAvatar() {
        String avatar = field("avatar");
        return TextUtils.isEmpty(avatar) ? null : avatar;
    }

    public String getAvatarUrl() {
        return getAvatar();
    }

    /** Spendable points as text; until a page sets them, those of the login data. */
    public String getPoint() {
        return point != null ? point : field("point");
    }

    /** getPoint as a number, 0 when it is not one. */
    public int getPoints() {
        try {
            return Integer.parseInt(getPoint().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public void setMessageCount(String messageCount) {
        this.messageCount = messageCount;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /** A prefix for this member's keys in shared preferences, e.g. "42_". */
    public String getKeyPrefix() {
        return getMemberId() + "_";
    }

    /** A paid package member (server is_pay). */
    public boolean isMember() {
        return member;
    }

    public void setMember(boolean member) {
        this.member = member;
    }

    public void setPaid(boolean paid) {
        setMember(paid);
    }

    public boolean isCompanyAccount() {
        return "company".equals(field("member_type"));
    }

    /** House preselection is open to logged-in members. */
    public boolean isPreselectEnabled() {
        return isLoggedIn();
    }

    public boolean isSelectable() {
        return isPreselectEnabled();
    }
}
