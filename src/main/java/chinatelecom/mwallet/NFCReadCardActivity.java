package chinatelecom.mwallet;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;
import android.widget.ListView;

import chinatelecom.mwallet.dialog.OneButtonDialog;
import chinatelecom.mwallet.util.CryptoUtils;
import chinatelecom.mwallet.util.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads the transaction records of a bus card (a PBOC electronic purse) from the tag Android hands
 * over in the intent, and lists them through ConsumeRecordAdapter as time, amount and order.
 */
public class NFCReadCardActivity extends Activity {
    /** SELECT the electronic purse application, file 1001. */
    private static final byte[] SELECT_PURSE = {0x00, (byte) 0xA4, 0x00, 0x00, 0x02, 0x10, 0x01};
    /** The transaction log is the cyclic record file SFI 0x18; the card keeps at most 10. */
    private static final int MAX_RECORDS = 10;

    private NfcAdapter nfcAdapter;
    private ListView recordList;
    List<String> records = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfc_read_card);
        recordList = (ListView) findViewById(R.id.nfc_record_list);
        recordList.setEmptyView(findViewById(R.id.nfc_read_hint));
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (nfcAdapter == null || !nfcAdapter.isEnabled()) {
            showReadDialog(R.string.nfc_read_unavailable);
        }
        handleTag(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleTag(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While this screen is in front, a card held to the phone comes back here through
        // onNewIntent.
        if (nfcAdapter != null && nfcAdapter.isEnabled()) {
            Intent intent = new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            nfcAdapter.enableForegroundDispatch(this,
                    PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_MUTABLE), null, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (nfcAdapter != null && nfcAdapter.isEnabled()) {
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    private void handleTag(Intent intent) {
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tag == null) {
            return;
        }
        IsoDep isoDep = IsoDep.get(tag);
        if (isoDep == null) {
            showReadDialog(R.string.nfc_read_fail);
            return;
        }
        try {
            isoDep.connect();
            readRecords(isoDep);
            recordList.setAdapter(new ConsumeRecordAdapter(this, records));
        } catch (IOException e) {
            LogUtil.logError("NFCReadCardActivity read failed: " + e);
            showReadDialog(R.string.nfc_read_fail);
        } finally {
            try {
                isoDep.close();
            } catch (IOException e) {
                LogUtil.logError("NFCReadCardActivity close failed: " + e);
            }
        }
    }

    /**
     * Each 23-byte record holds: serial number (2 bytes), overdraft (3), amount in fen (4),
     * transaction type (1; 0x02 is a top-up, any other a purchase), terminal (6), date yyyyMMdd (4,
     * BCD) and time HHmmss (3, BCD). Empty records (serial number 0) are skipped.
     */
    final void readRecords(IsoDep isoDep) throws IOException {
        records.clear();
        if (!isOk(isoDep.transceive(SELECT_PURSE))) {
            throw new IOException("purse application not found");
        }
        for (int i = 1; i <= MAX_RECORDS; i++) {
            byte[] res = isoDep.transceive(new byte[] {0x00, (byte) 0xB2, (byte) i, (byte) 0xC4, 0x00});
            if (!isOk(res) || res.length < 25) {
                break;
            }
            int serial = ((res[0] & 0xFF) << 8) | (res[1] & 0xFF);
            if (serial == 0) {
                continue;
            }
            long fen = ((res[5] & 0xFFL) << 24) | ((res[6] & 0xFF) << 16) | ((res[7] & 0xFF) << 8) | (res[8] & 0xFF);
            String d = CryptoUtils.bytesToHex(Arrays.copyOfRange(res, 16, 23));
            records.add(d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6, 8) + " "
                    + d.substring(8, 10) + ":" + d.substring(10, 12) + ":" + d.substring(12, 14));
            records.add((res[9] == 0x02 ? "" : "-") + String.format("%d.%02d", fen / 100, fen % 100));
            records.add(String.valueOf(serial));
        }
    }

    private static boolean isOk(byte[] res) {
        return res != null && res.length >= 2 && res[res.length - 2] == (byte) 0x90 && res[res.length - 1] == 0x00;
    }

    private void showReadDialog(int hintId) {
        OneButtonDialog dialog = OneButtonDialog.newInstance(R.string.msg_title_notify, hintId, R.string.msg_i_know);
        dialog.setOkListener(new NfcDialogDismissListener(this, dialog));
        dialog.show(getFragmentManager(), "nfcDialog");
    }
}
