/*
 * Drives the account pages under Robolectric, with page helpers statically imported from
 * FindPasswordActivityTest and the AccountCalls stub to read back what the server side recorded.
 * Each account test gets the app from start(), logs in with a password, opens AccountInfoActivity
 * for that name and reads each row's state from its android.R.id.summary view. After each change
 * the account page's controller is paused, stopped, restarted and resumed so the page reloads, and
 * the test waits for the summary text to change. The middle test calls the web page's JavaScript
 * bridge directly to check how a refusal is handled when no listener is set.
 */
package com.lenovo.lsf.lenovoid.ui;

import static com.lenovo.lsf.lenovoid.ui.FindPasswordActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lenovo.lsf.account.res.R;
import com.lenovo.lsf.lenovoid.userauth.NormalSingleUserAuthHelper;
import com.lenovo.peltelio.LeApp;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.AccountCalls;

/** Account info shows the account and its bindings: QQ bound (web flow) and unbound; a deputy phone linked by code and unlinked. */
@RunWith(RobolectricTestRunner.class)
public class BindThirdActivityTest {

    /**
     * Reads the summary text inside one account row; for example state(info,
     * R.id.qq_account_state) gives "Not linked" before QQ is bound and "Linked" after.
     */
    private static String state(AccountInfoActivity info, int row) {
        return ((TextView) info.findViewById(row).findViewById(android.R.id.summary)).getText().toString();
    }

    @Test
    public void accountInfoShowsBindingsAndQqIsBoundAndUnbound() throws Exception {
        LeApp app = start();
        String name = "binder@example.com";
        // The login's verified flag must come back false; the page is then opened for this same
        // name through the current_account extra.
        assertFalse(NormalSingleUserAuthHelper.loginWithPassword(app, name, "pass1234", false, null).verified);
        // as PsUserSettingActivity opens it for LenovoIDApi.showAccountPage
        ActivityController<AccountInfoActivity> page = Robolectric.buildActivity(AccountInfoActivity.class,
                new Intent(app, AccountInfoActivity.class).putExtra("rid", "peltelio.lenovo.com").putExtra("current_account", name))
                .setup();
        AccountInfoActivity info = page.get();
        // The rows fill in after setup, so the test waits for the QQ row before reading the
        // others.
        waitFor(() -> "Not linked".equals(state(info, R.id.qq_account_state)));
        assertEquals(name, state(info, R.id.main_account_state));
        assertEquals("Not linked", state(info, R.id.sina_account_state));

        info.findViewById(R.id.qq_account_state).performClick();
        // The activity that info starts next is opened as BindThirdActivity, the page for one
        // third-party account.
        BindThirdActivity bind = open(next(info), BindThirdActivity.class);
        assertEquals("Link QQ", text(bind, R.id.custom_title));
        bind.findViewById(R.id.bindedthird_btn).performClick();
        WebViewActivity web = open(next(bind), WebViewActivity.class);
        // The shadow web view keeps the last URL loaded, which must be the single sign-on status
        // page on the server named by the peltelio.server property.
        String url = shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(System.getProperty("peltelio.server") + "/wsdk/ssostatussingle.jhtml?"));
        try (InputStream page0 = new URL(url).openStream()) { // what the web view fetches; the page binds and closes
            page0.readAllBytes();
        }
        // The stub stores the QQ binding as qqsns- followed by digits; removing the digits, e.g.
        // qqsns-42 to qqsns-, keeps the check from depending on that number.
        assertEquals("qqsns-", AccountCalls.bindingsOf(name).get("qqsns").replaceAll("\\d", ""));
        page.pause().stop().restart().resume(); // back on the account page, which reloads
        waitFor(() -> "Linked".equals(state(info, R.id.qq_account_state)));

