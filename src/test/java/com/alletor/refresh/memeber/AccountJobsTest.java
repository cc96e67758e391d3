/*
 * Drives the member account screens end to end through the real activities, with Backend supplying
 * verification codes and top-ups. The helper register() completes both registration steps with a
 * fresh random mobile and stops on the login screen. The helper home() opens MyMain with its menu
 * shown and the car list loaded. Each test types into fields, clicks, checks the toast through
 * clickToast, then picks up the activity that was started with next(). Login state lives in the
 * shared BaseApp.mApp.kv store: the username key holds the mobile while a member is logged in and
 * is empty otherwise.
 */
package com.alletor.refresh.memeber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Random;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Spinner;

import com.alletor.app.BaseApp;
import com.alletor.app.config.Constant;
import com.alletor.refresh.AppTestBase;
import com.alletor.refresh.MyMain;
import com.alletor.refresh.R;

import standin.Backend;

public class AccountJobsTest extends AppTestBase {

	/**
	 * Builds an 11-digit number: "139" plus a random value in 0..99999999 zero-padded to 8 digits.
	 * For example, 4207 gives "13900004207". Numbers are random, not tracked, so separate calls
	 * are expected but not guaranteed to differ.
	 */
	static String newMobile() {
		return "139" + String.format("%08d", new Random().nextInt(100000000));
	}

	static MyMain home() {
		// The flag is written and committed before MyMain opens, so MyMain starts with it already
		// false.
		BaseApp.mApp.kv.put("three_version_guide", false);
		BaseApp.mApp.kv.commit();
		MyMain m = open(MyMain.class, null);
		click(m, R.id.menu);
		// Waits for the car list to hold more than one entry, because the tests later pick spinner
		// positions 3 and 5 from it.
		waitUntil(() -> Constant.CAR_PRE_DATA.length > 1);
		return m;
	}

	static void clickToast(Activity a, int id, String toast) {
		// Clearing first stops a toast left over from an earlier step, possibly with the same
		// text, from satisfying the wait. On timeout the error is rethrown naming both the
		// expected toast and the one actually seen.
		toastClear();
		click(a, id);
		try {
			waitUntil(() -> toast.equals(lastToast()));
		} catch (AssertionError e) {
			throw new AssertionError("expected toast " + toast + " but saw " + lastToast());
		}
	}

	static void fillRegister(RegisterActivity r, String name, String pwd, String rpwd, String code) {
		type(r, R.id.username, name);
		// The plate is always "A12345" and the email is derived from the name, so callers only
		// vary name, passwords and code.
		type(r, R.id.carnum, "A12345");
		type(r, R.id.email, name + "@mail.example");
		type(r, R.id.pwd, pwd);
		type(r, R.id.rpwd, rpwd);
		type(r, R.id.phone_code, code);
	}

	static String register(String pwd) {
		String mobile = newMobile();
		RegisterPhoneActivity p = open(RegisterPhoneActivity.class, null);
		type(p, R.id.phone_num, mobile);
		click(p, R.id.resume);
		RegisterActivity r = next(RegisterActivity.class);
		// The name takes the mobile's last four digits: for "13912345678", substring(7) gives
		// "5678" and the name is "Li5678". The code is the one Backend recorded for that number.
		fillRegister(r, "Li" + mobile.substring(7), pwd, pwd, Backend.lastCode(mobile));
		click(r, R.id.resume);
		next(LoginActivity.class);
		return mobile;
	}

	/**
	 * Only types and clicks; it does not wait, so callers follow it with next(...) or a toast
	 * check.
	 */
	static void logIn(LoginActivity l, String mobile, String pwd) {
		type(l, R.id.username_et, mobile);
		type(l, R.id.password_et, pwd);
		click(l, R.id.login_btn);
	}

