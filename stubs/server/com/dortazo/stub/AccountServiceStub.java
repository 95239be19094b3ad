package com.dortazo.stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A stand-in for the sign-in and billing account service that com.dortazo.app.net.Protocol posts
 * to; not a rebuild of that service. It is written from the client's own side only (Protocol,
 * Errors, the request wrappers and ResponseWrapper): a small HTTP server on 127.0.0.1 at a port it
 * is given or picks (0), keeping accounts in memory and answering the five paths Protocol uses.
 * <p>
 * Every answer is {"Result_2":{"Code":..,"Cause":..,"ActiveFeatures":{"FeatureName":..,
 * "ExpirationDate":..}}}. Codes: 0 done, 3 the user name exists, 5 wrong credentials (or no such
 * account), 14 with Cause "UNPAID" for a receipt that no test has marked paid (Errors names no
 * code of its own for an unpaid receipt), 2 for a body it cannot read.
 */
public class AccountServiceStub implements AutoCloseable {

	public static final int OK = 0, EXISTS = 3, AUTH_FAILED = 5, UNPAID = 14, BAD_DATA = 2;

	/** One account as the stand-in keeps it. */
	public static class Account {
		public String passwordHash, email, deviceId, featureName;
		public long expirationDate;
	}

	private static class Paid {
		final String featureName;
		final long expirationDate;

		Paid(String featureName, long expirationDate) {
			this.featureName = featureName;
			this.expirationDate = expirationDate;
		}
	}

	private final HttpServer server;
	private final Map<String, Account> accounts = new ConcurrentHashMap<>();
	private final Map<String, Paid> paid = new ConcurrentHashMap<>();
	private final Map<String, JsonObject> lastRequests = new ConcurrentHashMap<>();

	public AccountServiceStub(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** The base URL a client's subscription settings should carry. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** Tests only: from now on /activatefeature accepts this receipt. */
	public void markPaid(String receipt, String featureName, long expirationDate) {
		paid.put(receipt, new Paid(featureName, expirationDate));
	}

	public Account account(String userName) {
		return accounts.get(userName);
	}

	public Set<String> userNames() {
		return accounts.keySet();
	}

	/** The last JSON body posted to a path, as received. */
	public JsonObject lastRequest(String path) {
		return lastRequests.get(path);
	}

	@Override
	public void close() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String answer;
		try {
			JsonObject json = JsonParser.parseString(body).getAsJsonObject();
			lastRequests.put(path, json);
			answer = answer(path, json);
		} catch (RuntimeException e) {
			answer = result(BAD_DATA, "Bad request", null);
		}
		if (answer == null) {
			exchange.sendResponseHeaders(HttpURLConnection.HTTP_NOT_FOUND, -1);
			exchange.close();
			return;
		}
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private synchronized String answer(String path, JsonObject json) {
		switch (path) {
		case "/register": {
			JsonObject r = json.getAsJsonObject("Registration");
			JsonObject c = r.getAsJsonObject("Credentials");
			String user = text(c, "UserName");
			if (accounts.containsKey(user))
				return result(EXISTS, "Account exists", null);
			Account a = new Account();
			a.passwordHash = text(c, "PasswordHash");
			a.email = text(r, "Email");
			a.deviceId = text(r, "DeviceId");
			accounts.put(user, a);
			return result(OK, "Registered", null);
		}
		case "/getactivefeatures": {
			Account a = signIn(json.getAsJsonObject("GetActiveFeatures_2"));
			return a == null ? denied() : result(OK, "Signed in", a);
		}
		case "/activatefeature": {
			JsonObject r = json.getAsJsonObject("ActivateFeature_2");
			Account a = signIn(r);
			if (a == null)
				return denied();
			Paid p = paid.get(text(r, "ItemId"));
			if (p == null)
				return result(UNPAID, "UNPAID", null);
			a.featureName = p.featureName;
			a.expirationDate = p.expirationDate;
			return result(OK, "Activated", a);
		}
		case "/changeemail": {
			JsonObject r = json.getAsJsonObject("ChangeEmail_2");
			Account a = signIn(r);
			if (a == null)
				return denied();
			a.email = text(r, "NewEmail");
			return result(OK, "E-mail changed", null);
		}
		case "/changecredentials": {
			JsonObject r = json.getAsJsonObject("ChangeCredentials_2");
			Account a = signIn(r);
			if (a == null)
				return denied();
			String user = text(r.getAsJsonObject("Credentials"), "UserName");
			String newUser = text(r, "NewUserName");
			if (!newUser.equals(user) && accounts.containsKey(newUser))
				return result(EXISTS, "Account exists", null);
			accounts.remove(user);
			a.passwordHash = text(r, "NewPasswordHash");
			accounts.put(newUser, a);
			return result(OK, "Credentials changed", null);
		}
		default:
			return null;
		}
	}

	/** The account whose Credentials (user name and password hash) match, else null. */
	private Account signIn(JsonObject request) {
		JsonObject c = request.getAsJsonObject("Credentials");
		Account a = accounts.get(text(c, "UserName"));
		return a != null && a.passwordHash.equals(text(c, "PasswordHash")) ? a : null;
	}

	private static String denied() {
		return result(AUTH_FAILED, "Authorization failed", null);
	}

	private static String text(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
	}

	private static String result(int code, String cause, Account features) {
		JsonObject r = new JsonObject();
		r.addProperty("Code", String.valueOf(code));
		r.addProperty("Cause", cause);
		if (features != null && features.featureName != null) {
			JsonObject f = new JsonObject();
			f.addProperty("FeatureName", features.featureName);
			f.addProperty("ExpirationDate", String.valueOf(features.expirationDate));
			r.add("ActiveFeatures", f);
		}
		JsonObject root = new JsonObject();
		root.add("Result_2", r);
		return root.toString();
	}
}
