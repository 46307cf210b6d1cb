/*
 * Checks the service zone: the help row starts ServiceQuestionActivity with page "2", and each
 * value of the "page" extra from "1" to "5" shows its own content. The FAQ and help pages load
 * lists from the test server started in setUp, the postbox number opens the dialer, and the
 * feedback and referral forms either send to the server or refuse bad input with a toast. The
 * referral tests also cover the confirm dialog and the login prompt shown when
 * CTWalletApplication.needLogin is set.
 */
package chinatelecom.mwallet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.R;
import chinatelecom.mwallet.WalletTestBase;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Service zone: its rows, and pages 1-5 (FAQ, help, postbox, feedback, referral). */
@RunWith(RobolectricTestRunner.class)
public class ServiceQuestionActivityTest extends WalletTestBase {

	@Before
	public void setUp() throws Exception {
		startServer(BANK1);
	}

	/**
	 * The page is chosen by a string extra, not an int, so the tests pass "1" to "5" as text.
	 */
	private static ServiceQuestionActivity page(String page) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceQuestionActivity.class).putExtra("page", page);
		return Robolectric.buildActivity(ServiceQuestionActivity.class, intent).setup().get();
	}

	@Test
	public void theServiceRowsOpenTheirPages() throws Exception {
		PageServiceActivity activity = Robolectric.buildActivity(PageServiceActivity.class).setup().get();
		activity.findViewById(R.id.relativeLayout_service_help).performClick();
		Intent next = nextStarted(activity);
		assertEquals(ServiceQuestionActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("page"));
	}

	@Test
	public void faqPageListsTheQuestionsAndAnswers() throws Exception {
		ServiceQuestionActivity activity = page("1");
		// The FAQ list is filled from the server, so the test waits for its adapter before
		// counting its two entries.
		until(() -> activity.questionListView.getAdapter() != null);
		ListAdapter adapter = activity.questionListView.getAdapter();
		assertEquals(2, adapter.getCount());
		// Row 1 is the second question; its title and answer sit in separate views of one row.
		android.view.View row = adapter.getView(1, null, activity.questionListView);
		assertEquals("Do I need NFC?", ((TextView) row.findViewById(R.id.helpinfo_title)).getText().toString());
		assertEquals("Yes, to pay.", ((TextView) row.findViewById(R.id.help_context)).getText().toString());
	}

	@Test
	public void helpPageListsTheHelp() throws Exception {
		ServiceQuestionActivity activity = page("2");
		until(() -> activity.helpListView.getAdapter() != null);
		assertEquals(1, activity.helpListView.getAdapter().getCount());
	}

	@Test
	public void postboxPhoneOpensTheDialer() throws Exception {
		ServiceQuestionActivity activity = page("3");
		TextView number = (TextView) activity.findViewById(R.id.page_service_postbox_number);
		number.performClick();
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dial URI is "tel:" followed by exactly the text shown in the number view.
		assertEquals("tel:" + number.getText(), dial.getDataString());
	}

	@Test
	public void feedbackReachesTheServer() throws Exception {
		ServiceQuestionActivity activity = page("4");
		activity.contactEdit.setText("18900000001");
		activity.contentEdit.setText("Nice wallet");
		activity.findViewById(R.id.btn_submit_tucao).performClick();
		// The "tucaodialog" fragment appears once the submission completes, and the server has
		// exactly one feedback entry by then.
		assertNotNull(dialog(activity, "tucaodialog"));
		assertEquals(1, server.feedback.size());
		// The recorded entry is colon-separated: field 1 is the contact and field 2 is Base64.
		String[] sent = server.feedback.get(0).split(":");
		assertEquals("18900000001", sent[1]);
		// The Base64 decodes to the text form of the UTF-8 byte array, so "Nice wallet" arrives as
		// "[78, 105, 99, 101, 32, 119, 97, 108, 108, 101, 116]" and not as the words themselves.
		assertEquals(java.util.Arrays.toString("Nice wallet".getBytes("UTF-8")),
				new String(java.util.Base64.getDecoder().decode(sent[2]), "UTF-8"));
	}

	@Test
	public void feedbackRefusesEmptyOrTooLongInput() throws Exception {
		ServiceQuestionActivity activity = page("4");
		activity.contactEdit.setText("1");
		// Content of spaces only counts as empty, even with a contact filled in.
		activity.contentEdit.setText("   ");
		activity.findViewById(R.id.btn_submit_tucao).performClick();
		assertEquals(activity.getString(R.string.toast_tucao_no_content), ShadowToast.getTextOfLatestToast());

		// A 21-digit contact is rejected as too long while the content "ok" is acceptable.
		activity.contactEdit.setText("123456789012345678901");
		activity.contentEdit.setText("ok");
		activity.findViewById(R.id.btn_submit_tucao).performClick();
		assertEquals(activity.getString(R.string.toast_tucao_contact_too_leng), ShadowToast.getTextOfLatestToast());

		activity.contactEdit.setText("1");
		StringBuilder longText = new StringBuilder();
		// Six hundred sixty-seven repeats of one non-Latin character are rejected as too long
		// content.
		for (int i = 0; i < 667; i++) {
			longText.append('\u5410');
		}
		activity.contentEdit.setText(longText);
		activity.findViewById(R.id.btn_submit_tucao).performClick();
		assertEquals(activity.getString(R.string.toast_tucao_content_too_leng), ShadowToast.getTextOfLatestToast());
		// None of the three refusals shows the loading dialog or reaches the server.
		assertNull(activity.getFragmentManager().findFragmentByTag("myLoadDialog"));
		assertTrue(server.feedback.isEmpty());
	}

	@Test
	public void referralIsSentAfterConfirming() throws Exception {
		ServiceQuestionActivity activity = page("5");
		((EditText) activity.findViewById(R.id.recommended_content)).setText("18900000009");
		activity.findViewById(R.id.recommended_submit).performClick();
		// The referral is sent only after the "dialogRecommed" confirm dialog's sure button;
		// "succdialog" then reports success.
		dialog(activity, "dialogRecommed").getDialog().findViewById(R.id.dialog_sure).performClick();
		assertNotNull(dialog(activity, "succdialog"));
	}

	@Test
	public void referralRefusesBadNumbersAndAsksToLogInFirst() throws Exception {
		ServiceQuestionActivity activity = page("5");
		EditText phone = (EditText) activity.findViewById(R.id.recommended_content);
		// Twelve digits are refused with the same toast as blank input, and no confirm dialog
		// opens.
		phone.setText("189000000091");
		activity.findViewById(R.id.recommended_submit).performClick();
		assertEquals("\u8bf7\u8f93\u5165\u6709\u6548\u7684\u4fe1\u606f", ShadowToast.getTextOfLatestToast());
		phone.setText("  ");
		activity.findViewById(R.id.recommended_submit).performClick();
		assertEquals("\u8bf7\u8f93\u5165\u6709\u6548\u7684\u4fe1\u606f", ShadowToast.getTextOfLatestToast());
		assertNull(activity.getFragmentManager().findFragmentByTag("dialogRecommed"));

		// With login needed, submitting shows a "dialog" prompt, and its sure button starts
		// HelpActivity for a result instead of the referral confirm.
		CTWalletApplication.needLogin = true;
		phone.setText("18900000009");
		activity.findViewById(R.id.recommended_submit).performClick();
		dialog(activity, "dialog").getDialog().findViewById(R.id.dialog_sure).performClick();
		Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(HelpActivity.class.getName(), login.getComponent().getClassName());
		assertNull(activity.getFragmentManager().findFragmentByTag("dialogRecommed"));
	}
}