        info.findViewById(R.id.qq_account_state).performClick();
        BindThirdActivity unbind = open(next(info), BindThirdActivity.class);
        // Once QQ is linked, the same row opens the page with its button reading Unlink instead of
        // starting the web flow.
        assertEquals("Unlink", ((TextView) unbind.findViewById(R.id.bindedthird_btn)).getText().toString());
        unbind.findViewById(R.id.bindedthird_btn).performClick();
        // Unlinking needs no web page: the bind page finishes on its own, and the stub then holds
        // no qqsns entry.
        waitFor(unbind::isFinishing);
        assertNull(AccountCalls.bindingsOf(name).get("qqsns"));
        page.pause().stop().restart().resume();
        waitFor(() -> "Not linked".equals(state(info, R.id.qq_account_state)));
        // Unlinking QQ leaves the Sina row shown.
        assertEquals(View.VISIBLE, info.findViewById(R.id.sina_account_state).getVisibility());
    }

    @Test
    public void aPageResultWithNoListenerWaitingClosesThePage() throws Exception {
        start();
        WebViewActivity.setAuthListener(null); // BindThirdActivity opens the page without one
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("url", System.getProperty("peltelio.server") + "/")).setup().get();
        // The page registers its bridge under the JavaScript name LenovoID, and the shadow hands
        // back that object.
        Object bridge = shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getJavascriptInterface("LenovoID");
        // The bridge's class is reached by reflection, and setAccessible lets invoke call the
        // method even if that class is not public.
        Method report = bridge.getClass().getMethod("getUSTbyUserAuthorize", String.class, String.class);
        report.setAccessible(true);
        report.invoke(bridge, "0", "<Error><Code>USS-0195</Code></Error>"); // the user said no
        // With no auth listener set, the refusal still ends the page.
        assertTrue(web.isFinishing());
    }

    @Test
    public void deputyPhoneIsLinkedByCodeAndUnlinked() throws Exception {
        LeApp app = start();
        String name = "deputy@example.com";
        assertFalse(NormalSingleUserAuthHelper.loginWithPassword(app, name, "pass1234", false, null).verified);
        ActivityController<AccountInfoActivity> page = Robolectric.buildActivity(AccountInfoActivity.class,
                new Intent(app, AccountInfoActivity.class).putExtra("current_account", name)).setup();
        AccountInfoActivity info = page.get();
        waitFor(() -> "Not set".equals(state(info, R.id.deputy_account_state)));

        info.findViewById(R.id.deputy_account_state).performClick();
        SetSafemailOrBindPhoneNumActivity link = open(next(info), SetSafemailOrBindPhoneNumActivity.class);
        type(link, R.id.et_set_phone_number, "13611112222");
        link.findViewById(R.id.btn_send_verify_message).performClick();
        SetSafemailOrBindPhoneNumConfirmActivity confirm = open(next(link), SetSafemailOrBindPhoneNumConfirmActivity.class);
        // The code typed is the one the AccountCalls stub sent to this number, so confirming
        // succeeds.
        type(confirm, R.id.et_associated_phone_verify_code, AccountCalls.codeSentTo("13611112222"));
        confirm.findViewById(R.id.btn_associated_phone_ok).performClick();
        waitFor(confirm::isFinishing);
        // The confirm page finishes with result code 6 before the account page is reloaded.
        assertEquals(6, shadowOf(confirm).getResultCode());
        page.pause().stop().restart().resume();
        waitFor(() -> "13611112222".equals(state(info, R.id.deputy_account_state)));

        info.findViewById(R.id.deputy_account_state).performClick();
        SetSafemailOrBindPhoneNumActivity linked = open(next(info), SetSafemailOrBindPhoneNumActivity.class);
        // With a phone linked, the row opens the same activity showing the bound number and an
        // unbind button.
        assertEquals("13611112222", text(linked, R.id.tv_has_band_current_account));
        linked.findViewById(R.id.btn_set_unbind).performClick();
        // Unbinding finishes the page; the reload then shows the row as Not set again.
        waitFor(linked::isFinishing);
        page.pause().stop().restart().resume();
        waitFor(() -> "Not set".equals(state(info, R.id.deputy_account_state)));
    }
}
