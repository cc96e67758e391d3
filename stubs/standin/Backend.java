/*
 * Stand-in for the app's backend, which can't be had here: every screen POSTs to
 * http(s)://<host>/Admin/Mapi/<action> (form fields, values Base64 of UTF-8) and reads JSON with
 * code 100 for success. This small server answers the 30 actions from state it keeps in memory,
 * seeded from stubs/standin/seed.json, and serves the web pages and placeholder images whose URLs
 * it hands out. stubs/hosts sends every host name of the code to 127.0.0.1, where it listens on
 * port 80 (http) and 443 (https, key pair made by stubs/make-keys.sh).
 *
 * Settings (system properties): standin.seed (stubs/standin/seed.json), standin.outbox
 * (target/standin-outbox.txt: "mobile code" lines, one per verify code sent), standin.keystore
 * (target/stub-keys.p12), standin.keystore.password (changeit).
 *
 * No app action completes an order (status 2 undone, 3 complete): complete(orderId, actual) or
 * GET /standin/complete?order_id=..[&actual=..] does. topUp(mobile, money) or
 * GET /standin/topup?mobile=..&money=.. adds balance (the app has no recharge action). The other
 * static calls have hooks too: /standin/code?mobile=.. (lastCode), /standin/reset.
 *
 * A second copy of this class (another class loader of the same JVM, e.g. a Robolectric sandbox
 * beside plain JUnit) finds the ports taken by the first: its start() then returns and its static
 * calls go to the running copy through those hooks.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class Backend {

	/** Host of the web pages and images the stand-in hands out (mapped to 127.0.0.1 by stubs/hosts). */
	public static final String BASE = "http://m.carwash.example";
	static final int PAGE = 15;
	static final BigDecimal ZERO = new BigDecimal("0.00");
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	static final Random RND = new Random();

	// ---- seed file shapes ----
	static class Seed { List<String> plate_prefixes; List<Rate> rates; List<Station> stations; List<Item> news, help, ads, pages; Map<String, String> share; List<SeedAccount> accounts; }
	static class Rate { int points; String cash; }
	static class Item { String id, type, title, content; }
	static class Good { String id, title, description, price1, price2, price_y, youhuilv, is_default; }
	static class Station {
		String id, name, address, cname, latitude, longitude, telephone, charge_man, charge_man_mobile, work_hours, status, statusname, price1, price2, youhuilv, title, operator_count;
		int type, pictures;
		List<Good> goods;
	}
	static class SeedAccount { String mobile, password, name, email, auto_number, auto_attribute, cash_account; int points; List<SeedOrder> orders; }
	static class SeedOrder { String order_id, good_id, price, actual; boolean complete; }

	// ---- state ----
	static class Account {
		String id, mobile, password, name, email, auto_number, auto_attribute = "1";
		BigDecimal cash = ZERO, savings = ZERO, hold = ZERO;
		int points;
		List<Map<String, String>> yue = new ArrayList<>(), eco = new ArrayList<>(), jifen = new ArrayList<>(), conv = new ArrayList<>();
	}
	static class Order {
		String id, payType, paydata, autoNumber, createTime, finishTime = "";
		Account acc; Station st; Good good;
		BigDecimal price, save, useleft, money, actual, backpay = ZERO;
		int jifen, status = 2;
	}

	static Seed seed;
	static final Map<String, Account> accounts = new LinkedHashMap<>();
	static final Map<String, Order> orders = new LinkedHashMap<>();
	static final Map<String, Good> goods = new HashMap<>();
	static final Map<String, Station> goodStation = new HashMap<>();
	static final Map<String, String> codes = new HashMap<>();
	static int nextId;
	static HttpServer http;
	static HttpsServer https;
	/** Another copy of this class serves the ports: the static calls go to it over http. */
	static boolean remote;

	public static void main(String[] args) {
		start();
		System.out.println("stand-in backend on 127.0.0.1:80 and :443, outbox " + outbox());
	}

	/** Loads the seed and listens on 127.0.0.1:80 and :443; does nothing when already started. */
	public static synchronized void start() {
		if (http != null || remote) return;
		if ("standin".equals(admin("/standin/ping"))) {
			remote = true;
			return;
		}
		reset();
		try {
			char[] pw = System.getProperty("standin.keystore.password", "changeit").toCharArray();
			KeyStore ks = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/stub-keys.p12"))) {
				ks.load(in, pw);
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, pw);
			// Under Robolectric the app's TLS is Conscrypt; once it is the first provider, its EC parameters
			// break SunJSSE's handshakes, so the stand-in serves with Conscrypt too when it is at hand.
			SSLContext ssl;
			try {
				ssl = SSLContext.getInstance("TLS", (java.security.Provider) Class.forName("org.conscrypt.OpenSSLProvider").getConstructor().newInstance());
			} catch (ReflectiveOperationException | LinkageError e) {
				ssl = SSLContext.getInstance("TLS");
			}
			ssl.init(kmf.getKeyManagers(), null, null);
			http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			http.createContext("/", Backend::handle);
			https.createContext("/", Backend::handle);
			http.start();
			https.start();
		} catch (Exception e) {
			stop();
			throw new IllegalStateException("stand-in backend could not start", e);
		}
	}

	public static synchronized void stop() {
		if (http != null) http.stop(0);
		if (https != null) https.stop(0);
		http = null;
		https = null;
	}

	/** Drops all state and loads the seed again (accounts, orders, codes, ledgers). */
	public static synchronized void reset() {
		if (remote) {
			admin("/standin/reset");
			return;
		}
		try {
			String path = System.getProperty("standin.seed", "stubs/standin/seed.json");
			seed = GSON.fromJson(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8), Seed.class);
		} catch (IOException e) {
			throw new IllegalStateException("stand-in seed not readable", e);
		}
		accounts.clear(); orders.clear(); goods.clear(); goodStation.clear(); codes.clear();
		nextId = 1000;
		for (Station s : seed.stations)
			for (Good g : s.goods) {
				goods.put(g.id, g);
				goodStation.put(g.id, s);
			}
		for (SeedAccount sa : seed.accounts) {
			Account a = newAccount(sa.mobile, sa.password);
			a.name = sa.name; a.email = sa.email; a.auto_number = sa.auto_number; a.auto_attribute = sa.auto_attribute;
			topUp(sa.mobile, sa.cash_account);
			a.points = sa.points;
			a.jifen.add(0, row("开户赠送", "积分", "赠送", "+" + sa.points, null));
			for (SeedOrder so : sa.orders) {
				Good g = goods.get(so.good_id);
				createOrder(a, so.order_id, g, ZERO, so.price != null ? dec(so.price) : dec(g.price1), "3", "", "");
				if (so.complete) complete(so.order_id, so.actual);
			}
		}
	}

	/** The last verify code sent to this mobile, or null. */
	public static synchronized String lastCode(String mobile) {
		return remote ? admin("/standin/code?mobile=" + enc(mobile)) : codes.get(mobile);
	}

	/** Adds money to the balance (with a 充值 row); returns an error text or null. */
	public static synchronized String topUp(String mobile, String money) {
		if (remote) return admin("/standin/topup?mobile=" + enc(mobile) + "&money=" + enc(money));
		Account a = accounts.get(mobile);
		BigDecimal m = dec(money);
		if (a == null) return "该手机号未注册";
		if (m == null || m.signum() <= 0) return "金额错误";
		a.cash = a.cash.add(m);
		a.yue.add(0, row("充值", "账户", "充值", "+" + fmt(m), null));
		return null;
	}

	/**
	 * Completes an undone order (status 2 → 3), as the station would: actual is what the station
	 * really charged (null: the prepaid price); the difference goes back to the balance as
	 * 多退补款. Returns an error text or null.
	 */
	public static synchronized String complete(String orderId, String actual) {
		if (remote) return admin("/standin/complete?order_id=" + enc(orderId) + (actual == null ? "" : "&actual=" + enc(actual)));
		Order o = orders.get(orderId);
		if (o == null) return "订单不存在";
		if (o.status != 2) return "订单已是完成状态";
		BigDecimal act = actual == null || actual.isEmpty() ? o.price : dec(actual);
		if (act == null || act.signum() < 0 || act.compareTo(o.price) > 0) return "金额错误";
		o.actual = act;
		o.backpay = o.price.subtract(act);
		o.status = 3;
		o.finishTime = now();
		if (o.backpay.signum() > 0) {
			o.acc.cash = o.acc.cash.add(o.backpay);
			o.acc.yue.add(0, row("多退补款", o.st.name, label(o.st), "+" + fmt(o.backpay), null));
		}
		return null;
	}

	// ---- HTTP ----

	/** GET of an admin hook on the running copy: its text ("" = done or no code; null if none answers). */
	static String admin(String pathAndQuery) {
		try {
			java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1" + pathAndQuery).openConnection(java.net.Proxy.NO_PROXY);
			c.setConnectTimeout(2000);
			c.setReadTimeout(5000);
			String t = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			return t.isEmpty() ? null : t;
		} catch (IOException e) {
			return null;
		}
	}

	static void handle(HttpExchange ex) throws IOException {
		byte[] out;
		String type = "application/json; charset=utf-8";
		int status = 200;
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> q = form(ex.getRequestURI().getRawQuery());
			synchronized (Backend.class) {
				if (path.startsWith("/Admin/Mapi/")) {
					Map<String, String> p = new HashMap<>(q);
					p.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
					// UserUtil.autoLogin (its userName param) sends plain values; every other call Base64.
					if (!p.containsKey("userName")) p.replaceAll((k, v) -> unwrap(v));
					out = GSON.toJson(action(path.substring("/Admin/Mapi/".length()), p)).getBytes(StandardCharsets.UTF_8);
				} else if (path.startsWith("/standin/img/")) {
					type = "image/png";
					out = png(160, 100, 0x808080 | path.hashCode() & 0x7f7f7f);
				} else if (path.startsWith("/standin/")) {
					// admin hooks, plain text: an error text or "" for done; the code (or "") for /code
					type = "text/plain; charset=utf-8";
					String r = path.equals("/standin/complete") ? complete(q.get("order_id"), q.get("actual"))
							: path.equals("/standin/topup") ? topUp(q.get("mobile"), q.get("money"))
							: path.equals("/standin/code") ? lastCode(q.get("mobile"))
							: path.equals("/standin/ping") ? "standin" : null;
					if (path.equals("/standin/reset")) reset();
					out = (r == null ? "" : r).getBytes(StandardCharsets.UTF_8);
				} else if (path.equals("/home.php") && q.containsKey("s")) {
					type = "text/html; charset=utf-8";
					String[] page = page(q.get("s"));
					if (page == null) {
						status = 404;
						page = new String[] { "页面不存在", "页面不存在" };
					}
					out = html(page[0], page[1]).getBytes(StandardCharsets.UTF_8);
				} else {
					status = 404;
					type = "text/plain; charset=utf-8";
					out = "not found".getBytes(StandardCharsets.UTF_8);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			type = "text/plain; charset=utf-8";
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	static Object action(String a, Map<String, String> p) {
		switch (a) {
		case "account_login": return login(p);
		case "get_note_verify_code": return sendCode(p.get("account_mobile"), false);
		case "get_member_verify_code": return sendCode(p.get("account_mobile"), true);
		case "account_register": return register(p);
		case "pwd_change": return pwdChange(p);
		case "get_account_info": return accountInfo(p);
		case "update_account_mobile": return updateMobile(p);
		case "update_account_info": return updateInfo(p);
		case "get_push_news": return ads(p);
		case "get_one_page": return onePage(p);
		case "get_help": return ok(items(seed.help, "help", page(p), PAGE));
		case "get_news": return news(p);
		case "get_account_station_info": return stations(p, null);
		case "get_find_account_station": return stations(p, p.containsKey("str") ? p.get("str") : "");
		case "get_goods_by_id": return goodsOf(p);
		case "get_one_clean_station_infor": return stationInfo(p);
		case "get_good_member_info": return goodMemberInfo(p);
		case "set_real_orders": return realOrder(p);
		case "get_wx_order_isok": return wxOrder(p);
		case "set_pay_reset_yue": return holdBalance(p);
		case "set_pay_rollback_yue": return rollbackBalance(p);
		case "get_order_list": return orderList(p);
		case "get_order_info_detail": return orderDetail(p);
		case "get_order_info_url": return orderShare(p);
		case "get_yue_detail": return ledger(p, "yue");
		case "get_yue_eco": return ledger(p, "eco");
		case "get_jifen_detail": return ledger(p, "jifen");
		case "get_jifen_to_yue_detail": return ledger(p, "conv");
		case "get_jifen_to_yue_info": return convertInfo(p);
		case "jifen_to_yue": return convert(p);
		default: return fail("未知接口");
		}
	}

	// ---- accounts ----

	static Object login(Map<String, String> p) {
		boolean auto = p.containsKey("userName");
		String m = p.get(auto ? "userName" : "account_name"), pwd = p.get(auto ? "password" : "account_pwd");
		if (empty(m) || empty(pwd)) return fail("用户名和密码不能为空");
		Account a = accounts.get(m);
		if (a == null) return fail("该手机号未注册");
		if (!a.password.equals(pwd)) return fail("密码错误");
		Map<String, Object> u = userInfo(a);
		u.put("carNo", a.auto_number);
		Map<String, Object> r = ok(u);
		r.put("data", u);
		return r;
	}

	static Object sendCode(String m, boolean member) {
		if (empty(m)) return fail("手机号不能为空");
		if (!m.matches("1\\d{10}")) return fail("手机号格式不正确");
		if (member && !accounts.containsKey(m)) return fail("该手机号未注册");
		String code = String.format("%06d", RND.nextInt(1000000));
		codes.put(m, code);
		File f = new File(outbox());
		if (f.getAbsoluteFile().getParentFile() != null) f.getAbsoluteFile().getParentFile().mkdirs();
		try (Writer w = new FileWriter(f, StandardCharsets.UTF_8, true)) {
			w.write(m + " " + code + "\n");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return ok("验证码已发送");
	}

	static String outbox() {
		return System.getProperty("standin.outbox", "target/standin-outbox.txt");
	}

	static Object register(Map<String, String> p) {
		String m = p.get("account_mobile"), code = p.get("verify_code"), pwd = p.get("account_pwd1");
		if (empty(m)) return fail("手机号不能为空");
		if (accounts.containsKey(m)) return fail("该手机号已注册");
		if (empty(code)) return fail("请输入验证码");
		if (!code.equals(codes.get(m))) return fail("验证码错误");
		if (empty(pwd)) return fail("密码不能为空");
		if (!pwd.equals(p.get("account_pwd2"))) return fail("两次输入的密码不一致");
		codes.remove(m);
		Account a = newAccount(m, pwd);
		a.name = p.get("name"); a.email = p.get("email"); a.auto_number = p.get("autonum");
		if (!empty(p.get("type"))) a.auto_attribute = p.get("type");
		return ok("注册成功，请登录");
	}

	static Account newAccount(String mobile, String pwd) {
		Account a = new Account();
		a.id = String.valueOf(nextId++);
		a.mobile = mobile;
		a.password = pwd;
		accounts.put(mobile, a);
		return a;
	}

	/**
	 * Both reply types read it: JsonHolderNum the msg, JsonHolderChangePWD the data. A reset
	 * (forgot password) sends verify_code, the code sent to that number; a logged-in change sends none.
	 */
	static Object pwdChange(Map<String, String> p) {
		Account a = accounts.get(p.get("account_mobile"));
		String pwd = p.get("account_pwd1"), code = p.get("verify_code");
		if (a == null) return fail("该手机号未注册");
		if (code != null && !code.equals(codes.get(a.mobile))) return fail("验证码错误");
		if (empty(pwd)) return fail("密码不能为空");
		if (!pwd.equals(p.get("account_pwd2"))) return fail("两次输入的密码不一致");
		if (code != null) codes.remove(a.mobile);
		a.password = pwd;
		return done("修改成功");
	}

	/** With no account_mobile (CarPreHelper) only the plate prefixes; else the account record. */
	static Object accountInfo(Map<String, String> p) {
		if (!p.containsKey("account_mobile")) {
			Map<String, Object> r = new LinkedHashMap<>();
			r.put("temp_addr", prefixes());
			return ok(r);
		}
		String m = p.get("account_mobile");
		Account a = accounts.get(m);
		if (a == null) return fail(empty(m) ? "请先登录" : "该手机号未注册");
		Map<String, Object> r = userInfo(a);
		r.put("temp_addr", prefixes());
		return ok(r);
	}

	static List<Map<String, String>> prefixes() {
		List<Map<String, String>> l = new ArrayList<>();
		for (String s : seed.plate_prefixes) l.add(Collections.singletonMap("first_word", s));
		return l;
	}

	static Map<String, Object> userInfo(Account a) {
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("id", a.id); r.put("mobile", a.mobile); r.put("name", a.name); r.put("email", a.email);
		r.put("auto_number", a.auto_number); r.put("auto_attribute", a.auto_attribute);
		r.put("cash_account", fmt(a.cash)); r.put("points", String.valueOf(a.points));
		r.put("amount_savings", fmt(a.savings)); r.put("JfToYuE", fmt(convertible(a, seed.rates.get(0))[1]));
		return r;
	}

	static Object updateMobile(Map<String, String> p) {
		String old = p.get("old_mobile"), code = p.get("var"), m = p.get("new_mobile");
		Account a = accounts.get(old);
		if (a == null) return fail("该手机号未注册");
		if (empty(code)) return fail("请输入验证码");
		if (!code.equals(codes.get(old))) return fail("验证码错误");
		if (empty(m) || !m.matches("1\\d{10}")) return fail("新手机号格式不正确");
		if (accounts.containsKey(m)) return fail("该手机号已注册");
		codes.remove(old);
		accounts.remove(old);
		a.mobile = m;
		accounts.put(m, a);
		return done("修改成功");
	}

	static Object updateInfo(Map<String, String> p) {
		Account a = accounts.get(p.get("account_mobile"));
		if (a == null) return fail("请先登录");
		if (p.containsKey("name")) a.name = p.get("name");
		if (p.containsKey("email")) a.email = p.get("email");
		if (p.containsKey("auto_number")) a.auto_number = p.get("auto_number");
		if (!empty(p.get("auto_attribute"))) a.auto_attribute = p.get("auto_attribute");
		return done("修改成功");
	}

	// ---- content ----

	static Object ads(Map<String, String> p) {
		List<Map<String, String>> l = new ArrayList<>();
		for (Item i : seed.ads.subList(0, Math.min(seed.ads.size(), intOr(p.get("total"), 5)))) {
			Map<String, String> r = new LinkedHashMap<>();
			r.put("id", i.id); r.put("title", i.title);
			r.put("url", url("ad", i.id)); r.put("pic_url", BASE + "/standin/img/ad-" + i.id + ".png");
			l.add(r);
		}
		return ok(l);
	}

	static Object onePage(Map<String, String> p) {
		Item i = find(seed.pages, p.get("id"));
		if (i == null) return fail("页面不存在");
		Map<String, String> r = new LinkedHashMap<>();
		r.put("id", i.id); r.put("title", i.title); r.put("content", i.content); r.put("url", url("page", i.id));
		return ok(r);
	}

	static Object news(Map<String, String> p) {
		String type = empty(p.get("type")) ? "0" : p.get("type");
		List<Item> l = new ArrayList<>();
		for (Item i : seed.news) if (type.equals(i.type)) l.add(i);
		return ok(items(l, "news", page(p), PAGE));
	}

	static List<Map<String, String>> items(List<Item> all, String kind, int page, int size) {
		List<Map<String, String>> l = new ArrayList<>();
		for (Item i : slice(all, page, size)) {
			Map<String, String> r = new LinkedHashMap<>();
			r.put("id", i.id); r.put("title", i.title); r.put("url", url(kind, i.id));
			l.add(r);
		}
		return l;
	}

	static String url(String kind, String id) {
		return BASE + "/home.php?s=/" + kind + "/index/id/" + id;
	}

	/** Title and text of /home.php?s=/<kind>/index/id/<id>, or null. */
	static String[] page(String s) {
		Matcher m = Pattern.compile("/(\\w+)/index/id/([^/]+)").matcher(s);
		if (!m.matches()) return null;
		String kind = m.group(1), id = m.group(2);
		if (kind.equals("share")) {
			Order o = orders.get(id);
			return o == null ? null : new String[] { share(o, "title"), share(o, "content") };
		}
		List<Item> l = kind.equals("help") ? seed.help : kind.equals("news") ? seed.news : kind.equals("ad") ? seed.ads : kind.equals("page") ? seed.pages : null;
		Item i = l == null ? null : find(l, id);
		return i == null ? null : new String[] { i.title, i.content };
	}

	static String html(String title, String text) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h3>"
				+ esc(title) + "</h3><p>" + esc(text) + "</p></body></html>";
	}

	// ---- stations and goods ----

	/** Station lists (query null) and the search (query = str). */
	static Object stations(Map<String, String> p, String query) {
		String type = p.get("type");
		double lon = dbl(p.get("longitude"), 116.98544), lat = dbl(p.get("latitude"), 36.655461);
		List<Station> l = new ArrayList<>();
		for (Station s : seed.stations) {
			if (query == null ? !(empty(type) || "0".equals(type) || type.equals(String.valueOf(s.type)))
					: !(s.name.contains(query) || s.address.contains(query) || s.cname.contains(query))) continue;
			l.add(s);
		}
		if ("1".equals(p.get("sortby"))) l.sort(Comparator.comparing(s -> dec(s.price1)));
		else l.sort(Comparator.comparingDouble(s -> km(s, lon, lat)));
		// a request without nowpage gets one page whose length is its total
		boolean paged = p.containsKey("nowpage");
		int page = paged ? page(p) : 1;
		List<JsonObject> rows = new ArrayList<>();
		for (Station s : slice(l, page, paged ? PAGE : intOr(p.get("total"), PAGE))) rows.add(station(s, lon, lat));
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("code", 100);
		r.put("msg", !rows.isEmpty() ? "查询成功" : query != null && page == 1 ? "没有找到相关网点" : page == 1 ? "暂无网点" : "没有更多网点了");
		r.put("result", rows);
		return r;
	}

	static JsonObject station(Station s, double lon, double lat) {
		JsonObject o = GSON.toJsonTree(s).getAsJsonObject();
		o.remove("goods");
		o.remove("pictures");
		String round = String.format("%.1fkm", km(s, lon, lat));
		o.addProperty("round", round);
		o.addProperty("distance", round);
		o.addProperty("imageurl", BASE + "/standin/img/station-" + s.id + ".png");
		StringBuilder imgs = new StringBuilder();
		for (int i = 1; i <= s.pictures; i++) imgs.append(i > 1 ? "," : "").append(BASE + "/standin/img/station-" + s.id + "-" + i + ".png");
		o.addProperty("img_url", imgs.toString());
		return o;
	}

	static Station station(String id) {
		for (Station s : seed.stations) if (s.id.equals(id)) return s;
		return null;
	}

	static Object goodsOf(Map<String, String> p) {
		Station s = station(p.get("id"));
		if (s == null) return fail("网点不存在");
		List<Map<String, String>> l = new ArrayList<>();
		for (Good g : s.goods) {
			Map<String, String> r = new LinkedHashMap<>();
			r.put("id", g.id); r.put("station_id", s.id); r.put("title", g.title); r.put("description", g.description);
			r.put("price", g.price1); r.put("price1", g.price1); r.put("price2", g.price2); r.put("price_y", g.price_y);
			r.put("youhuilv", g.youhuilv); r.put("is_default", g.is_default); r.put("status", "1");
			l.add(r);
		}
		return ok(l);
	}

	static Object stationInfo(Map<String, String> p) {
		Station s = station(p.get("station_id"));
		if (s == null) return fail("网点不存在");
		return ok(station(s, dbl(p.get("x"), 116.98544), dbl(p.get("y"), 36.655461)));
	}

	static Object goodMemberInfo(Map<String, String> p) {
		Good g = goods.get(p.get("good_id"));
		Account a = accounts.get(p.get("mobile"));
		if (g == null) return fail("商品不存在");
		if (a == null) return fail("请先登录");
		Map<String, String> r = new LinkedHashMap<>();
		r.put("id", g.id); r.put("title", g.title); r.put("description", g.description);
		r.put("price", g.price1); r.put("price_y", g.price_y); r.put("mobile", a.mobile);
		r.put("auto_number", a.auto_number); r.put("cash_account", fmt(a.cash)); r.put("points", String.valueOf(a.points));
		return ok(r);
	}

	// ---- orders and balance ----

	static Object realOrder(Map<String, String> p) {
		Account a = accounts.get(p.get("account_mobile"));
		String id = p.get("order_id");
		if (a == null) return fail("请先登录");
		if (empty(id)) return fail("订单号不能为空");
		Order o = orders.get(id);
		if (o == null) {
			Good g = goods.get(p.get("good_id"));
			BigDecimal money = dec(p.get("money")), useleft = dec(p.get("useleft"));
			if (g == null) return fail("商品不存在");
			if (money == null || useleft == null || money.signum() < 0 || useleft.signum() < 0 || money.add(useleft).signum() <= 0) return fail("金额错误");
			String err = createOrder(a, id, g, money, useleft, p.get("type"), p.get("paydata"), p.get("temp_autonumber"));
			if (err != null) return fail(err);
			o = orders.get(id);
		}
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("code", 100);
		r.put("msg", "订单支付成功");
		r.put("result", orderInfo(o));
		return r;
	}

	/**
	 * Creates an undone order (status 2) paid with money (third party) + useleft (balance: a held
	 * amount first, else the balance). It earns 1 point per whole yuan and saves: for wash goods
	 * price2 - price1, for oil/gas price * price2 / price1 (price2 is the saving per unit of price1).
	 */
	static String createOrder(Account a, String id, Good g, BigDecimal money, BigDecimal useleft, String payType, String paydata, String autoNumber) {
		if (useleft.signum() > 0) {
			if (a.hold.compareTo(useleft) >= 0) a.hold = a.hold.subtract(useleft);
			else if (a.cash.compareTo(useleft) >= 0) a.cash = a.cash.subtract(useleft);
			else return "余额不足";
		}
		Order o = new Order();
		o.id = id; o.acc = a; o.good = g; o.st = goodStation.get(g.id);
		o.money = money; o.useleft = useleft; o.price = money.add(useleft);
		o.payType = payType; o.paydata = paydata; o.createTime = now();
		o.autoNumber = empty(autoNumber) ? a.auto_number : autoNumber;
		BigDecimal p1 = dec(g.price1), p2 = dec(g.price2);
		o.save = o.st.type == 4 ? p2.subtract(p1).max(ZERO) : o.price.multiply(p2).divide(p1, 2, RoundingMode.HALF_UP);
		o.save = o.save.setScale(2, RoundingMode.HALF_UP);
		o.jifen = o.price.intValue();
		a.points += o.jifen;
		a.savings = a.savings.add(o.save);
		String label = label(o.st);
		if (useleft.signum() > 0) a.yue.add(0, row("余额支付", o.st.name, label, "-" + fmt(useleft), null));
		if (o.save.signum() > 0) a.eco.add(0, row("消费节省", o.st.name, label, fmt(o.save), null));
		if (o.jifen > 0) a.jifen.add(0, row("消费积分", o.st.name, label, "+" + o.jifen, null));
		orders.put(id, o);
		return null;
	}

	static Map<String, String> orderInfo(Order o) {
		Map<String, String> r = new LinkedHashMap<>();
		r.put("orderid", o.id); r.put("opid", o.good.id); r.put("goodsid", o.good.id); r.put("mobile", o.acc.mobile);
		r.put("totalfee", fmt(o.price.add(o.save))); r.put("offerset_rate", o.good.youhuilv); r.put("favbyus", fmt(o.save));
		r.put("useleft", fmt(o.useleft)); r.put("product_price", fmt(o.price)); r.put("shouldpay", fmt(o.money));
		r.put("create_time", o.createTime); r.put("station_id", o.st.id);
		return r;
	}

	/** WeChat success callback: records the order itself (no set_real_orders on that path), once. */
	static Object wxOrder(Map<String, String> p) {
		String id = p.get("orderid");
		Map<String, String> d = new HashMap<>();
		Matcher m = Pattern.compile("(\\w+)=(.*?)(?=, \\w+=|\\]$)").matcher(p.containsKey("data") ? p.get("data") : "");
		while (m.find()) d.put(m.group(1), m.group(2));
		String err = null;
		if (empty(id)) err = "订单号不能为空";
		else if (!"1".equals(p.get("stat"))) err = "订单未支付";
		else if (!orders.containsKey(id)) {
			Account a = accounts.get(d.get("mobile"));
			Good g = goods.get(d.get("goodId"));
			BigDecimal price = dec(d.get("price")), useleft = dec(p.get("useleft"));
			if (a == null) err = "该手机号未注册";
			else if (g == null) err = "商品不存在";
			else if (price == null || useleft == null || useleft.compareTo(price) > 0) err = "金额错误";
			else err = createOrder(a, id, g, price.subtract(useleft), useleft, "2", p.get("data"), "null".equals(d.get("carNum")) ? "" : d.get("carNum"));
		}
		Map<String, Object> in = new LinkedHashMap<>();
		in.put("code", err == null ? 100 : 101);
		in.put("msg", err == null ? "支付成功" : err);
		Map<String, Object> r = new LinkedHashMap<>(in);
		r.put("msg", in);
		return r;
	}

	/** Holds money out of the balance before a mixed payment (set_real_orders consumes it). */
	static Object holdBalance(Map<String, String> p) {
		Account a = accounts.get(p.get("mobile"));
		BigDecimal m = dec(p.get("money"));
		if (a == null) return fail("请先登录");
		if (m == null || m.signum() < 0) return fail("金额错误");
		if (a.cash.compareTo(m) < 0) return fail("余额不足");
		a.cash = a.cash.subtract(m);
		a.hold = a.hold.add(m);
		return ok("余额已冻结");
	}

	static Object rollbackBalance(Map<String, String> p) {
		Account a = accounts.get(p.get("mobile"));
		BigDecimal m = dec(p.get("money"));
		if (a == null) return fail("请先登录");
		if (m == null || m.signum() < 0) return fail("金额错误");
		m = m.min(a.hold);
		a.hold = a.hold.subtract(m);
		a.cash = a.cash.add(m);
		return ok("已退回余额" + fmt(m));
	}

	/** Newest first; status 2 or 3, stationtype 0 (all) or a station type; page = total. */
	static Object orderList(Map<String, String> p) {
		Account a = accounts.get(p.get("mobile"));
		if (a == null) return fail("请先登录");
		int status = intOr(p.get("status"), 2), type = intOr(p.get("stationtype"), 0);
		List<Order> l = new ArrayList<>();
		for (Order o : orders.values()) if (o.acc == a && o.status == status && (type == 0 || o.st.type == type)) l.add(0, o);
		List<Map<String, String>> rows = new ArrayList<>();
		for (Order o : slice(l, Math.max(1, intOr(p.get("total"), 1)), PAGE)) {
			Map<String, String> r = new LinkedHashMap<>();
			r.put("orderid", o.id); r.put("price", fmt(o.price)); r.put("price_y", fmt(o.price.add(o.save)));
			r.put("stationtype", label(o.st)); r.put("stationname", o.st.name); r.put("create_time", o.createTime); r.put("station_id", o.st.id);
			rows.add(r);
		}
		// an empty page as a text: the list's own error path ends it quietly (an empty array is toasted as "[]")
		return rows.isEmpty() ? fail("暂无订单") : ok(rows);
	}

	static Object orderDetail(Map<String, String> p) {
		Order o = orders.get(p.get("order_id"));
		if (o == null) return fail("订单不存在");
		Map<String, String> r = new LinkedHashMap<>();
		String total = fmt(o.price.add(o.save));
		r.put("orderid", o.id); r.put("title", o.good.title); r.put("stationname", o.st.name); r.put("auto_number", o.autoNumber);
		r.put("totalfee", total); r.put("product_price", total); r.put("favbyus", fmt(o.save));
		r.put("shijizhifu", fmt(o.price.subtract(o.backpay))); r.put("jifen", String.valueOf(o.jifen));
		r.put("plusmoney", fmt(o.status == 3 ? o.actual : o.price)); r.put("leavings", fmt(o.price)); r.put("backpay", fmt(o.backpay));
		r.put("create_time", o.createTime); r.put("finish_time", o.finishTime); r.put("status", String.valueOf(o.status));
		return ok(r);
	}

	static Object orderShare(Map<String, String> p) {
		Order o = orders.get(p.get("order_id"));
		if (o == null) return fail("订单不存在");
		Map<String, String> r = new LinkedHashMap<>();
		String url = url("share", o.id);
		r.put("type", "SHARE_URL"); r.put("dialogtitle", share(o, "dialogtitle")); r.put("title", share(o, "title"));
		r.put("content", share(o, "content")); r.put("url", url); r.put("imgurl", BASE + "/standin/img/share-" + o.st.id + ".png");
		r.put("sharestr", share(o, "title") + "，" + share(o, "content") + url);
		return ok(r);
	}

	static String share(Order o, String key) {
		return seed.share.get(key).replace("{station}", o.st.name).replace("{type}", label(o.st))
				.replace("{save}", fmt(o.save)).replace("{jifen}", String.valueOf(o.jifen));
	}

	// ---- ledgers and points ----

	static Object ledger(Map<String, String> p, String which) {
		Account a = accounts.get(p.get("mobile"));
		if (a == null) return fail("请先登录");
		List<Map<String, String>> l = which.equals("yue") ? a.yue : which.equals("eco") ? a.eco : which.equals("jifen") ? a.jifen : a.conv;
		return ok(new ArrayList<>(slice(l, page(p), PAGE)));
	}

	static Map<String, String> row(String course, String sname, String stationtype, String qu, String jifen) {
		Map<String, String> r = new LinkedHashMap<>();
		r.put("course", course); r.put("sname", sname); r.put("stationtype", stationtype);
		r.put("create_time", now()); r.put("qu", qu);
		if (jifen != null) r.put("jifen", jifen);
		return r;
	}

	/** {points used, cash}: the whole steps of rate.points the account holds. */
	static BigDecimal[] convertible(Account a, Rate rate) {
		int n = a.points / rate.points;
		return new BigDecimal[] { new BigDecimal(n * rate.points), dec(rate.cash).multiply(new BigDecimal(n)) };
	}

	/** type 0 = low rate (seed rates[0]), 1 = high rate (rates[1]). */
	static Object convertInfo(Map<String, String> p) {
		Account a = accounts.get(p.get("mobile"));
		if (a == null) return fail("请先登录");
		Rate rate = seed.rates.get("1".equals(p.get("type")) ? 1 : 0);
		BigDecimal[] c = convertible(a, rate);
		Map<String, String> r = new LinkedHashMap<>();
		r.put("points", String.valueOf(a.points)); r.put("tojine", fmt(c[1])); r.put("spoints", c[0].toPlainString());
		r.put("lowest", String.valueOf(rate.points)); r.put("highest", c[0].toPlainString());
		r.put("str", rate.points + "积分=" + rate.cash + "元");
		return ok(r);
	}

	/** type 1 converts at rates[0], type 2 at rates[1]: all whole steps the account holds. */
	static Object convert(Map<String, String> p) {
		Account a = accounts.get(p.get("mobile"));
		if (a == null) return fail("请先登录");
		Rate rate = seed.rates.get("2".equals(p.get("type")) ? 1 : 0);
		BigDecimal[] c = convertible(a, rate);
		if (c[0].signum() == 0) return fail("积分不足，至少需要" + rate.points + "积分");
		a.points -= c[0].intValue();
		a.cash = a.cash.add(c[1]);
		a.conv.add(0, row("积分转现", "积分", "转现", fmt(c[1]), c[0].toPlainString()));
		a.yue.add(0, row("积分转现", "积分", "转现", "+" + fmt(c[1]), null));
		a.jifen.add(0, row("积分转现", "积分", "转现", "-" + c[0].toPlainString(), null));
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("code", 100);
		r.put("msg", "转换成功");
		return r;
	}

	// ---- helpers ----

	static Map<String, Object> ok(Object msg) {
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("code", 100);
		r.put("msg", msg);
		return r;
	}

	/** A refusal: code 101 and the text in msg and data, where each reply type reads it. */
	static Map<String, Object> fail(String text) {
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("code", 101);
		r.put("msg", text);
		r.put("data", text);
		return r;
	}

	static Map<String, Object> done(String text) {
		Map<String, Object> r = ok(text);
		r.put("data", text);
		return r;
	}

	static String label(Station s) {
		return s.type == 4 ? "洗车" : s.type == 2 ? "加油" : "加气";
	}

	static Item find(List<Item> l, String id) {
		for (Item i : l) if (i.id.equals(id)) return i;
		return null;
	}

	/** 1-based page: nowpage, else total (get_order_list sends only that), else 1. */
	static int page(Map<String, String> p) {
		return Math.max(1, intOr(p.containsKey("nowpage") ? p.get("nowpage") : p.get("total"), 1));
	}

	static <T> List<T> slice(List<T> l, int page, int size) {
		int from = Math.min(l.size(), (page - 1) * size);
		return l.subList(from, Math.min(l.size(), from + size));
	}

	static double km(Station s, double lon, double lat) {
		double la1 = Math.toRadians(lat), la2 = Math.toRadians(dbl(s.latitude, lat));
		double dla = la2 - la1, dlo = Math.toRadians(dbl(s.longitude, lon) - lon);
		double h = Math.sin(dla / 2) * Math.sin(dla / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
		return 12742 * Math.asin(Math.sqrt(h));
	}

	static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	static BigDecimal dec(String s) {
		try {
			return new BigDecimal(s.trim());
		} catch (Exception e) {
			return null;
		}
	}

	static int intOr(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	static double dbl(String s, double def) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	static String fmt(BigDecimal d) {
		return d.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static String enc(String s) {
		return java.net.URLEncoder.encode(String.valueOf(s), StandardCharsets.UTF_8);
	}

	static Map<String, String> form(String s) {
		Map<String, String> m = new HashMap<>();
		if (s == null || s.isEmpty()) return m;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i < 0) m.put(URLDecoder.decode(kv, StandardCharsets.UTF_8), "");
			else m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
		}
		return m;
	}

	/** The value Base64-decoded when it is Base64 of UTF-8 text, else as sent. */
	static String unwrap(String v) {
		String s = v.replace(' ', '+');
		if (s.isEmpty() || s.length() % 4 != 0 || !s.matches("[A-Za-z0-9+/]*={0,2}")) return v;
		try {
			String t = StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(Base64.getDecoder().decode(s))).toString();
			return t.chars().anyMatch(c -> c < 0x20 && c != '\n' && c != '\r' && c != '\t') ? v : t;
		} catch (Exception e) {
			return v;
		}
	}

	/** A solid w x h PNG of colour rgb. */
	static byte[] png(int w, int h, int rgb) throws IOException {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < h; y++) {
			raw.write(0);
			for (int x = 0; x < w; x++) {
				raw.write(rgb >> 16 & 255);
				raw.write(rgb >> 8 & 255);
				raw.write(rgb & 255);
			}
		}
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
			d.write(raw.toByteArray());
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		DataOutputStream d = new DataOutputStream(out);
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt(data.length);
		d.write(t);
		d.write(data);
		d.writeInt((int) crc.getValue());
	}
}
