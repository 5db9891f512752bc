/*
 * Drives the login, register and forgotten-password screens under Robolectric against the server
 * from AppTest. The tests read that server's issued codes and stored users through server.codeFor
 * and server.user. Each test works with a freshly drawn phone number. Every step clicks a button,
 * waits for the dialog or toast the screen shows, then corrects one field, so the step order
 * follows the order in which the screens check their input.
 */
package com.drarivel.newsagency.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.TextView;
import com.valleno.newsagency.AppTest;
import com.valleno.newsagency.MyApplication;
import com.valleno.newsagency.R;
import java.util.Random;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login, register and the forgotten password against the stand-in server's users and codes. */
public class AccountTest extends AppTest {

    private static String newPhone() {
        // nextInt(89999999) gives 0 to 89999998, so the suffix runs from 10000000 to 99999998 and
        // always has eight digits. A draw of 5, for example, gives 13910000005, eleven digits in
        // all.
        return "139" + (10000000 + new Random().nextInt(89999999));
    }

    /** A user registered through the app's proxy, as the register screen does. */
    private static String registered(String name, String pwd) {
        String phone = newPhone();
        // A code must be requested for the number first; codeFor then reads back the code the
        // server issued.
        MyApplication.serverProxy.request(phone);
        // The register arguments are the phone, the code, "1", the name, a yyyyMMdd birthday, the
        // email and the password; the call must answer "ok".
        assertEquals("ok", MyApplication.serverProxy.register(phone, server.codeFor(phone), "1", name, "19800101", "a@b.cn", pwd));
        return phone;
    }

    private static void type(android.app.Activity activity, int field, String text) {
        ((TextView) activity.findViewById(field)).setText(text);
    }

    /** Waits for a dialog with the message, confirms it and hands it back. */
    private static AlertDialog alert(String message) {
        // The message must match exactly; String.valueOf turns a missing message into "null",
        // which never matches.
        waitFor("the dialog " + message, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Clearing the latest dialog makes the next alert wait for a new dialog instead of
        // matching this one again.
        ShadowAlertDialog.reset();
        return dialog;
    }

    @Test
    public void loginChecksItsFieldsRefusesAWrongPasswordAndKeepsTheUser() {
        String phone = registered("张三", "secret");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Seven digits fail the phone check before the password is looked at.
        type(login, R.id.editText_login_username, "1391234");
        login.findViewById(R.id.button_login).performClick();
        alert("请输入正确的移动手机号码！");
        type(login, R.id.editText_login_username, phone);
        login.findViewById(R.id.button_login).performClick();
        alert("请输入密码！");
        type(login, R.id.editText_login_pwd, "wrong");
        login.findViewById(R.id.button_login).performClick();
        alert("用户名或密码不正确！");

        type(login, R.id.editText_login_pwd, "secret");
        login.findViewById(R.id.button_login).performClick();
        AlertDialog ok = alert("登录成功");
        // The saved user is read back from the preferences file the application opened, named
        // NONGAN here.
        SharedPreferences preferences = RuntimeEnvironment.getApplication()
                .getSharedPreferences("NONGAN", Context.MODE_PRIVATE);
        assertEquals(phone, preferences.getString("userId", null));
        assertEquals("张三", preferences.getString("userName", null));
        // Only confirming the success dialog moves on to the main screen and finishes the login
        // screen.
        ok.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(MainFragmentActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginLinksToRegisterAndTheForgottenPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.button_register).performClick();
        assertEquals(RegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
        login.findViewById(R.id.editText_forget).performClick();
        assertEquals(ForgetPwdActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void registerAsksForEachEmptyFieldThenRegistersWithTheCodeOnce() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String phone = newPhone();
        // Clicking next while each field in turn is still empty must ask for exactly that field,
        // so the three arrays follow the screen's check order.
        int[] fields = { R.id.editText_username_register, R.id.editText_birthday_register, R.id.editText_email_register,
                R.id.editText_phone_register, R.id.editText_yanzheng_register, R.id.editText_pwd_register };
        String[] asks = { "请输入姓名", "请输入出生日期", "请输入email", "请输入电话号码", "请输入验证码", "请输入密码" };
        // The null entries are filled by the date picker and by the requested code rather than by
        // typing.
        String[] values = { "李四", null, "li@nongan.cn", phone, null, "pass1" };
        for (int i = 0; i < fields.length; i++) {
            register.findViewById(R.id.button_next).performClick();
            alert(asks[i]);
            if (i == 1) {
                register.findViewById(R.id.btn_birthday).performClick();
                DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
                // Months count from 0, so 0 is January; the field shows 1990-1-5, and the server
                // later stores 19900105.
                picker.updateDate(1990, 0, 5);
                picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
                TextView birthday = register.findViewById(fields[i]);
                waitFor("the birthday", () -> "1990-1-5".equals(birthday.getText().toString()));
            } else if (i == 4) {
                register.findViewById(R.id.button_yanzheng).performClick();
                alert("验证码已经发送到您填写的手机，请获取并正确填写");
                type(register, fields[i], server.codeFor(phone));
            } else {
                type(register, fields[i], values[i]);
            }
        }
        // a refused code is reported
        type(register, R.id.editText_yanzheng_register, "000000".equals(server.codeFor(phone)) ? "111111" : "000000");
        // The code was just replaced by one that differs from the issued code, so next shows the
        // refusal toast instead of a dialog.
        register.findViewById(R.id.button_next).performClick();
        waitFor("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(register, R.id.editText_yanzheng_register, server.codeFor(phone));
        register.findViewById(R.id.button_next).performClick();
        alert("注册成功！");
        // server.user is read by index: 3 gives the stored birthday and 2 the value the screen
        // sent.
        assertEquals("19900105", server.user(phone)[3]);
        assertEquals("1", server.user(phone)[2]);
        // A second submit with the same number must be refused as already registered.
        register.findViewById(R.id.button_next).performClick();
        alert("该手机号码已经注册过了！");
    }

    @Test
    public void codeRequestChecksThePhoneAndReportsARefusal() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.editText_phone_register, "1390000");
        register.findViewById(R.id.button_yanzheng).performClick();
        alert("请输入正确的移动手机号码");
        // eleven characters pass the screen, the server refuses a number that is not a mobile one
        type(register, R.id.editText_phone_register, "01012345678");
        register.findViewById(R.id.button_yanzheng).performClick();
        alert("获取验证码失败，请稍后再试");
    }

    @Test
    public void forgottenPasswordIsShownAfterTheCode() {
        String phone = registered("王五", "wang55");
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(forget, R.id.editText_phone_forget, phone);
        // The code request comes first; clicking next with the issued code then shows the stored
        // password in pwd_forget.
        forget.findViewById(R.id.button_yanzheng_forget).performClick();
        alert("验证码已经发送到您填写的手机，请获取并正确填写");
        type(forget, R.id.editText_yanzheng_forget, server.codeFor(phone));
        forget.findViewById(R.id.button_next_forget).performClick();
        TextView pwd = forget.findViewById(R.id.pwd_forget);
        // Waits until the field shows the password the user was registered with.
        waitFor("the password", () -> "wang55".equals(pwd.getText().toString()));
    }
}
