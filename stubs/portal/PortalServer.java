package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the game portal's member and order server: in memory, HTTP on a free loopback
 * port, answering LoginMod's forms with JSON. Status "00000" is success; 04601 wrong account or
 * password, 04602 account taken, 04604 frozen account, 04605 missing value, 04699 unknown path.
 * pwMode "1" sends the portal's key for the password (as given for bound and third-party
 * accounts) instead of the password itself.
 */
public class PortalServer {
	static class Member {
		String account, password, key;
		int userID;
		boolean frozen;
		final List<String> serverIds = new ArrayList<String>(), actions = new ArrayList<String>();
	}

	private final Map<String, Member> members = new HashMap<String, Member>();
	private final Map<String, Member> bound = new HashMap<String, Member>();
	private final List<String[]> orders = new ArrayList<String[]>();
	private final SecureRandom random = new SecureRandom();
	private int nextUserID = 1001;
	private HttpServer server;

	/** Starts on a free loopback port and returns the portal's address. */
	public String start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized void freeze(String account) {
		members.get(account).frozen = true;
	}

	public synchronized List<String> serverIds(String account) {
		return new ArrayList<String>(members.get(account).serverIds);
	}

	public synchronized List<String> actions(String account) {
		return new ArrayList<String>(members.get(account).actions);
	}

	/** Each order as orderID, auth code, account, item. */
	public synchronized List<String[]> orders() {
		return new ArrayList<String[]>(orders);
	}

	/** The account bound to a third-party id of the given type, or null. */
	public synchronized String boundAccount(String type, String thirdId) {
		Member member = bound.get(type + ":" + thirdId);
		return member == null ? null : member.account;
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try (InputStream in = exchange.getRequestBody()) {
			in.transferTo(body);
		}
		for (String pair : body.toString("UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		byte[] answer;
		try {
			answer = answer(exchange.getRequestURI().getPath(), form).toString().getBytes(StandardCharsets.UTF_8);
		} catch (JSONException e) {
			throw new IOException(e);
		}
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, answer.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(answer);
		}
	}

	synchronized JSONObject answer(String path, Map<String, String> form) throws JSONException {
		String account = value(form, "account"), password = value(form, "password");
		Member member;
		switch (path) {
		case "/member/register":
			if (account.isEmpty() || password.isEmpty())
				return status("04605");
			if (members.containsKey(account))
				return status("04602");
			member = create(account, password);
			return reply(member, member.password);
		case "/member/fastregister":
			member = create("guest" + nextUserID, token(4));
			return reply(member, member.password);
		case "/member/upgrade":
			member = members.get(account);
			String newAccount = value(form, "newAccount"), newPassword = value(form, "newPassword");
			if (member == null || !(password.equals(member.password) || password.equals(member.key)))
				return status("04601");
			if (member.frozen)
				return status("04604");
			if (newAccount.isEmpty() || newPassword.isEmpty())
				return status("04605");
			if (members.containsKey(newAccount))
				return status("04602");
			members.remove(account);
			member.account = newAccount;
			setPassword(member, newPassword);
			members.put(newAccount, member);
			return reply(member, member.key);
		case "/member/login":
			member = signIn(form);
			return member == null ? status("04601") : member.frozen ? status("04604") : reply(member, password);
		case "/member/thirdregister":
			String thirdId = value(form, "thirdId"), type = value(form, "type");
			if (thirdId.isEmpty())
				return status("04605");
			member = bound.get(type + ":" + thirdId);
			if (member == null) {
				member = create((type.equals("1") ? "fb" : type.equals("2") ? "google" : "yahoo") + nextUserID, token(8));
				bound.put(type + ":" + thirdId, member);
			}
			return member.frozen ? status("04604") : reply(member, member.key);
		case "/gamepay/setpurchase":
			member = signIn(form);
			if (member == null)
				return status("04601");
			if (value(form, "itemID").isEmpty())
				return status("04605");
			String[] order = { "P" + System.currentTimeMillis() + orders.size(), token(8), member.account, value(form, "itemID") };
			orders.add(order);
			return reply(member, password).put("orderID", order[0]).put("msg", order[1]);
		case "/game/actionreport":
			member = members.get(account);
			if (member == null)
				return status("04601");
			member.actions.add(value(form, "actionId"));
			return status("00000");
		case "/game/setserverid":
			member = signIn(form);
			if (member == null)
				return status("04601");
			member.serverIds.add(value(form, "serverId"));
			return status("00000");
		default:
			return status("04699");
		}
	}

	private Member signIn(Map<String, String> form) {
		Member member = members.get(value(form, "account"));
		String password = value(form, "password");
		if (member == null || !password.equals("1".equals(form.get("pwMode")) ? member.key : member.password))
			return null;
		return member;
	}

	private Member create(String account, String password) {
		Member member = new Member();
		member.account = account;
		member.userID = nextUserID++;
		setPassword(member, password);
		members.put(account, member);
		return member;
	}

	private void setPassword(Member member, String password) {
		member.password = password;
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest((member.userID + ":" + password).getBytes(StandardCharsets.UTF_8));
			member.key = String.format("%064x", new BigInteger(1, digest)).substring(0, 32);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private JSONObject reply(Member member, String password) throws JSONException {
		return status("00000").put("account", member.account).put("password", password)
				.put("userID", member.userID).put("checkCode", token(4));
	}

	private static JSONObject status(String status) throws JSONException {
		return new JSONObject().put("status", status);
	}

	private String token(int bytes) {
		byte[] token = new byte[bytes];
		random.nextBytes(token);
		return String.format("%0" + bytes * 2 + "x", new BigInteger(1, token));
	}

	private static String value(Map<String, String> form, String name) {
		String value = form.get(name);
		return value == null ? "" : value;
	}
}