	// Register (menu 免费注册, both steps, their refusals) then log in and see the new account's totals on MyMain.
	@Test
	public void registerLogInAndSeeTotals() {
		click(home(), R.id.to_register);
		RegisterPhoneActivity p = next(RegisterPhoneActivity.class);
		// Eleven digits starting with 128 must be refused as malformed before any screen is
		// started, which the null nextStarted() below confirms.
		type(p, R.id.phone_num, "12800138000");
		clickToast(p, R.id.resume, "请输入正确的手机号");
		assertEquals(null, nextStarted());
		// Replaces the "13" of a fresh number with "17": "13912345678" becomes "17912345678",
		// still 11 digits.
		String mobile = "17" + newMobile().substring(2);
		type(p, R.id.phone_num, mobile);
		clickToast(p, R.id.resume, "验证码发送成功");
		RegisterActivity r = next(RegisterActivity.class);
		clickToast(r, R.id.resume, "用户名不能为空");
		fillRegister(r, "Wang", "abc123", "abc124", "");
		clickToast(r, R.id.resume, "两次密码不相同！");
		String code = Backend.lastCode(mobile);
		// Picks a six-digit code that is certain to differ from the real one, so the refusal below
		// cannot pass by chance.
		fillRegister(r, "Wang", "abc123", "abc123", code.equals("000000") ? "111111" : "000000");
		clickToast(r, R.id.resume, "验证码错误");
		click(r, R.id.car_type_select_btn);
		// Item 2 of the car-type dialog is what later shows as "单位用车" on the info screen.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		((Spinner) r.findViewById(R.id.car_pre_spn)).setSelection(3);
		type(r, R.id.phone_code, code);
		clickToast(r, R.id.resume, "注册成功，请登录");
		LoginActivity l = next(LoginActivity.class);
		// A successful registration must close both registration screens, leaving only the login
		// screen open.
		assertTrue(p.isFinishing() && r.isFinishing());

		// topUp answers null on success; the 88.50 must then show as "￥88.50" after login.
		assertEquals(null, Backend.topUp(mobile, "88.50"));
		logIn(l, mobile, "abc123");
		MyMain m = next(MyMain.class);
		assertTrue(l.isFinishing());
		waitUntil(() -> text(m, R.id.balance_tv).equals("￥88.50"));
		assertEquals("0", text(m, R.id.integration_tv));
		assertEquals("0.00", text(m, R.id.save_num_tv));
		assertEquals(mobile, text(m, R.id.login_tv));
		// Once logged in, the register entry on MyMain is hidden.
		assertEquals(View.GONE, m.findViewById(R.id.to_register).getVisibility());

		click(m, R.id.my_info);
		MyAccountActivity info = next(MyAccountActivity.class);
		waitUntil(() -> text(info, R.id.username_tv).equals("Wang"));
		assertEquals("A12345", text(info, R.id.carnum_tv));
		// Spinner position 3 chosen during registration must come back as the same CAR_PRE_DATA
		// entry.
		assertEquals(Constant.CAR_PRE_DATA[3], ((Spinner) info.findViewById(R.id.car_pre_spn)).getSelectedItem());
		assertEquals("单位用车", text(info, R.id.carproperty_tv));
		assertEquals("Wang@mail.example", text(info, R.id.email_tv));
		assertEquals(mobile, text(info, R.id.phone_tv));
	}

	// Log in from the menu's 登录 (empty fields and a wrong password refused), then log out from the menu.
	@Test
	public void logInAndLogOut() {
		String mobile = register("pw1234");
		MyMain m = home();
		click(m, R.id.login_tv);
		LoginActivity l = next(LoginActivity.class);
		// The login screen checks the username first, then the password, then the pair against the
		// server, in that order.
		clickToast(l, R.id.login_btn, "用户名不能为空");
		type(l, R.id.username_et, mobile);
		clickToast(l, R.id.login_btn, "密码不能为空");
		type(l, R.id.password_et, "pw12345");
		clickToast(l, R.id.login_btn, "用户名密码错误");
		// A refused login must leave no username stored.
		assertEquals("", BaseApp.mApp.kv.getString("username", ""));
		logIn(l, mobile, "pw1234");
		MyMain m2 = next(MyMain.class);
		// Logging in starts a new MyMain and closes the one the login was opened from.
		assertTrue(m.isFinishing());
		assertEquals(mobile, BaseApp.mApp.kv.getString("username", ""));
		assertEquals(mobile, text(m2, R.id.login_tv));
		assertEquals(View.GONE, m2.findViewById(R.id.to_register).getVisibility());

		// While logged in, the same entry that opened login now asks to log out.
		click(m2, R.id.login_tv);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("要注销吗？", shadowOf(d).getMessage().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> BaseApp.mApp.kv.getString("username", "").isEmpty());
		// After logout each of these four menu entries must refuse with "请先登录" and start the login
		// screen. next() consumes each started login so the next pass sees its own.
		for (int id : new int[] { R.id.order_btn, R.id.myaccount, R.id.my_info, R.id.change_pwd }) {
			clickToast(m2, id, "请先登录");
			next(LoginActivity.class);
		}
	}

