package com.elnetec.activity;

import static org.junit.Assert.*;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.text.InputType;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnetec.snsfree.R;
import com.elnetec.view.CustomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class FrameScreensTest {

	/** Runs the content's current animation to its end. */
	private static void endAnimation(DialogAct act) {
		Animation animation = act.contentView.getAnimation();
		animation.getTransformation(0, new Transformation());
		animation.getTransformation(animation.getDuration() + 1, new Transformation());
	}

	@Test
	public void dialogActEntries() {
		Intent intent = new Intent().putExtra("class", ComSetActivity.class.getName());
		DialogAct act = Robolectric.buildActivity(DialogAct.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		assertNotNull(act.contentView.getAnimation());
		act.findViewById(R.id.btnStart).performClick();
		assertEquals(ComSetActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		assertFalse(act.isFinishing());
		endAnimation(act);
		assertTrue(act.isFinishing());

		act = Robolectric.buildActivity(DialogAct.class).setup().get();
		act.onBackPressed();
		assertFalse(act.isFinishing());
		endAnimation(act);
		assertTrue(act.isFinishing());

		act = Robolectric.buildActivity(DialogAct.class).setup().get();
		act.findViewById(R.id.btnSignin).performClick();
		assertEquals(SigninActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		assertTrue(act.isFinishing());
	}

	@Test
	public void adsFlipEveryThreeSeconds() {
		AdsActivity act = Robolectric.buildActivity(AdsActivity.class).setup().get();
		assertFalse(act.indicators[0].isEnabled());
		ShadowLooper.idleMainLooper(3, SECONDS);
		assertEquals(1, act.flipper.getDisplayedChild());
		assertFalse(act.indicators[1].isEnabled());
		assertTrue(act.indicators[0].isEnabled());
		ShadowLooper.idleMainLooper(6, SECONDS);
		assertEquals(0, act.currentIndex);
		assertEquals(0, act.flipper.getDisplayedChild());
	}

	@Test
	public void webViewKeepsLinksAndShowsProgress() {
		Intent intent = new Intent().putExtra("url", "http://127.0.0.1:1/a");
		WebViewActivity act = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		WebView web = act.webView;
		assertEquals("http://127.0.0.1:1/a", shadowOf(web).getLastLoadedUrl());
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:1/b"));
		assertEquals("http://127.0.0.1:1/b", shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
		assertEquals("加载中...40%", act.progressText.getText().toString());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals("", act.progressText.getText().toString());
		shadowOf(web).getWebViewClient().onPageFinished(web, "http://127.0.0.1:1/b");
		assertEquals(web.getTitle(), act.titleText.getText().toString());
		assertNotNull(shadowOf(web).getDownloadListener());
	}

	@Test
	public void comSetStoresSwitches() {
		ComSetActivity act = Robolectric.buildActivity(ComSetActivity.class).setup().get();
		act.findViewById(R.id.cbAutoHandup).performClick();
		act.findViewById(R.id.cbKeyVoice).performClick();
		assertTrue(act.getPrefs().getBoolean("auto.handup", false));
		assertTrue(act.getPrefs().getBoolean("openKeyVoice", false));
		act = Robolectric.buildActivity(ComSetActivity.class).setup().get();
		act.findViewById(R.id.cbKeyVoice).performClick();
		assertFalse(act.getPrefs().getBoolean("openKeyVoice", true));
		assertTrue(act.getPrefs().getBoolean("auto.handup", false));
	}

	@Test
	public void freeActionOpensRechargeTab() {
		FreeActionActivity act = Robolectric.buildActivity(FreeActionActivity.class).setup().get();
		act.findViewById(R.id.btnFree).performClick();
		Intent intent = shadowOf(act).getNextStartedActivity();
		assertEquals(MainTabActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(2, intent.getIntExtra("tab", -1));
		assertTrue(act.isFinishing());
	}

	@Test
	public void passwordFieldsAndNoNetworkDialog() {
		SigninActivity act = Robolectric.buildActivity(SigninActivity.class).setup().get();
		EditText pwd = new EditText(act);
		pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		act.setContentView(pwd);
		pwd.append("ab#");
		assertEquals("ab", pwd.getText().toString());
		assertEquals("不能输入特殊字符   #", ShadowToast.getTextOfLatestToast());

		ConnectivityManager cm = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("url", "http://127.0.0.1:1/")).setup().get();
		assertNull(shadowOf(web.webView).getLastLoadedUrl());
		CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
		LinearLayout buttons = (LinearLayout) dialog.findViewById(R.id.llButtons);
		assertEquals("设置网络", ((Button) buttons.getChildAt(1)).getText().toString());
		assertEquals("网络不可用，请检查网络设置", ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString());
		buttons.getChildAt(1).performClick();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(web).getNextStartedActivity().getAction());
		assertTrue(web.isFinishing());
		assertFalse(dialog.isShowing());
	}
}
