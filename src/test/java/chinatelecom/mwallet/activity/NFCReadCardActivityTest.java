/*
 * Reads a bus card's transaction log through a shadowed IsoDep and checks how the list shows each
 * record's time, amount, order and kind. BusCard answers transceive from a static list of 23-byte
 * records that each test fills before launching, and tagIntent hands the tag in the way
 * ACTION_TECH_DISCOVERED delivers it. setUp turns NFC on and clears the log because the list is
 * shared by every test. The other tests cover a tag without ISO-DEP and NFC switched off, both of
 * which show the "nfcDialog" fragment.
 */
package chinatelecom.mwallet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import chinatelecom.mwallet.NFCReadCardActivity;
import chinatelecom.mwallet.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowIsoDep;
import org.robolectric.shadows.ShadowNfcAdapter;

/**
 * Reading a bus card: the card is a stand-in behind IsoDep that answers the purse SELECT and READ
 * RECORD of its transaction log, handed in as Android hands a tag to an activity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NFCReadCardActivityTest.BusCard.class)
public class NFCReadCardActivityTest {

	/** A bus card: the purse file 1001 and its transaction log (SFI 0x18), newest record first. */
	@Implements(IsoDep.class)
	public static class BusCard extends ShadowIsoDep {
		/**
		 * Index 0 is record 1, the newest, because READ RECORD numbers records from 1.
		 */
		static final List<byte[]> log = new ArrayList<byte[]>();

		@Implementation
		@Override
		protected byte[] transceive(byte[] apdu) {
			// SELECT by file identifier 1001 (ISO 7816-4: CLA 00, INS A4, Lc 2); the card answers
			// only the status word 90 00.
			if (Arrays.equals(apdu, new byte[] { 0x00, (byte) 0xA4, 0x00, 0x00, 0x02, 0x10, 0x01 })) {
				return new byte[] { (byte) 0x90, 0x00 };
			}
			// READ RECORD (INS B2) with P2 0xC4, which is SFI 0x18 shifted left by 3 (0xC0) plus
			// 4, meaning P1 is the record number.
			if (apdu.length == 5 && apdu[0] == 0x00 && apdu[1] == (byte) 0xB2 && apdu[3] == (byte) 0xC4) {
				// P1 is a signed byte, so numbers above 127 come out negative and fall into the
				// record-not-found branch below.
				int n = apdu[2];
				if (n < 1 || n > log.size()) {
					// 6A 83 (record not found) marks the end of the log for a reader that keeps
					// asking for the next number.
					return new byte[] { 0x6A, (byte) 0x83 };
				}
				// copyOf pads the 23-byte record to 25 with zeros; setting byte 23 to 0x90 leaves
				// 90 00 as the status word after the data.
				byte[] res = Arrays.copyOf(log.get(n - 1), 25);
				res[23] = (byte) 0x90;
				return res;
			}
			// Any other command gets 6D 00, instruction not supported.
			return new byte[] { 0x6D, 0x00 };
		}

		/** One 23-byte record; date and time as digits, written as BCD. */
		static byte[] record(int serial, long fen, int type, String dateTime) {
			// Layout: 2-byte serial, 3 zero bytes, 4-byte amount in fen (big-endian), 1-byte type,
			// 6 filler bytes and 7 date-time bytes, 23 in all.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(serial >> 8);
			out.write(serial);
			out.write(0);
			out.write(0);
			out.write(0);
			// Writes the amount from the high byte down; 200 fen becomes 00 00 00 C8.
			for (int shift = 24; shift >= 0; shift -= 8) {
				out.write((int) (fen >> shift));
			}
			out.write(type);
			for (int i = 0; i < 6; i++) {
				out.write(0x11);
			}
			for (int i = 0; i < 14; i += 2) {
				// Parsing each pair of digits as hex keeps the digits as BCD: "20140502083000"
				// gives 20 14 05 02 08 30 00.
				out.write(Integer.parseInt(dateTime.substring(i, i + 2), 16));
			}
			return out.toByteArray();
		}
	}

	@Before
	public void setUp() {
		// Hardware, system feature and enabled state are all set, so the activity takes the
		// reading path and not the NFC-off dialog.
		ShadowNfcAdapter.setNfcHardwareExists(true);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
		shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
		// The log is static, so records from an earlier test would otherwise leak into the next
		// card.
		BusCard.log.clear();
	}

	private static Intent tagIntent(int tech) {
		// A mock tag with the single technology under test and an empty extras bundle; only
		// ISO_DEP lets the activity open IsoDep and reach BusCard.
		Tag tag = Tag.createMockTag(new byte[] { 1, 2, 3, 4 }, new int[] { tech }, new Bundle[] { new Bundle() }, 0L);
		return new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag)
				.setClass(RuntimeEnvironment.getApplication(), NFCReadCardActivity.class);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsTheCardsRecordsWithTimeAmountAndOrder() {
		// Added first, so this is record 1: serial 2, 200 fen, type 0x06, which the list shows as
		// "-2.00" with the nfc_comsumer_0 label.
		BusCard.log.add(BusCard.record(2, 200, 0x06, "20140502083000"));
		// Record 2: 5000 fen of type 0x02, shown as "50.00" with the nfc_comsumer_1 label, so only
		// the first kind is signed negative.
		BusCard.log.add(BusCard.record(1, 5000, 0x02, "20140501180005"));
		NFCReadCardActivity activity = Robolectric.buildActivity(NFCReadCardActivity.class, tagIntent(TagTechnology.ISO_DEP))
				.setup().get();
		ListView list = (ListView) activity.findViewById(R.id.nfc_record_list);
		assertEquals(2, list.getAdapter().getCount());

		View purchase = list.getAdapter().getView(0, null, list);
		assertEquals("2014-05-02 08:30:00", text(purchase, R.id.nfc_comsumer_time));
		assertEquals("-2.00", text(purchase, R.id.nfc_comsumer_yuan));
		assertEquals("2", text(purchase, R.id.nfc_comsumer_order));
		assertEquals(activity.getString(R.string.nfc_comsumer_0), text(purchase, R.id.nfc_comsumer));

		View topUp = list.getAdapter().getView(1, null, list);
		assertEquals("2014-05-01 18:00:05", text(topUp, R.id.nfc_comsumer_time));
		assertEquals("50.00", text(topUp, R.id.nfc_comsumer_yuan));
		assertEquals(activity.getString(R.string.nfc_comsumer_1), text(topUp, R.id.nfc_comsumer));
		// A readable card must not raise the error dialog.
		assertNull(activity.getFragmentManager().findFragmentByTag("nfcDialog"));
	}

	@Test
	public void aCardWithoutIsoDepShowsTheDialogWhichOkCloses() {
		NFCReadCardActivity activity = Robolectric.buildActivity(NFCReadCardActivity.class, tagIntent(TagTechnology.NFC_A))
				.setup().get();
		DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("nfcDialog");
		assertNotNull(dialog);
		dialog.getDialog().findViewById(R.id.dialog_sure).performClick();
		// Dismissing the fragment is queued on the main looper, so it is idled before isAdded is
		// checked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(dialog.isAdded());
		// No adapter means that no read was attempted on the NFC-A-only tag.
		assertNull(((ListView) activity.findViewById(R.id.nfc_record_list)).getAdapter());
	}

	@Test
	public void nfcOffShowsTheDialog() {
		shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(false);
		// Built without a tag intent; the disabled adapter alone is enough to show the dialog.
		NFCReadCardActivity activity = Robolectric.buildActivity(NFCReadCardActivity.class).setup().get();
		assertNotNull(activity.getFragmentManager().findFragmentByTag("nfcDialog"));
	}
}