	// Forgot password from the login screen: code to a registered number, a wrong code refused, new password set, which then logs in.
	@Test
	public void forgotPassword() {
		String mobile = register("old111");
		LoginActivity l = open(LoginActivity.class, null);
		click(l, R.id.forgotpwd);
		ForgotPasswordActivity f = next(ForgotPasswordActivity.class);
		type(f, R.id.phone_num, mobile);
		clickToast(f, R.id.send_code, "发送成功");
		String code = Backend.lastCode(mobile);
		// Same trick as registration: a code guaranteed to be wrong.
		type(f, R.id.code, code.equals("000000") ? "111111" : "000000");
		type(f, R.id.pwd, "new222");
		type(f, R.id.rpwd, "new222");
		clickToast(f, R.id.resume, "验证码错误");
		type(f, R.id.code, code);
		clickToast(f, R.id.resume, "修改成功");
		// The forgot-password screen closes on success; the login screen l stays open and is
		// reused.
		assertTrue(f.isFinishing());
		logIn(l, mobile, "new222");
		next(MyMain.class);
	}

	// Change password from the menu when logged in: empty and differing fields refused; the new one logs in.
	@Test
	public void changePassword() {
		String mobile = register("old333");
		loggedInAs(mobile, "old333");
		click(home(), R.id.change_pwd);
		ChangePasswordActivity c = next(ChangePasswordActivity.class);
		clickToast(c, R.id.resume, "密码不能为空");
		type(c, R.id.pwd_new_et, "new444");
		// The checks run in order: new password empty, repeat empty, then the two differing.
		clickToast(c, R.id.resume, "请重新输入密码");
		type(c, R.id.rpwd_et, "new445");
		clickToast(c, R.id.resume, "两次输入的密码不相同");
		type(c, R.id.rpwd_et, "new444");
		clickToast(c, R.id.resume, "修改成功");
		assertTrue(c.isFinishing());
		LoginActivity l = open(LoginActivity.class, null);
		logIn(l, mobile, "old333");
		// The old password must now fail.
		waitUntil(() -> "用户名密码错误".equals(lastToast()));
		logIn(l, mobile, "new444");
		next(MyMain.class);
	}

	// My info from the menu: saved fields come back on reopening; the mobile changes only with the code sent to the current one.
	@Test
	public void myInfo() {
		String mobile = register("pw5555");
		loggedInAs(mobile, "pw5555");
		MyMain m = home();
		click(m, R.id.my_info);
		MyAccountActivity a = next(MyAccountActivity.class);
		waitUntil(() -> text(a, R.id.phone_tv).equals(mobile));
		type(a, R.id.username_tv, "Zhao");
		type(a, R.id.carnum_tv, "B67890");
		type(a, R.id.email_tv, "zhao@mail.example");
		((Spinner) a.findViewById(R.id.car_pre_spn)).setSelection(5);
		click(a, R.id.carproperty_tv);
		// Item 3 of the car-property dialog must come back as "货车".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		clickToast(a, R.id.resume_info, "修改成功");
		assertTrue(a.isFinishing());

		click(m, R.id.my_info);
		MyAccountActivity b = next(MyAccountActivity.class);
		waitUntil(() -> text(b, R.id.username_tv).equals("Zhao"));
		assertEquals("B67890", text(b, R.id.carnum_tv));
		assertEquals(Constant.CAR_PRE_DATA[5], ((Spinner) b.findViewById(R.id.car_pre_spn)).getSelectedItem());
		assertEquals("zhao@mail.example", text(b, R.id.email_tv));
		assertEquals("货车", text(b, R.id.carproperty_tv));

		String newMobile = newMobile();
		// The code goes to the current mobile, which is why lastCode reads it for mobile rather
		// than newMobile.
		clickToast(b, R.id.send_code, "发送成功");
		String code = Backend.lastCode(mobile);
		type(b, R.id.phone_num_et, newMobile);
		type(b, R.id.security_code, code.equals("000000") ? "111111" : "000000");
		clickToast(b, R.id.resume, "验证码错误");
		type(b, R.id.security_code, code);
		// This screen reports a successful mobile change with the toast "发送成功".
		clickToast(b, R.id.resume, "发送成功");
		click(m, R.id.my_info);
		MyAccountActivity c = next(MyAccountActivity.class);
		waitUntil(() -> text(c, R.id.phone_tv).equals(newMobile));
		LoginActivity l = open(LoginActivity.class, null);
		// The new mobile keeps the old password.
		logIn(l, newMobile, "pw5555");
		next(MyMain.class);
	}

