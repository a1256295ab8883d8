/*
 * Sends each member, payment and report call as a form POST to the portal and turns the JSON reply
 * into a LoginInfo. The public methods only give the path and pair field names with values. post
 * builds the form, makes the request and parses the answer. Every call blocks the calling thread
 * until the reply arrives or a timeout ends it.
 */
package sdk;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game portal's member and order client. Each call posts its values as a form to the portal
 * and reads the JSON answer into a LoginInfo; it returns null when the portal can't be reached.
 * The system property "sdk.portal" points it at another portal address.
 */
public class LoginMod {
	private static final String PORTAL = "http://www.game-portal.example";
	/** When set, the answer's user id is kept in this activity's Pref as "userID". */
	public Activity parent;

	public LoginInfo Register(String account, String password, String androidId, String imei, String imsi,
			String wifiMac, String date, String model, String gameId, String gameServerId, String email) {
		// Some field names differ from the parameter names: wifiMac is sent as mac and
		// gameServerId as serverId.
		return post("/member/register", "account", account, "password", password, "androidId", androidId,
				"imei", imei, "imsi", imsi, "mac", wifiMac, "date", date, "model", model, "gameId", gameId,
				"serverId", gameServerId, "email", email);
	}

	public LoginInfo fastRegister(String androidId, String imei, String imsi, String wifiMac, String date,
			String model, String gameId, String gameServerId) {
		return post("/member/fastregister", "androidId", androidId, "imei", imei, "imsi", imsi, "mac", wifiMac,
				"date", date, "model", model, "gameId", gameId, "serverId", gameServerId);
	}

	public LoginInfo Upgrade(String newAccount, String newPassword, String account, String password, String email) {
		return post("/member/upgrade", "newAccount", newAccount, "newPassword", newPassword, "account", account,
				"password", password, "email", email);
	}

	public LoginInfo Login(String account, String password, String pwMode) {
		return post("/member/login", "account", account, "password", password, "pwMode", pwMode);
	}

	/** Facebook: ids holds the user's id for each of the maker's apps; scopeId is this app's. */
	public LoginInfo thirdRegister(JSONArray ids, String type, String androidId, String imei, String imsi,
			String wifiMac, String date, String model, String gameId, String gameServerId, String scopeId) {
		// The id array is sent as its JSON text, for example ["1","2"]. The app-scoped id goes in
		// the same thirdId field that the single-id variant uses.
		return post("/member/thirdregister", "ids", ids.toString(), "type", type, "thirdId", scopeId,
				"androidId", androidId, "imei", imei, "imsi", imsi, "mac", wifiMac, "date", date, "model", model,
				"gameId", gameId, "serverId", gameServerId);
	}

	/** type "2" is Google, "3" Yahoo. */
	public LoginInfo thirdRegister(String id, String type, String androidId, String imei, String imsi,
			String wifiMac, String date, String model, String gameId, String gameServerId) {
		return post("/member/thirdregister", "type", type, "thirdId", id, "androidId", androidId, "imei", imei,
				"imsi", imsi, "mac", wifiMac, "date", date, "model", model, "gameId", gameId,
				"serverId", gameServerId);
	}

	public LoginInfo SetPurchase(String account, String password, String pwMode, String itemID, String date,
			String gameId, String gameServerId) {
		return post("/gamepay/setpurchase", "account", account, "password", password, "pwMode", pwMode,
				"itemID", itemID, "date", date, "gameId", gameId, "serverId", gameServerId);
	}

	public LoginInfo actionReport(String account, String gameId, String gameServerId, String actionId) {
		return post("/game/actionreport", "account", account, "gameId", gameId, "serverId", gameServerId,
				"actionId", actionId);
	}

	public LoginInfo SetServerID(String account, String password, String gameId, String gameServerId,
			String pwMode, String androidId, String model, String packageName) {
		return post("/game/setserverid", "account", account, "password", password, "gameId", gameId,
				"serverId", gameServerId, "pwMode", pwMode, "androidId", androidId, "model", model,
				"packageName", packageName);
	}

	/** The portal's address: the "sdk.portal" property, else the portal's own. */
	static String portal() {
		// The property is read on every call, so setting it at run time, as the tests do,
		// redirects the next request.
		return System.getProperty("sdk.portal", PORTAL);
	}

	/**
	 * pairs alternates name and value, so it must have an even length. A null value is sent as an
	 * empty field. Example: ("/member/login", "account", "a b", "password", null) builds
	 * account=a+b&password= and posts it to portal() plus the path.
	 */
	private LoginInfo post(String path, String... pairs) {
		try {
			StringBuilder form = new StringBuilder();
			for (int i = 0; i < pairs.length; i += 2) {
				String value = pairs[i + 1] == null ? "" : pairs[i + 1];
				// The first pair gets no leading &. Names are sent as they are, and values are
				// URL-encoded as UTF-8.
				form.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(value, "UTF-8"));
			}
			URL url = new URL(portal() + path);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			// Connecting and each read are limited to ten seconds. A timeout is an IOException, so
			// the call returns null.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			// Turning output on makes HttpURLConnection send a body as a POST.
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(form.toString().getBytes("UTF-8"));
			}
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			// getInputStream throws for HTTP error statuses, so an error reply also returns null.
			try (InputStream in = connection.getInputStream()) {
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0;)
					answer.write(buffer, 0, n);
			}
			JSONObject json = new JSONObject(answer.toString("UTF-8"));
			LoginInfo info = new LoginInfo();
			// status is the only required field, and a reply without it returns null through
			// JSONException. The other fields fall back to defaults.
			info.status = json.getString("status");
			info.account = json.optString("account");
			info.password = json.optString("password");
			info.userID = json.optInt("userID");
			info.checkCode = json.optString("checkCode");
			info.msg = json.optString("msg");
			info.orderID = json.optString("orderID");
			// The id is saved whatever the status, so a failed answer stores its userID, or 0 when
			// the answer has none.
			if (parent != null)
				new Pref(parent).setData("userID", String.valueOf(info.userID));
			return info;
		} catch (IOException | JSONException e) {
			// An unreachable portal, an error status, a timeout or unreadable JSON all return null
			// instead of a LoginInfo.
			return null;
		}
	}
}