	// Register rules: an empty number is refused before any request; step two checks its fields in order; a registered mobile cannot register again.
	@Test
	public void registerRefusals() {
		String taken = register("pw0000");
		RegisterPhoneActivity p = open(RegisterPhoneActivity.class, null);
		clickToast(p, R.id.resume, "请输入手机号");
		// An empty number must start nothing.
		assertEquals(null, nextStarted());
		type(p, R.id.phone_num, taken);
		clickToast(p, R.id.resume, "验证码发送成功");
		RegisterActivity r = next(RegisterActivity.class);
		// Passwords are left blank and the plate is cleared next, so each check can be hit in
		// turn.
		fillRegister(r, "Sun", "", "", Backend.lastCode(taken));
		type(r, R.id.carnum, "");
		clickToast(r, R.id.resume, "车牌号不能为空");
		type(r, R.id.carnum, "A1");
		clickToast(r, R.id.resume, "密码不能为空");
		type(r, R.id.pwd, "pw1111");
		clickToast(r, R.id.resume, "请重复输入");
		type(r, R.id.rpwd, "pw1111");
		// The duplicate check only comes after every field passes.
		clickToast(r, R.id.resume, "该手机号已注册");
		assertEquals(null, nextStarted());
		// The first registration must still log in.
		logIn(open(LoginActivity.class, null), taken, "pw0000");
		next(MyMain.class);
	}

	// Forgot-password rules: the number is checked before a code is sent (button enabled again); the form checks its fields in order.
	@Test
	public void forgotPasswordRefusals() {
		ForgotPasswordActivity f = open(ForgotPasswordActivity.class, null);
		clickToast(f, R.id.send_code, "请输入手机号");
		// Ten digits, one short, so it must be refused as malformed.
		type(f, R.id.phone_num, "1390000000");
		clickToast(f, R.id.send_code, "请输入正确的手机号");
		type(f, R.id.phone_num, "17" + newMobile().substring(2));
		clickToast(f, R.id.send_code, "该手机号未注册");
		// The send button must be enabled again after a refusal.
		assertTrue(f.findViewById(R.id.send_code).isEnabled());
		type(f, R.id.phone_num, "");
		clickToast(f, R.id.resume, "请输入手机号");
		// A well-formed number lets the check move on to the code.
		type(f, R.id.phone_num, "13900000000");
		clickToast(f, R.id.resume, "请输入验证码");
		type(f, R.id.code, "123456");
		clickToast(f, R.id.resume, "请输入密码");
		type(f, R.id.pwd, "pw8888");
		clickToast(f, R.id.resume, "请重新输入密码");
		type(f, R.id.rpwd, "pw8889");
		clickToast(f, R.id.resume, "两次密码不相同");
	}

	// Change-mobile rules: empty new mobile or code refused on the screen; a taken or malformed new mobile refused even with the right code.
	@Test
	public void changeMobileRefusals() {
		String other = register("pw6666");
		String mobile = register("pw7777");
		loggedInAs(mobile, "pw7777");
		MyAccountActivity a = open(MyAccountActivity.class, null);
		waitUntil(() -> text(a, R.id.phone_tv).equals(mobile));
		clickToast(a, R.id.resume, "新手机号不能为空");
		type(a, R.id.phone_num_et, other);
		clickToast(a, R.id.resume, "验证码不能为空");
		clickToast(a, R.id.send_code, "发送成功");
		// The code sent to the current mobile is valid, so the refusals below come from the new
		// number itself.
		type(a, R.id.security_code, Backend.lastCode(mobile));
		clickToast(a, R.id.resume, "该手机号已注册");
		// Seven digits.
		type(a, R.id.phone_num_et, "1390000");
		clickToast(a, R.id.resume, "新手机号格式不正确");
		// The mobile must be unchanged, so the original login still works.
		logIn(open(LoginActivity.class, null), mobile, "pw7777");
		next(MyMain.class);
	}
}
