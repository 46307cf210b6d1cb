/*
 * Runs secure-element jobs one intent at a time on the IntentService worker thread. The
 * Se_Opr_Type extra picks a dispatch method. Some methods run fixed card commands locally: card
 * space, SEID, PPSE default AID and GPAC data. The others relay command batches between the
 * server, reached through WebServiceConnection, and logical channels on the card. Every path first
 * connects an SEService, takes the first reader named SIM, opens a session and then opens
 * channels, all kept in shared fields that onHandleIntent releases after each intent. Progress and
 * results go back as Bundles through the ResultReceiver carried in the intent, and several paths
 * also read or write static fields of CTWalletApplication.
 */
package chinatelecom.mwallet.appservice;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.apdu.ApduResponse;
import chinatelecom.mwallet.connection.WebServiceConnection;
import chinatelecom.mwallet.tsm.ResponsePackageParser;
import chinatelecom.mwallet.tsm.TsmApduResponse;
import chinatelecom.mwallet.tsm.TsmCardResponse;
import chinatelecom.mwallet.tsm.TsmResponse;
import chinatelecom.mwallet.util.CryptoUtils;
import chinatelecom.mwallet.util.LogUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;
import org.simalliance.openmobileapi.Channel;
import org.simalliance.openmobileapi.Reader;
import org.simalliance.openmobileapi.SEService;
import org.simalliance.openmobileapi.Session;

public class SeOprService extends IntentService {
	
	/**
	 * Counts consecutive replies ending in 6310 across the recursive calls of collectSetPpseData
	 * and collectGetPpseData. It is reset only when it reaches 15 and lives as long as the service
	 * instance, so a count left over from an earlier read carries into the next one.
	 */
	int retryCount = 0;
	/**
	 * Monitor that connectSeService waits on while the SEService connects. It is created on first
	 * use and reused by every later call.
	 */
	Object connectLock;
	
	/**
	 * Reader, session, channel and seService form one chain, opened per intent by
	 * connectSeService, openSession and the dispatch methods, and released in reverse order at the
	 * end of onHandleIntent. The helper methods use these fields rather than parameters, so each
	 * helper depends on which of them the caller has already set.
	 */
	private Reader reader;
	private Session session;
	/**
	 * Holds the channel opened most recently on the session. Each select in an exchange closes it
	 * and opens a new one, and non-select commands are sent on whatever it holds at that moment,
	 * which may have been opened in an earlier round.
	 */
	private Channel channel;
	private SEService seService;
	
	/**
	 * Taken from each intent's extra in onHandleIntent and cleared when the intent finishes; every
	 * send method reports through it with result code and Bundle.
	 */
	private ResultReceiver resultReceiver;
	
	public SeOprService() {
		// The name is handed to IntentService, which uses it for its worker thread; intents queue
		// up and run one after another on that thread.
		super("chinatelecom.mwallet.appservice.SeOprService");
	}
	
	// 进度最多递进到81
	private int advanceProgress(int progress) {
		// Steps progress by one while it is below 81 and clamps anything above 81 back to 81: 2
		// gives 3, 80 gives 81, 81 stays 81, and 85 drops to 81. Callers that add 4 afterwards for
		// type 04 therefore settle at 85: 81 plus 4 is 85, which the next call clamps to 81 and
		// the caller raises to 85 again.
		if (progress < 81) {
			progress++;
		}
		progress = (progress > 81) ? 81 : progress;
		return progress;
	}
	
	// 读取卡内GPAC文件并上报后台
	private int sendCardGpacCommand(String oprResult, int progress)
	{
		// Stays -1 for every failure before the server answers; after a reply it becomes the
		// server's operation result, which dispatchSeInfoSync only logs.
		int gpacResult = -1;
		LogUtil.logVerbose("SeOprService-sendCardGPAC()");
		String selectResp;
		// 判断手机是否支持ARA-M,并读取GPAC文件。
		try {
			// A channel left open by the preceding card exchange is closed first, so the GPAC data
			// is read on a fresh channel opened to a fixed AID.
			if(channel != null)
			{
				if (!channel.isClosed())
				{
					channel.close();
				}
				channel = null;
			}
			if(session == null)
			{
				// Without a session the caller's progress stream gets status 3 with progress 0,
				// and -1 is returned without contacting the server.
				sendProgress(oprResult, 3, 0);
				return gpacResult;
			}
			// A select reply ending in 9000 marks readType 0 and stores the output of
			// readAraMData2 in the application-wide gpacData, which doTellCardGPAC sends below. An
			// empty string from readAraMData2 is stored and sent as it is on this path.
			channel = session.openLogicalChannel(CryptoUtils.hexToBytes("A00000015141434C00"));
			selectResp = CryptoUtils.bytesToHex(channel.getSelectResponse());
			LogUtil.logVerbose("SeOprService-sendCardGPAC()-getCardGPAC-try-getSelectResponse()" + selectResp);
			// A select reply without 9000 returns -1 here and does not try the second AID; only an
			// exception thrown on this path reaches the catch block that falls back to it.
			if(selectResp != null && selectResp.endsWith("9000")) {
				CTWalletApplication.readType = "0";
				CTWalletApplication.gpacData = readAraMData2(channel);
				LogUtil.logVerbose("SeOprService-sendCardGPAC()-getCardGPAC-ARA-M-readType="+CTWalletApplication.readType);
				LogUtil.logVerbose("SeOprService-sendCardGPAC()-getCardGPAC-ARA-M-GpacData="+CTWalletApplication.gpacData);
			} else {
				sendProgress(oprResult, 3, 0);
				return gpacResult;
			}
			LogUtil.logVerbose("SeOprService-sendCardGPAC()-getCardGPAC-ARA-M-sucess");
			// On success progress rises by 2 and is reported with status 5; dispatchSeInfoSync
			// passes 90, so this reports 92.
			progress = progress + 2;
			sendProgress(oprResult, 5, progress);
				
		} catch (Exception e) {
			// 通过ARA-M的方式读取GPAC失败,改为通过ARF方式读取GPAC
			LogUtil.logVerbose("SeOprService-sendCardGPAC()-getCardGPAC-catch Exception");
			e.printStackTrace();
			if(channel != null)
			{
				if (!channel.isClosed())
				{
					channel.close();
				}
				channel = null;
			}
			// 打开逻辑通道使能ALF
			CTWalletApplication.readType = "1";
			// readType is already 1 before this attempt, so it stays 1 even when the attempt
			// fails. The fallback opens a different fixed AID on the same session and reads its
			// files with readAlfData2.
			try {
				channel = session.openLogicalChannel(CryptoUtils.hexToBytes("A000000063504B43532D3135"));
				selectResp = CryptoUtils.bytesToHex(channel.getSelectResponse());
				LogUtil.logVerbose("SeOprService-sendCardGPAC()-getCardGPAC-catch Exception-getSelectResponse()=" + selectResp);
				if(selectResp == null || !selectResp.endsWith("9000")) {
					sendProgress(oprResult, 3, 0);
					return gpacResult;
				}
				CTWalletApplication.gpacData = readAlfData2(channel);
				// readAlfData2 returns an empty string only when a file read fails after its
				// select succeeded. When no file can be selected at all it returns the JSON text
				// {}, which passes this check and is reported.
				if(CTWalletApplication.gpacData.length() == 0)
				{
					sendProgress(oprResult, 3, 0);
					return gpacResult;
				}
				LogUtil.logVerbose("SeOprService-sendCardGPAC()-getCardGPAC-ARF-readType="+CTWalletApplication.readType);
				LogUtil.logVerbose("SeOprService-sendCardGPAC()-getCardGPAC-ARF-GpacData="+CTWalletApplication.gpacData);
				LogUtil.logVerbose("SeOprService-sendCardGPAC()-getCardGPAC-ARF-sucess");
				progress = progress + 2;
				sendProgress(oprResult, 5, progress);
			} catch (Exception exception) {
				exception.printStackTrace();
				sendProgress(oprResult, 3, 0);
				return gpacResult;
			}
		}
		LogUtil.logVerbose("SeOprService-sendCardGPAC()-start sendCardGPAC");
		// The report carries the application-wide readType and gpacData set above, not local
		// copies, so it sends whichever attempt wrote them last.
		WebServiceConnection connection = WebServiceConnection.getInstance(this);
		TsmResponse mTsmResponse;
		try {
			mTsmResponse = connection.doTellCardGPAC(CTWalletApplication.readType, CTWalletApplication.gpacData);
		} catch (Exception e1) {
			e1.printStackTrace();
			
			// Exceptions are matched by exact class, so a subclass of either type falls through to
			// the last branch. Each branch only logs and returns -1, and none of them sends a
			// progress status.
			if(e1.getClass().equals(FileNotFoundException.class))
			{
				LogUtil.logVerbose("SeOprService-sendCardGPAC()-catch Exception-FileNotFoundException");
			}
			else if(e1.getClass().equals(ConnectException.class)
					|| e1.getClass().equals(TimeoutException.class))
			{
				LogUtil.logVerbose("SeOprService-sendCardGPAC()-catch Exception-ConnectException");
			}
			else
			{
				LogUtil.logVerbose("SeOprService-sendCardGPAC()-catch Exception");
			}
			return gpacResult;
		}
		// A null response or null operation result leaves -1. Otherwise the server's number is
		// returned unchanged, so any non-zero value stands for failure.
		if(mTsmResponse != null && mTsmResponse.getOperationResult() != null)
		{
			gpacResult = Integer.valueOf(mTsmResponse.getOperationResult());
			if(gpacResult == 0)
			{
				LogUtil.logVerbose("SeOprService-sendCardGPAC()-sucess");
			}
			else
			{
				LogUtil.logVerbose("SeOprService-sendCardGPAC()-fail");
			}
		}
		return gpacResult;
	}
		
	/**
	 * Sends a hex command on the channel field through transmitBytes and returns the reply as hex.
	 * A failed transmit yields an empty string, which simply fails the callers' 9000 tests.
	 */
	private String sendApdu2(String apduCmd) {
		String apduRes;
		byte[] results;
		results = transmitBytes(CryptoUtils.hexToBytes(apduCmd));
		if (results == null)
			apduRes = "";
		else
		{
			apduRes = CryptoUtils.bytesToHex(results);
			// Only exchanges that produced a reply are logged.
			LogUtil.logVerbose("SeOprService-sendApdu()-apduCmd="+apduCmd);
			LogUtil.logVerbose("SeOprService-sendApdu()-apduRes="+apduRes);
		}
			
		return apduRes;	
	}
	
	/**
	 * Collects the data returned for a fixed first command and then for a fixed follow-up command
	 * until the length announced at the start is covered. Each reply is appended without its last
	 * four hex digits, the status word, and the returned string keeps the leading header. Commands
	 * go out on the channel field through sendApdu2, so the caller must set that field to the
	 * channel it passes. Returns an empty string when the first command fails, the length form is
	 * not recognised, or any follow-up fails.
	 */
	private String readAraMData2(Channel channel) {
		LogUtil.logVerbose("SeOprService-readAraMData()");
		String apduCmd;
		String apduRes;
		String gpacData = "";
		
		apduCmd = "80CAFF4000";
		apduRes = sendApdu2(apduCmd);

		// A reply starting 6C is retried once with the command's last byte replaced by the reply's
		// second byte. For example, reply 6C20 leads to the command 80CAFF4020.
		if (apduRes != null && apduRes.endsWith("9000")) {
			gpacData = gpacData + apduRes.substring(0, apduRes.length() - 4);
		} else if (apduRes.startsWith("6C")) {
			apduCmd = "80CAFF40" + apduRes.substring(2, 4);
			apduRes = sendApdu2(apduCmd);
			if (!apduRes.endsWith("9000")) {
				return gpacData;
			}
			gpacData = gpacData + apduRes.substring(0, apduRes.length() - 4);
		} else
			return gpacData;
		
		// 根据长度字节解析数据总长度
		int mTxBuffer = 128;
		// The length byte sits at hex offset 4, after the first two bytes of the collected data,
		// and is read in BER length form. A value from 0 to 128 is the byte count itself, with
		// data from offset 6. The values 81, 82 and 83 mean one, two or three length bytes follow,
		// which moves the data start to 8, 10 or 12. len and aratopIndex count hex characters, so
		// byte counts are doubled.
		String length = apduRes.substring(4, 6);
		int len;
		int aratopIndex;
		if (Integer.valueOf(length, 16) <= mTxBuffer
				&& Integer.valueOf(length, 16) >= 0) {
			len = Integer.valueOf(length, 16) * 2;
			aratopIndex = 6;
		} else if (length.equals("81")) {
			String retLen = apduRes.substring(6, 8);
			len = Integer.valueOf(retLen, 16) * 2;
			aratopIndex = 8;
		} else if (length.equals("82")) {
			String retLen = apduRes.substring(6, 10);
			len = Integer.valueOf(retLen, 16) * 2;
			aratopIndex = 10;
		} else if (length.equals("83")) {
			String retLen = apduRes.substring(6, 12);
			len = Integer.valueOf(retLen, 16) * 2;
			aratopIndex = 12;
		} else {
			return "";
		}

		// Example: a third byte of 81 and a fourth byte of C8 announce 200 bytes, so len is 400
		// and aratopIndex is 8. Follow-up replies are then appended until gpacData holds at least
		// 408 hex characters. A follow-up that fails, or that carries only a status word, empties
		// the result and ends the loop.
		while (len + aratopIndex > gpacData.length()) {

			apduCmd = "80CAFF6000";
			apduRes = sendApdu2(apduCmd);

			if (apduRes != null && apduRes.endsWith("9000") && apduRes.length() > 4) {
				gpacData += apduRes.substring(0, apduRes.length() - 4);
			} else if (apduRes.startsWith("6C")) {
				apduCmd = "80CAFF60" + apduRes.substring(2, 4);
				apduRes = sendApdu2(apduCmd);
				// The retry for a follow-up works like the one for the first command, but it also
				// needs data before the status word.
				if (!apduRes.endsWith("9000") || apduRes.length() <= 4) {
					gpacData = "";
					break;
				}
				gpacData += apduRes.substring(0, apduRes.length() - 4);
			} else {
				gpacData = "";
				break;
			}

		}
		return gpacData;
	}
	
	private Reader findSimReader(SEService service)
	{
		// Returns the first reader whose name starts with SIM and stores it in the reader field.
		// If none matches, the field's previous value is returned, which is null at the start of
		// each intent because onHandleIntent clears it.
		for (Reader tmpReader : service.getReaders())
		{
			if(tmpReader.getName().startsWith("SIM"))
			{
				reader = tmpReader;
				return reader;
			}
		}
		 
		return reader;
	}
	
	private void openSession()
	{
		// Leaves session unchanged when no reader is found or openSession throws. Callers detect
		// failure by checking session for null afterwards. An exception also sets the
		// application-wide seFailed flag.
		reader = findSimReader(seService);
		if(reader != null)
		{
			try {
				session = reader.openSession();
			} catch (Exception e) {
				e.printStackTrace();
				CTWalletApplication.seFailed = true;
			}
		}
	}
	
	private void sendCardSpace(int cardMemoey, int cardRemain)
	{
		Bundle bundle = new Bundle();
		// The first argument is stored as CardRemainSpace and the second as CardRamSpace. Result
		// code 0 is sent even when dispatchGetSeSpaceInfo passes -1 for both on failure.
		bundle.putInt("CardRemainSpace", cardMemoey);
		bundle.putInt("CardRamSpace", cardRemain);
		
		resultReceiver.send(0, bundle);
	}	
	
	private void sendSeId(int resultCode, String seId)
	{
		Bundle bundle = new Bundle();
		// The outcome travels in the result code, using the values dispatchGetSeId chooses, and
		// the ID travels in the Bundle, empty on every failure.
		bundle.putString("Se_Opr_SEID", seId);
		resultReceiver.send(resultCode, bundle);
	}
	
	//发送读取卡文档存储类型和卡文档数据。
	private void sendReadTypeAndGpac(int resultCode, String readType, String gpacdata)
	{
		Bundle bundle = new Bundle();
		// Result code 0 comes with readType 0 or 1 and the data; result code 1 always comes with
		// two empty strings.
		bundle.putString("readTypekey", readType);
		bundle.putString("GpacDatakey", gpacdata);
		resultReceiver.send(resultCode, bundle);
	}
	
	// 读取卡内GPAC文件并返回给调用方
	private void dispatchGetCardGpac(Intent workIntent) {
		// Reads the same GPAC data as sendCardGpacCommand but returns it to the caller through
		// sendReadTypeAndGpac instead of reporting it to the server. It leaves the
		// application-wide readType and gpacData untouched.
		LogUtil.logVerbose("SeOprService-dispatherGetCardGPAC()");
		String selectResp;
		String gpacData;
		// 连接可信安全服务
		seService = connectSeService();
		if(seService == null)
		{
			// No service, no session, a rejected select, empty data and any failure in the
			// fallback all end with result code 1 and empty strings.
			sendReadTypeAndGpac(1, "", "");
		}	
		else {
			openSession();
			try {
				if(session == null)
				{
					sendReadTypeAndGpac(1, "", "");
				}
				else
				{
					// Only an exception on this path moves on to the second AID. A select reply
					// without 9000, or an empty result from readAraMData2, ends with result code 1
					// at once.
					channel = session.openLogicalChannel(CryptoUtils.hexToBytes("A00000015141434C00"));
					selectResp = CryptoUtils.bytesToHex(channel.getSelectResponse());
					LogUtil.logVerbose("SeOprService-dispatherGetCardGPAC()-try-getSelectResponse()"+selectResp);
					gpacData = "";
					if(selectResp != null && selectResp.endsWith("9000")) {
						gpacData = readAraMData2(channel);
						LogUtil.logVerbose("SeOprService-dispatherGetCardGPAC()-ARA-M-readType="+"0");
						LogUtil.logVerbose("SeOprService-dispatherGetCardGPAC()-ARA-M-GpacData="+gpacData);
					} else {
						sendReadTypeAndGpac(1, "", "");
						return;
					}
					if(gpacData.length() == 0)
					{
						sendReadTypeAndGpac(1, "", "");
						return;
					}
					LogUtil.logVerbose("SeOprService-dispatherGetCardGPAC()-ARA-M-sucess");
					sendReadTypeAndGpac(0, "0", gpacData);	
				}
					
			} catch (Exception e) {
				// ARA-M读取失败时改为ARF方式读取GPAC文件
				LogUtil.logVerbose("SeOprService-dispatherGetCardGPAC()-catch Exception");
				e.printStackTrace();
				// The channel from the first attempt is closed before the second AID is opened on
				// the same session, so the field always names the channel that readAlfData2 will
				// use.
				if (channel != null) {
					if (!channel.isClosed())
						channel.close();
					channel = null;
				}
				// 打开逻辑通道使能ALF
				try {	
					channel = session.openLogicalChannel(CryptoUtils.hexToBytes("A000000063504B43532D3135"));
					selectResp = CryptoUtils.bytesToHex(channel.getSelectResponse());
					LogUtil.logVerbose("SeOprService-dispatherGetCardGPAC()-catch Exception-getSelectResponse()=" + selectResp);
					if(selectResp != null && selectResp.endsWith("9000")) {
						// As in sendCardGpacCommand, {} from readAlfData2 counts as data here and
						// is returned with readType 1.
						gpacData = readAlfData2(channel);
						if(gpacData.length() == 0)
						{
							sendReadTypeAndGpac(1, "", "");
						}
						else
						{
							LogUtil.logVerbose("SeOprService-dispatherGetCardGPAC()-ARF-readType="+"1");
							LogUtil.logVerbose("SeOprService-dispatherGetCardGPAC()-ARF-GpacData="+gpacData);
							LogUtil.logVerbose("SeOprService-dispatherGetCardGPAC()-ARF-sucess");
							sendReadTypeAndGpac(0, "1", gpacData);
						}
					} 
					else 
					{
						sendReadTypeAndGpac(1, "", "");
					}
				} catch (Exception exception) {
					exception.printStackTrace();
					sendReadTypeAndGpac(1, "", "");
				}
			}
		}
	}

	// 回传业务操作结果
	private void dispatchOprResult(Intent workIntent) {
		// Echoes the result flag, type and AID from the intent back to the receiver with result
		// code 0. No card or network work is done, so the cleanup in onHandleIntent finds nothing
		// open afterwards.
		boolean mOprResult = workIntent.getBooleanExtra("oprResultkey", false);
		String oprType = workIntent.getStringExtra("Se_Opr_Type");
		String oprAid = workIntent.getStringExtra("Se_Opr_AID");
		Bundle bundle = new Bundle();
		bundle.putBoolean("oprResultkey", mOprResult);
		bundle.putString("Se_Opr_Type", oprType);
		bundle.putString("Se_Opr_AID", oprAid);
		resultReceiver.send(0, bundle);
	}
		
	/**
	 * Builds a JSON object of file contents. Each file is selected by the two-byte ID at the end
	 * of a fixed select command and then read with a fixed follow-up command. The reply, minus its
	 * status word, is stored under that ID. A file whose select fails is skipped. A failed read
	 * after a successful select makes the whole result an empty string. Commands go out on the
	 * channel field through sendApdu2. A JSONException from put propagates to the caller's catch.
	 */
	private String readAlfData2(Channel channel) throws JSONException {
		LogUtil.logVerbose("SeOprService-readAlfData()");
		String apduCmd;
		String apduRes;
		String gpacData = "";
		JSONObject jsonGpac = new JSONObject();

		// The first three files are each read with one fixed follow-up command whose last byte
		// differs per file.
		apduCmd = "00A4000C025031";
		apduRes = sendApdu2(apduCmd);
		if (apduRes != null && apduRes.endsWith("9000")) {
			apduCmd = "00B0000010";
			apduRes = sendApdu2(apduCmd);
			if (apduRes != null && apduRes.endsWith("9000")) {
				jsonGpac.put("5031", apduRes.substring(0, apduRes.length() - 4));
			} else
				return gpacData;
		}
		
		apduCmd = "00A4000C025034";
		apduRes = sendApdu2(apduCmd);
		if (apduRes != null && apduRes.endsWith("9000")) {
			apduCmd = "00B00000A4";
			apduRes = sendApdu2(apduCmd);
			if (apduRes != null && apduRes.endsWith("9000")) {
				jsonGpac.put("5034", apduRes.substring(0, apduRes.length() - 4));
			} else
				return gpacData;
		}

		apduCmd = "00A4000C024300";
		apduRes = sendApdu2(apduCmd);
		if (apduRes != null && apduRes.endsWith("9000")) {
			apduCmd = "00B0000012";
			apduRes = sendApdu2(apduCmd);
			if (apduRes != null && apduRes.endsWith("9000")) {
				jsonGpac.put("4300", apduRes.substring(0, apduRes.length() - 4));
			} else
				return gpacData;
		}

		apduCmd = "00A4000C024301";
		apduRes = sendApdu2(apduCmd);
		if (apduRes != null && apduRes.endsWith("9000")) {
			// 分四段读取4301文件
			apduCmd = "00B00000F0";
			// The file is read in four pieces. The third and fourth bytes of the commands step
			// 0000, 00F0, 01E0, 02D0, each 0xF0 (240) above the last, which matches the F0 in the
			// last byte of the first three commands. The fourth command ends in 78. The pieces are
			// appended in order, and the file is stored only after all four succeed.
			apduRes = sendApdu2(apduCmd);
			StringBuffer buffer = new StringBuffer();
			if (apduRes == null || !apduRes.endsWith("9000"))
				return gpacData;
			buffer.append(apduRes.substring(0, apduRes.length() - 4));
				
			apduCmd = "00B000F0F0";
			apduRes = sendApdu2(apduCmd);
			if (apduRes == null || !apduRes.endsWith("9000"))
				return gpacData;
			buffer.append(apduRes.substring(0, apduRes.length() - 4));
					
			apduCmd = "00B001E0F0";
			apduRes = sendApdu2(apduCmd);
			if (apduRes == null || !apduRes.endsWith("9000"))
				return gpacData;
			buffer.append(apduRes.substring(0, apduRes.length() - 4));
						
			apduCmd = "00B002D078";
			apduRes = sendApdu2(apduCmd);
			if (apduRes == null || !apduRes.endsWith("9000"))
				return gpacData;
			jsonGpac.put("4301", buffer.append(apduRes.substring(0, apduRes.length() - 4)).toString());
		}

		// The IDs tried are 44 followed by byteToHex of 0 through 19, with the same skip and abort
		// rules as above. None of these files is required, so a card without them still yields the
		// JSON built from the earlier files.
		for (int record = 0; record <= 19; record++) {
			apduCmd = "00A4000C0244" + CryptoUtils.byteToHex((byte) record);
			apduRes = sendApdu2(apduCmd);
			if (apduRes != null && apduRes.endsWith("9000")) {
				apduCmd = "00B00000A0";
				apduRes = sendApdu2(apduCmd);
				if (apduRes == null || !apduRes.endsWith("9000"))
					return gpacData;
				jsonGpac.put("44" + CryptoUtils.byteToHex((byte) record), apduRes.substring(0, apduRes.length() - 4));
			}
		}

		gpacData = jsonGpac.toString();

		return gpacData;
	}

	//连接可信安全服务的方法
	private SEService connectSeService()
	{
		try {
			// The lock object is created here on first use and shared by every later connection
			// attempt of this service instance.
			if(connectLock == null)
			{
				connectLock = new Object();
			}
			
			// A new SEService is created on every call; onHandleIntent shuts a returned one down
			// after each intent, and one that does not connect is shut down here.
			SEService mSEService = new SEService(getApplicationContext(), new ServiceConnectCallback(this));
			// Makes up to three waits of 4000 ms, about 12 seconds in all. A notify on connectLock
			// ends a wait early, and isConnected is checked after each wait that was not
			// interrupted. An interrupted wait sets seFailed and goes on to the next attempt
			// without checking the connection.
			for(int i = 0; i < 3; i++)
			{
				synchronized (connectLock) {
					try {
						connectLock.wait(4000);
					} catch (InterruptedException iie) {
						CTWalletApplication.seFailed = true;
						LogUtil.logVerbose("SeOprService-getConnectedSEService()-waitSEServiceConnected interruptted! But relax, it's Ok.");
						continue;
					}
					if(mSEService.isConnected())
					{
						break;
					}
				}
			}
			if(mSEService.isConnected())
			{
				return mSEService;
			}
			mSEService.shutdown();
		} catch (NoClassDefFoundError noclassFoundError) {
			// NoClassDefFoundError comes from the Java runtime when the Open Mobile API classes
			// are absent on the device. It sets seFailed, and the method returns null just as for
			// a connection that never came up.
			CTWalletApplication.seFailed = true;
		}
		return null;
	}
	
	private void dispatchSeOpr(Intent workIntent) {
		LogUtil.logVerbose("SeOprService-dispatherSeOpr()");
		// Handles types 1 to 4 for one applet. The session key kept by SeOprManager for oprAID
		// chooses between the security-domain exchange, the access-rule update exchange and the
		// applet exchange below. operAuthCodes is masked in the log line.
		String oprType = workIntent.getStringExtra("Se_Opr_Type");
		String oprAID = workIntent.getStringExtra("Se_Opr_AID");
		String ssdAID = workIntent.getStringExtra("ssdAIDkey");
		String mOperoprAppletVersion = workIntent.getStringExtra("Se_Opr_Applet_Version");
		String operAuthCodes = workIntent.getStringExtra("operAuthCodeskey");
		boolean updateAc = workIntent.getBooleanExtra("OprUpDateACkey", false);
		LogUtil.logVerbose("SeOprService-dispatherSeOpr()-oprType="+oprType+",oprAID="+oprAID+",oprAppletVersion="+mOperoprAppletVersion+",operAuthCodes="+(operAuthCodes == null ? null : "***"));
		    
		String isNeedDomain = SeOprManager.getInstance().getSession(oprAID).getSessionKey();
		LogUtil.logVerbose("SeOprService-dispatherSeOpr()-isNeedDomain="+isNeedDomain);
		// The two domain paths are taken only when the key equals 1. updateAc then chooses
		// doOprGpac, which receives type 04 as 02 and any other type unchanged.
		if("1".equals(isNeedDomain) && !updateAc)
		{
			doOprDomain2(oprAID, ssdAID, oprType, operAuthCodes);
			return;
		}
		else if("1".equals(isNeedDomain) && updateAc)
		{
			String processType;
			if("04".equals(oprType))
			{
				processType = "02";
			}
			else
			{
				processType = oprType;
			}
			doOprGpac(oprAID, processType, operAuthCodes, updateAc);
			return;
		}
		LogUtil.logVerbose("SeOprService-dispatherSeOpr()-yinhang xian!");
		// The applet path reports status 1, then status 2 with progress 2. From here on, status 2
		// carries progress, 3 ends a failed run and 0 a successful one; advanceProgress(2) next
		// reports 3.
		sendStatus(oprAID, oprType, 1, 0);
		sendStatus(oprAID, oprType, 2, 2);
		seService = connectSeService();
		if(seService == null)
		{
			sendStatus(oprAID, oprType, 3, 0);
			return;
		}
		//递进进度1%
		int mCurrentProgress = advanceProgress(2);
		sendStatus(oprAID, oprType, 2, mCurrentProgress);
			  
		openSession();
			  
		if(session == null)
		{
			sendStatus(oprAID, oprType, 3, 0);
			return;
		}
		// ECARD applet能被选中时直接视为操作成功
		if(oprAID.startsWith("D156000040100063590050210000"))
		{
			// Types 1 and 4 may end before any server exchange. Type 1 ends with status 0 when a
			// channel to the fixed full AID returns data plus 9000. In every other case, including
			// a select that throws, the method goes on to the server exchange, and the finally
			// block leaves channel null either way.
			int oprTypeFlag = Integer.valueOf(oprType).intValue();
			if(1 == oprTypeFlag)
			{
				if(channel != null)
				{
					channel.close();
					channel = null;
				}
				try {
					String Aid = "D1560000401000635900502100000000";
					channel = session.openLogicalChannel(CryptoUtils.hexToBytes(Aid));
					String ecardSelectRes = CryptoUtils.bytesToHex(channel.getSelectResponse());
					LogUtil.logVerbose("ecard res="+ecardSelectRes);
					if(ecardSelectRes.endsWith("9000") && ecardSelectRes.length() > 4)
					{
						sendStatus(oprAID, oprType, 0, 0);
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally
				{
					if(channel != null)
					{
						channel.close();
						channel = null;
					}
				}
			}
			else if(4 == oprTypeFlag && CTWalletApplication.downloadedApplets != null)
			{
				// Type 4 ends with status 0 when a different downloaded applet shares the AID
				// prefix and is not the fixed full AID. A null downloadedApplets list skips this
				// check.
				for(int i = 0; i < CTWalletApplication.downloadedApplets.size(); i++)
				{
					if(!CTWalletApplication.downloadedApplets.get(i).getAppletAID().equals(oprAID) 
							&& CTWalletApplication.downloadedApplets.get(i).getAppletAID().startsWith("D156000040100063590050210000")
							&& !CTWalletApplication.downloadedApplets.get(i).getAppletAID().equalsIgnoreCase("D1560000401000635900502100000000"))
					{
						sendStatus(oprAID, oprType, 0, 0);
						return;
					}
				}
			}
		}
				  	
		WebServiceConnection connection = WebServiceConnection.getInstance(this);
		ResponsePackageParser mResponsePackageParser = null;
		List<ApduResponse> mApduChatRequestList = null;
		String mFinishFlag = "";
		//交互指数
		short processExponent = 0;
		String nextRequestFlag = "0";
		// Each round sends the previous round's replies and receives the next batch of commands
		// plus a finish flag, and processExponent numbers the rounds from 1. The condition is
		// checked only after a whole batch has run, so the batch that arrives with flag 00 is
		// still executed, although its replies are never sent. A null finish flag never equals 00
		// and keeps the loop going.
		while(!"00".equals(mFinishFlag))
		{
			try {
				processExponent++;
				mResponsePackageParser = connection.doAppletApduChat(oprAID, mOperoprAppletVersion, oprType, mApduChatRequestList, processExponent, nextRequestFlag);
				if (mResponsePackageParser == null)
				{
					sendStatus(oprAID, oprType, 3, 0);
					return;
				}
					    	  
				List<ApduResponse> mApduInfoList = mResponsePackageParser.getResApduInfoList();
				mFinishFlag = mResponsePackageParser.getFinishFlag();
					    	  
				// For an empty or null batch, the next round resends the same request list and
				// flag, since neither is reset here.
				if (mApduInfoList == null || mApduInfoList.size() == 0)
				{
					continue;
				}
				// The request list is rebuilt for each batch. It receives an entry for each blank
				// command, the entry of the first command whose status word is not expected, after
				// which the batch stops, and the entry of the last command when all are accepted.
				// Replies of commands accepted before the last one are not sent back.
				mApduChatRequestList = new ArrayList<ApduResponse>(mApduInfoList.size());
				          	
				for (int i = 0; i < mApduInfoList.size(); i++)
				{
					ApduResponse reqPt = new ApduResponse();
					if (mApduInfoList.get(i).getApdu() != null && mApduInfoList.get(i).getApdu().length() != 0)
					{
						// Any command not starting 00A4 is sent on the channel left by the most
						// recent select, which may belong to an earlier round. Before any select
						// the channel is null, and the method returns without a final status.
						if(!mApduInfoList.get(i).getApdu().substring(0, 4).equalsIgnoreCase("00A4"))
						{
							//当前处理的apdu不是select命令
							if (channel == null) {
								//打开逻辑通道失败
								return;
							}
							byte[] apduResByte;
							try {
								LogUtil.logVerbose("SeOprService-dispatherSeOpr()-APDU TRANSMIT CMD:"+ mApduInfoList.get(i).getApdu());
								apduResByte = channel.transmit(CryptoUtils.hexToBytes(mApduInfoList.get(i).getApdu()));
							} catch (Exception ex) {
								ex.printStackTrace();
								apduResByte = null;
							}
							// The reply is split into its body and its last four hex digits. The
							// body becomes the entry's data and the status word its only sw
							// element; for example, reply 1A2B9000 gives data 1A2B and sw 9000.
							String apduResult = CryptoUtils.bytesToHex(apduResByte);
							LogUtil.logVerbose("SeOprService-dispatherSeOpr()-APDU TRANSMIT RES:"+ apduResult);
							reqPt.setIndex(mApduInfoList.get(i).getIndex());
							reqPt.setApdu(apduResult.substring(0, apduResult.length()-4));
							//状态字放到List<String>中
							List<String> msytemList = reqPt.getSw();
							if (msytemList != null) {
								msytemList.clear();
							} else {
								msytemList = new ArrayList<String>();
							}
							msytemList.add(apduResult.substring(apduResult.length()-4, apduResult.length()));
							reqPt.setSw(msytemList);
							//判读有没有异常
							boolean isFinished = false;
							// A match with any of the server's expected status words for this
							// command sets isFinished and lets the batch continue; no match stops
							// it.
							for (int j = 0; j < mApduInfoList.get(i).getSw().size(); j++)
							{
								if (apduResult.endsWith(mApduInfoList.get(i).getSw().get(j)))
								{
									isFinished = true;
									break;
								}
							}
							//如果检测到该命令被终止，则停止apdu交互，并向后台反馈；
							if (!isFinished)
							{
								// When the reply has no data before its status word, the original
								// command text is sent in place of the empty data.
								if("".equals(apduResult.substring(0, apduResult.length()-4)))
								{
									reqPt.setApdu(mApduInfoList.get(i).getApdu());
								}
								mApduChatRequestList.add(reqPt);
								// nextRequestFlag becomes 1 after a stopped batch or a blank
								// command, and 0 only after the last command is accepted; the next
								// doAppletApduChat call carries it.
								nextRequestFlag = "1";
								break;
							}
												
							//递进进度1%
							mCurrentProgress = advanceProgress(mCurrentProgress);
							// For type 04 each accepted command adds 4 on top of advanceProgress:
							// from 3 the values run 8, 13, 18 and so on, and once past 81 they
							// settle at 85.
							if("04".equals(oprType))
							{
								mCurrentProgress = mCurrentProgress + 4;
								sendStatus(oprAID, oprType, 2, mCurrentProgress);
							}
							else
							{
								sendStatus(oprAID, oprType, 2, mCurrentProgress);
							}
						}
						else
						{
							//select命令处理
							String resultStatus;
							try {
								LogUtil.logVerbose("SeOprService-dispatherSeOpr()-APDU TRANSMIT Sellect element:"+mApduInfoList.get(i).getApdu());
								String Aid = mApduInfoList.get(i).getApdu();
								// The previous channel is closed and cleared before the new one is
								// opened, so each select starts on a fresh logical channel.
								if(channel != null)
								{
									channel.close();
									channel = null;
								}
								// The pair at hex 8 to 10 of the select command gives the AID
								// length, and the AID follows it. For
								// 00A404000AA1A2A3A4A5A6A7A8A9AA00 the pair is 0A, which is 10, so
								// characters 10 to 30, A1 through AA, are opened as the new
								// channel.
								byte firstAid = CryptoUtils.firstByteOfHex(Aid.substring(8, 10));
								channel = session.openLogicalChannel(CryptoUtils.hexToBytes(Aid.substring(10, firstAid*2+10)));
								if (channel == null)
								{
									LogUtil.logVerbose("SeOprService-dispatherSeOpr() openmobile error: channel = null");
									resultStatus = "";
								}
								else
								{
									resultStatus = CryptoUtils.bytesToHex(channel.getSelectResponse());
									LogUtil.logVerbose("SeOprService-dispatherSeOpr() getSelectResponse:"+resultStatus);
								}
							} catch (Exception e) {
								e.printStackTrace();
								resultStatus = "";
							}
				          				
							boolean isFinished = false;
							// An empty select result, from an exception or a null channel, skips
							// the comparison and counts as rejected.
							if (!resultStatus.equals(""))
							{
								for (int j = 0; j < mApduInfoList.get(i).getSw().size(); j++)
								{
									if (resultStatus.endsWith(mApduInfoList.get(i).getSw().get(j)))
									{
										isFinished = true;
										break;
									}
								}
							}
				       		        	
							//如果检测到该命令被终止，则停止apdu交互，并向后台反馈；
							if(channel == null || !isFinished)
							{
								// A rejected select sends back empty data, with the reply's last
								// four digits as sw, or an empty sw when the reply is shorter than
								// four. When the reply has four digits or fewer, the original
								// select command is sent as the data instead.
								reqPt.setApdu("");
								List<String> msytemList = reqPt.getSw();
								if(msytemList != null)
									msytemList.clear();
								else
									msytemList = new ArrayList<String>();
					       		        	
								if(resultStatus.length() < 4)
								{
									msytemList.add("");
								} else	
								{
									msytemList.add(resultStatus.substring(resultStatus.length()-4, resultStatus.length()));
								}
								if(resultStatus.length() <= 4)
								{
									reqPt.setApdu(mApduInfoList.get(i).getApdu());
								}
								reqPt.setSw(msytemList);
								reqPt.setIndex(mApduInfoList.get(i).getIndex());
								mApduChatRequestList.add(reqPt);
								nextRequestFlag = "1";
								break;
							}
							List<String> msytemList = reqPt.getSw();
							if(msytemList != null)
								msytemList.clear();
							else
								msytemList = new ArrayList<String>();
							if(resultStatus.length() < 4)
							{
								msytemList.add("");
							} else	
							{
								msytemList.add(resultStatus.substring(resultStatus.length()-4, resultStatus.length()));
							}
							reqPt.setSw(msytemList);
							// An accepted select's response data is kept like a command reply; the
							// entry reaches the list only if this select is the last command of
							// the batch.
							reqPt.setApdu(resultStatus.substring(0, resultStatus.length()-4));
							reqPt.setIndex(mApduInfoList.get(i).getIndex());
				       		        	
							//递进进度1%
							mCurrentProgress = advanceProgress(mCurrentProgress);
							if("04".equals(oprType))
							{
								mCurrentProgress = mCurrentProgress + 4;
								sendStatus(oprAID, oprType, 2, mCurrentProgress);
							}
							else
							{
								sendStatus(oprAID, oprType, 2, mCurrentProgress);	 
							}
						}
						//判断一下是否是最后一条记录
						if(i == mApduInfoList.size() - 1)
						{
							nextRequestFlag = "0";
							mApduChatRequestList.add(reqPt);
						}
					}
					else
					{
						// A null or empty command yields an entry with empty data and sw and with
						// the loop position i as its index, not the server's index. The batch then
						// continues with the next command.
						List<String> msytemList = reqPt.getSw();
						if(msytemList != null)
							msytemList.clear();
						else
							msytemList = new ArrayList<String>();
						msytemList.add("");
						reqPt.setSw(msytemList);
						reqPt.setApdu("");
						reqPt.setIndex(i);
						mApduChatRequestList.add(reqPt);
						nextRequestFlag = "1";
					}
				}
			} catch (Exception ex) {
				sendStatus(oprAID, oprType, 3, 0);
				ex.printStackTrace();
				return;
			}
		}
		// After the last round progress jumps halfway to 100 and then to 100. From 41, (100 - 41)
		// / 2 is 29 by integer division, so 70 is sent before 100.
		sendStatus(oprAID, oprType, 2, (100 - mCurrentProgress)/2+mCurrentProgress);
		sendStatus(oprAID, oprType, 2, 100);
		if(mResponsePackageParser != null)
		{
			// Only the last round's operation result decides the final report: 0 sends status 0
			// and any other value status 3.
			int resultCode = Integer.valueOf(mResponsePackageParser.getOperationResult()).intValue(); 
			if (resultCode == 0)
			{
				sendStatus(oprAID, oprType, 0, 0);
			}
			else
			{
				sendStatus(oprAID, oprType, 3, 0);
			}
		}
		else
		{
			sendStatus(oprAID, oprType, 0, 0);
		}
	}
	
	/**
	 * Used by the card-information and GPAC paths. The String first argument is stored as
	 * Se_Opr_Type and the int second argument as Se_Opr_Status, together with the progress, and
	 * the result code is always 0.
	 */
	private void sendProgress(String oprResult, int oprType, int mCurrentProgress)
	{
		Bundle bundle = new Bundle();
		bundle.putInt("Se_Opr_Status", oprType);
		bundle.putString("Se_Opr_Type", oprResult);
		bundle.putInt("Progress", mCurrentProgress);
		resultReceiver.send(0, bundle);
	}

	/**
	 * oprResult is stored as Se_Opr_AID, oprType as Se_Opr_Type and oprType1 as Se_Opr_Status;
	 * every caller passes the applet AID first. The result code is always 0.
	 */
	private void sendStatus(String oprResult, String oprType, int oprType1, int mCurrentProgress)
	{
		Bundle bundle = new Bundle();
		bundle.putInt("Se_Opr_Status", oprType1);
		bundle.putString("Se_Opr_AID", oprResult);
		bundle.putString("Se_Opr_Type", oprType);
		bundle.putInt("Progress", mCurrentProgress);
		resultReceiver.send(0, bundle);
	}

	/**
	 * Builds the same Bundle as sendStatus plus the Se_Opr_AC flag; only doOprGpac calls it.
	 */
	private void sendStatusWithAc(String oprResult, String oprType, int oprType1, int mCurrentProgress, boolean isAc)
	{
		Bundle bundle = new Bundle();
		bundle.putInt("Se_Opr_Status", oprType1);
		bundle.putString("Se_Opr_AID", oprResult);
		bundle.putString("Se_Opr_Type", oprType);
		bundle.putInt("Progress", mCurrentProgress);
		bundle.putBoolean("Se_Opr_AC", isAc);
		resultReceiver.send(0, bundle);
	}
	
	/**
	 * Runs the security-domain exchange for ssdAID through doDomainApduChat, using the round and
	 * batch rules of dispatchSeOpr, and keys every report by oprAID. It reports status 4 first, 5
	 * with progress, 6 on success and 7 on failure. Progress uses plain advanceProgress with no
	 * extra 4 for type 04, and no AID gets an early exit.
	 */
	private void doOprDomain2(String oprAID, String ssdAID, String oprType, String operAuthCodes)
	{
		LogUtil.logVerbose("SeOprService-doOprDomain()");
		
		sendStatus(oprAID, oprType, 4, 0);
		sendStatus(oprAID, oprType, 5, 2);
		seService = connectSeService();
		if(seService == null)
		{
			sendStatus(oprAID, oprType, 7, 0);
			return;
		}
		//递进进度1%
		int mCurrentProgress = advanceProgress(2);
		sendStatus(oprAID, oprType, 5, mCurrentProgress);
		openSession();
				
		if(session == null)
		{
			sendStatus(oprAID, oprType, 7, 0);
			return;
		}
		WebServiceConnection connection = WebServiceConnection.getInstance(this);
		ResponsePackageParser mResponsePackageParser = null;
		List<ApduResponse> mApduChatRequestList = null;
		String mFinishFlag = "";
		//交互指数
		short processExponent = 0;
		String nextRequestFlag = "0";
		while(!"00".equals(mFinishFlag))
		{
			try {
				processExponent++;
				// ssdAID and operAuthCodes take the place of the applet AID and version that
				// dispatchSeOpr sends.
				mResponsePackageParser = connection.doDomainApduChat(ssdAID, operAuthCodes, oprType, mApduChatRequestList, processExponent, nextRequestFlag);
				if (mResponsePackageParser == null)
				{
					sendStatus(oprAID, oprType, 7, 0);
					return;
				}
					    	  
				List<ApduResponse> mApduInfoList = mResponsePackageParser.getResApduInfoList();
				mFinishFlag = mResponsePackageParser.getFinishFlag();
				          		
				if (mApduInfoList == null || mApduInfoList.size() == 0)
				{
					continue;
				}
				mApduChatRequestList = new ArrayList<ApduResponse>(mApduInfoList.size());
				          		
				for (int i = 0; i < mApduInfoList.size(); i++)
				{
					ApduResponse reqPt = new ApduResponse();
					if (mApduInfoList.get(i).getApdu() != null && mApduInfoList.get(i).getApdu().length() != 0)
					{
						if(!mApduInfoList.get(i).getApdu().substring(0, 4).equalsIgnoreCase("00A4"))
						{
							//当前处理的apdu不是select命令
							if (channel == null) {
								//打开逻辑通道失败
								return;
							}
							byte[] apduResByte;
							try {
								LogUtil.logVerbose("SeOprService-doOprDomain()-APDU TRANSMIT CMD:"+ mApduInfoList.get(i).getApdu());
								apduResByte = channel.transmit(CryptoUtils.hexToBytes(mApduInfoList.get(i).getApdu()));
							} catch (Exception ex) {
								ex.printStackTrace();
								apduResByte = null;
							}
							String apduResult = CryptoUtils.bytesToHex(apduResByte);
							LogUtil.logVerbose("SeOprService-doOprDomain()-APDU TRANSMIT RES:"+ apduResult);
							reqPt.setIndex(mApduInfoList.get(i).getIndex());
							reqPt.setApdu(apduResult.substring(0, apduResult.length()-4));
							//状态字放到List<String>中
							List<String> msytemList = reqPt.getSw();
							if (msytemList != null) {
								msytemList.clear();
							} else {
								msytemList = new ArrayList<String>();
							}
							msytemList.add(apduResult.substring(apduResult.length()-4, apduResult.length()));
							reqPt.setSw(msytemList);
							//判读有没有异常
							boolean isFinished = false;
							for (int j = 0; j < mApduInfoList.get(i).getSw().size(); j++)
							{
								if (apduResult.endsWith(mApduInfoList.get(i).getSw().get(j)))
								{
									isFinished = true;
									break;
								}
							}
							//如果检测到该命令被终止，则停止apdu交互，并向后台反馈；
							if (!isFinished)
							{
								// The entry is added to the list before its data may be replaced
								// below. The list holds the same object, so the replacement still
								// reaches the next round.
								mApduChatRequestList.add(reqPt);
								nextRequestFlag = "1";
								if("".equals(apduResult.substring(0, apduResult.length()-4)))
								{
									reqPt.setApdu(mApduInfoList.get(i).getApdu());
								}
								break;
							}
												
							//递进进度1%
							mCurrentProgress = advanceProgress(mCurrentProgress);
							sendStatus(oprAID, oprType, 5, mCurrentProgress);
						}
						else
						{
							//select命令处理
							String resultStatus;
							try {
								LogUtil.logVerbose("SeOprService-doOprDomain()-APDU TRANSMIT Sellect element:"+mApduInfoList.get(i).getApdu());
								String Aid = mApduInfoList.get(i).getApdu();
								if(channel != null)
								{
									channel.close();
									channel = null;
								}
								byte firstAid = CryptoUtils.firstByteOfHex(Aid.substring(8, 10));
								channel = session.openLogicalChannel(CryptoUtils.hexToBytes(Aid.substring(10, firstAid*2+10)));
								if (channel == null)
								{
									LogUtil.logVerbose("SeOprService-doOprDomain() openmobile error: channel = null");
									resultStatus = "";
								}
								else
								{
									resultStatus = CryptoUtils.bytesToHex(channel.getSelectResponse());
									LogUtil.logVerbose("SeOprService-doOprDomain() getSelectResponse:"+resultStatus);
								}
							} catch (Exception e) {
								e.printStackTrace();
								resultStatus = "";
							}
				          				
							boolean isFinished = false;
							if (!resultStatus.equals(""))
							{
								for (int j = 0; j < mApduInfoList.get(i).getSw().size(); j++)
								{
									if (resultStatus.endsWith(mApduInfoList.get(i).getSw().get(j)))
									{
										isFinished = true;
										break;
									}
								}
							}
				       		        	
							//如果检测到该命令被终止，则停止apdu交互，并向后台反馈；
							if(channel == null || !isFinished)
							{
								reqPt.setApdu("");
								List<String> msytemList = reqPt.getSw();
								if(msytemList != null)
									msytemList.clear();
								else
									msytemList = new ArrayList<String>();
					       		        	
								if(resultStatus.length() < 4)
								{
									msytemList.add("");
								} else	
								{
									msytemList.add(resultStatus.substring(resultStatus.length()-4, resultStatus.length()));
								}
								if(resultStatus.length() <= 4)
								{
									reqPt.setApdu(mApduInfoList.get(i).getApdu());
								}
								reqPt.setSw(msytemList);
								reqPt.setIndex(mApduInfoList.get(i).getIndex());
								mApduChatRequestList.add(reqPt);
								nextRequestFlag = "1";
								break;
							}
							List<String> msytemList = reqPt.getSw();
							if(msytemList != null)
								msytemList.clear();
							else
								msytemList = new ArrayList<String>();
							if(resultStatus.length() < 4)
							{
								msytemList.add("");
							} else	
							{
								msytemList.add(resultStatus.substring(resultStatus.length()-4, resultStatus.length()));
							}
							reqPt.setSw(msytemList);
							reqPt.setApdu(resultStatus.substring(0, resultStatus.length()-4));
							reqPt.setIndex(mApduInfoList.get(i).getIndex());
				       		        	
							//递进进度1%
							mCurrentProgress = advanceProgress(mCurrentProgress);
							sendStatus(oprAID, oprType, 5, mCurrentProgress);
						}
						//判断一下是否是最后一条记录
						if(i == mApduInfoList.size() - 1)
						{
							nextRequestFlag = "0";
							mApduChatRequestList.add(reqPt);
						}
					}
					else
					{
						List<String> msytemList = reqPt.getSw();
						if(msytemList != null)
							msytemList.clear();
						else
							msytemList = new ArrayList<String>();
						msytemList.add("");
						reqPt.setSw(msytemList);
						reqPt.setApdu("");
						reqPt.setIndex(i);
						mApduChatRequestList.add(reqPt);
						nextRequestFlag = "1";
					}
				}
			} catch (Exception ex) {
				sendStatus(oprAID, oprType, 7, 0);
				ex.printStackTrace();
				return;
			}
		}
		// The halfway step and 100 are sent with status 5, and the last round's operation result
		// then chooses between 6 and 7.
		sendStatus(oprAID, oprType, 5, (100 - mCurrentProgress)/2+mCurrentProgress);
		sendStatus(oprAID, oprType, 5, 100);
		if(mResponsePackageParser != null)
		{
			int resultCode = Integer.valueOf(mResponsePackageParser.getOperationResult()).intValue(); 
			if (resultCode == 0)
			{
				sendStatus(oprAID, oprType, 6, 0);
			}
			else
			{
				sendStatus(oprAID, oprType, 7, 0);
			}
		}
		else
		{
			sendStatus(oprAID, oprType, 0, 0);
		}
	}
	
	/**
	 * Same as doOprDomain2, but each round goes through doDomainApduChatWithUid tagged "Union"; its log
	 * lines reuse the doOprDomain names.
	 */
	private void doOprUnionDomain(String oprAID, String ssdAID, String oprType, String operAuthCodes, String personalType)
	{
		LogUtil.logVerbose("SeOprService-doOprDomain()");
		LogUtil.logVerbose("SeOprService-doOprDomain()"+"oprAID"+oprAID+"ssdAID"+ssdAID);

		// Uses the same status codes as doOprDomain2: 4, then 5 with progress, 6 on success and 7
		// on failure. The extra log lines only mark where a run stopped.
		sendStatus(oprAID, oprType, 4, 0);
		sendStatus(oprAID, oprType, 5, 2);
		seService = connectSeService();
		if(seService == null)
		{
			sendStatus(oprAID, oprType, 7, 0);
			LogUtil.logVerbose("000000000000000000000000000---------------mSeService == null");
			return;
		}
		//递进进度1%
		int mCurrentProgress = advanceProgress(2);
		sendStatus(oprAID, oprType, 5, mCurrentProgress);
		openSession();
				
		if(session == null)
		{
			sendStatus(oprAID, oprType, 7, 0);
			LogUtil.logVerbose("000000000000000000000000000---------------mSession == null");
			return;
		}
		WebServiceConnection connection = WebServiceConnection.getInstance(this);
		ResponsePackageParser mResponsePackageParser = null;
		List<ApduResponse> mApduChatRequestList = null;
		String mFinishFlag = "";
		//交互指数
		short processExponent = 0;
		String nextRequestFlag = "0";
		while(!"00".equals(mFinishFlag))
		{
			try {
				processExponent++;
				mResponsePackageParser = connection.doDomainApduChatWithUid(ssdAID, operAuthCodes, oprType, mApduChatRequestList, processExponent, nextRequestFlag, "Union");
				if (mResponsePackageParser == null)
				{
					sendStatus(oprAID, oprType, 7, 0);
					LogUtil.logVerbose("000000000000000000000000000---------------resBean == null");
					return;
				}
					    	  
				List<ApduResponse> mApduInfoList = mResponsePackageParser.getResApduInfoList();
				mFinishFlag = mResponsePackageParser.getFinishFlag();
				          		
				if (mApduInfoList == null || mApduInfoList.size() == 0)
				{
					continue;
				}
				mApduChatRequestList = new ArrayList<ApduResponse>(mApduInfoList.size());
				          		
				for (int i = 0; i < mApduInfoList.size(); i++)
				{
					ApduResponse reqPt = new ApduResponse();
					if (mApduInfoList.get(i).getApdu() != null && mApduInfoList.get(i).getApdu().length() != 0)
					{
						if(!mApduInfoList.get(i).getApdu().substring(0, 4).equalsIgnoreCase("00A4"))
						{
							//当前处理的apdu不是select命令
							if (channel == null) {
								//打开逻辑通道失败
								return;
							}
							byte[] apduResByte;
							try {
								LogUtil.logVerbose("SeOprService-doOprDomain()-APDU TRANSMIT CMD:"+ mApduInfoList.get(i).getApdu());
								apduResByte = channel.transmit(CryptoUtils.hexToBytes(mApduInfoList.get(i).getApdu()));
							} catch (Exception ex) {
								ex.printStackTrace();
								apduResByte = null;
							}
							String apduResult = CryptoUtils.bytesToHex(apduResByte);
							LogUtil.logVerbose("SeOprService-doOprDomain()-APDU TRANSMIT RES:"+ apduResult);
							reqPt.setIndex(mApduInfoList.get(i).getIndex());
							reqPt.setApdu(apduResult.substring(0, apduResult.length()-4));
							//状态字放到List<String>中
							List<String> msytemList = reqPt.getSw();
							if (msytemList != null) {
								msytemList.clear();
							} else {
								msytemList = new ArrayList<String>();
							}
							msytemList.add(apduResult.substring(apduResult.length()-4, apduResult.length()));
							reqPt.setSw(msytemList);
							//判读有没有异常
							boolean isFinished = false;
							for (int j = 0; j < mApduInfoList.get(i).getSw().size(); j++)
							{
								if (apduResult.endsWith(mApduInfoList.get(i).getSw().get(j)))
								{
									isFinished = true;
									break;
								}
							}
							//如果检测到该命令被终止，则停止apdu交互，并向后台反馈；
							if (!isFinished)
							{
								mApduChatRequestList.add(reqPt);
								nextRequestFlag = "1";
								if("".equals(apduResult.substring(0, apduResult.length()-4)))
								{
									reqPt.setApdu(mApduInfoList.get(i).getApdu());
								}
								break;
							}
												
							//递进进度1%
							mCurrentProgress = advanceProgress(mCurrentProgress);
							sendStatus(oprAID, oprType, 5, mCurrentProgress);
						}
						else
						{
							//select命令处理
							String resultStatus;
							try {
								LogUtil.logVerbose("SeOprService-Union-doOprDomain()-APDU TRANSMIT Sellect element:"+mApduInfoList.get(i).getApdu());
								String Aid = mApduInfoList.get(i).getApdu();
								if(channel != null)
								{
									channel.close();
									channel = null;
								}
								byte firstAid = CryptoUtils.firstByteOfHex(Aid.substring(8, 10));
								LogUtil.logVerbose("SeOprService-Union-doOprDomain()-APDU TRANSMIT  length:"+(int) firstAid);
								// The select response is read straight after opening the channel.
								// Any exception there leaves resultStatus empty, and the select is
								// then treated as rejected.
								channel = session.openLogicalChannel(CryptoUtils.hexToBytes(Aid.substring(10, firstAid*2+10)));
								resultStatus = CryptoUtils.bytesToHex(channel.getSelectResponse());
								LogUtil.logVerbose("SeOprService-doOprDomain() getSelectResponse:"+resultStatus);
								if (channel == null)
								{
									LogUtil.logVerbose("SeOprService-doOprDomain() openmobile error: channel = null");
									sendStatus(oprAID, oprType, 7, 0);
									LogUtil.logVerbose("000000000000000000000000000---------------mChannel == null");
									resultStatus = "";
								}
							} catch (Exception e) {
								e.printStackTrace();
								resultStatus = "";
							} 
				          				
							boolean isFinished = false;
							if (!resultStatus.equals(""))
							{
								for (int j = 0; j < mApduInfoList.get(i).getSw().size(); j++)
								{
									if (resultStatus.endsWith(mApduInfoList.get(i).getSw().get(j)))
									{
										isFinished = true;
										break;
									}
								}
							}
				       		        	
							//如果检测到该命令被终止，则停止apdu交互，并向后台反馈；
							if(channel == null || !isFinished)
							{
								reqPt.setApdu("");
								List<String> msytemList = reqPt.getSw();
								if(msytemList != null)
									msytemList.clear();
								else
									msytemList = new ArrayList<String>();
					       		        	
								if(resultStatus.length() < 4)
								{
									msytemList.add("");
								} else	
								{
									msytemList.add(resultStatus.substring(resultStatus.length()-4, resultStatus.length()));
								}
								if(resultStatus.length() <= 4)
								{
									reqPt.setApdu(mApduInfoList.get(i).getApdu());
								}
								reqPt.setSw(msytemList);
								reqPt.setIndex(mApduInfoList.get(i).getIndex());
								mApduChatRequestList.add(reqPt);
								nextRequestFlag = "1";
								break;
							}
							List<String> msytemList = reqPt.getSw();
							if(msytemList != null)
								msytemList.clear();
							else
								msytemList = new ArrayList<String>();
							if(resultStatus.length() < 4)
							{
								msytemList.add("");
							} else	
							{
								msytemList.add(resultStatus.substring(resultStatus.length()-4, resultStatus.length()));
							}
							reqPt.setSw(msytemList);
							reqPt.setApdu(resultStatus.substring(0, resultStatus.length()-4));
							reqPt.setIndex(mApduInfoList.get(i).getIndex());
				       		        	
							//递进进度1%
							mCurrentProgress = advanceProgress(mCurrentProgress);
							sendStatus(oprAID, oprType, 5, mCurrentProgress);
						}
						//判断一下是否是最后一条记录
						if(i == mApduInfoList.size() - 1)
						{
							nextRequestFlag = "0";
							mApduChatRequestList.add(reqPt);
						}
					}
					else
					{
						List<String> msytemList = reqPt.getSw();
						if(msytemList != null)
							msytemList.clear();
						else
							msytemList = new ArrayList<String>();
						msytemList.add("");
						reqPt.setSw(msytemList);
						reqPt.setApdu("");
						reqPt.setIndex(i);
						mApduChatRequestList.add(reqPt);
						nextRequestFlag = "1";
					}
				}
			} catch (Exception ex) {
				sendStatus(oprAID, oprType, 7, 0);
				LogUtil.logVerbose("000000000000000000000000000---------------Exception"+ex.getMessage()+"tostring-->"+ex.toString());
				ex.printStackTrace();
				return;
			}
		}
		sendStatus(oprAID, oprType, 5, (100 - mCurrentProgress)/2+mCurrentProgress);
		sendStatus(oprAID, oprType, 5, 100);
		if(mResponsePackageParser != null)
		{
			int resultCode = Integer.valueOf(mResponsePackageParser.getOperationResult()).intValue(); 
			if (resultCode == 0)
			{
				sendStatus(oprAID, oprType, 6, 0);
			}
			else
			{
				sendStatus(oprAID, oprType, 7, 0);
				LogUtil.logVerbose("000000000000000000000000000---------------oprResCode \uff01= 0");
			}
		}
		else
		{
			sendStatus(oprAID, oprType, 0, 0);
		}
	}
	
	private void doOprGpac(String oprAID, String oprType, String operAuthCodes, boolean isAc)
	{
		LogUtil.logVerbose("SeOprService-doOprGPAC()");

		// Runs the access-rule update exchange through doUpdateGPACChat, using the batch rules of
		// dispatchSeOpr and the status codes of doOprDomain2. Every report goes through
		// sendStatusWithAc so that it also carries isAc.
		sendStatusWithAc(oprAID, oprType, 4, 0, isAc);
		sendStatusWithAc(oprAID, oprType, 5, 2, isAc);
		seService = connectSeService();
		if(seService == null)
		{
			sendStatusWithAc(oprAID, oprType, 7, 0, isAc);
			return;
		}
		//递进进度1%
		int mCurrentProgress = advanceProgress(2);
		sendStatusWithAc(oprAID, oprType, 5, mCurrentProgress, isAc);
		openSession();
		if(session == null)
		{
			sendStatusWithAc(oprAID, oprType, 7, 0, isAc);
			return;
		}
		WebServiceConnection connection = WebServiceConnection.getInstance(this);
		ResponsePackageParser mResponsePackageParser = null;
		List<ApduResponse> mApduChatRequestList = null;
		String mFinishFlag = "";
		//交互指数
		short processExponent = 0;
		String nextRequestFlag = "0";
		while(!"00".equals(mFinishFlag))
		{
			try {
				processExponent++;
				// oprType here is the caller's mapped type, so 02 arrives in place of 04.
				mResponsePackageParser = connection.doUpdateGPACChat(oprAID, operAuthCodes, oprType, mApduChatRequestList, processExponent, nextRequestFlag);
				if (mResponsePackageParser == null)
				{
					sendStatusWithAc(oprAID, oprType, 7, 0, isAc);
					return;
				}
					    	  
				List<ApduResponse> mApduInfoList = mResponsePackageParser.getResApduInfoList();
				mFinishFlag = mResponsePackageParser.getFinishFlag();
				          		
				if (mApduInfoList == null || mApduInfoList.size() == 0)
				{
					continue;
				}
				mApduChatRequestList = new ArrayList<ApduResponse>(mApduInfoList.size());
				          		
				for (int i = 0; i < mApduInfoList.size(); i++)
				{
					ApduResponse reqPt = new ApduResponse();
					if (mApduInfoList.get(i).getApdu() != null && mApduInfoList.get(i).getApdu().length() != 0)
					{
						if(!mApduInfoList.get(i).getApdu().substring(0, 4).equalsIgnoreCase("00A4"))
						{
							//当前处理的apdu不是select命令
							if (channel == null) {
								//打开逻辑通道失败
								return;
							}
							byte[] apduResByte;
							try {
								LogUtil.logVerbose("SeOprService-doOprAC()-APDU TRANSMIT CMD:"+ mApduInfoList.get(i).getApdu());
								apduResByte = channel.transmit(CryptoUtils.hexToBytes(mApduInfoList.get(i).getApdu()));
							} catch (Exception ex) {
								ex.printStackTrace();
								apduResByte = null;
							}
							String apduResult = CryptoUtils.bytesToHex(apduResByte);
							LogUtil.logVerbose("SeOprService-doOprAC()-APDU TRANSMIT RES:"+ apduResult);
							reqPt.setIndex(mApduInfoList.get(i).getIndex());
							reqPt.setApdu(apduResult.substring(0, apduResult.length()-4));
							//状态字放到List<String>中
							List<String> msytemList = reqPt.getSw();
							if (msytemList != null) {
								msytemList.clear();
							} else {
								msytemList = new ArrayList<String>();
							}
							msytemList.add(apduResult.substring(apduResult.length()-4, apduResult.length()));
							reqPt.setSw(msytemList);
							//判读有没有异常
							boolean isFinished = false;
							for (int j = 0; j < mApduInfoList.get(i).getSw().size(); j++)
							{
								if (apduResult.endsWith(mApduInfoList.get(i).getSw().get(j)))
								{
									isFinished = true;
									break;
								}
							}
							//如果检测到该命令被终止，则停止apdu交互，并向后台反馈；
							if (!isFinished)
							{
								mApduChatRequestList.add(reqPt);
								nextRequestFlag = "1";
								if("".equals(apduResult.substring(0, apduResult.length()-4)))
								{
									reqPt.setApdu(mApduInfoList.get(i).getApdu());
								}
								break;
							}
												
							//递进进度1%
							mCurrentProgress = advanceProgress(mCurrentProgress);
							sendStatusWithAc(oprAID, oprType, 5, mCurrentProgress, isAc);
						}
						else
						{
							//select命令处理
							String resultStatus;
							try {
								LogUtil.logVerbose("SeOprService-doOprAC()-APDU TRANSMIT Sellect element:"+mApduInfoList.get(i).getApdu());
								String Aid = mApduInfoList.get(i).getApdu();
								if(channel != null)
								{
									channel.close();
									channel = null;
								}
								byte firstAid = CryptoUtils.firstByteOfHex(Aid.substring(8, 10));
								channel = session.openLogicalChannel(CryptoUtils.hexToBytes(Aid.substring(10, firstAid*2+10)));
								if (channel == null)
								{
									LogUtil.logVerbose("SeOprService-doOprAC() openmobile error: channel = null");
									resultStatus = "";
								}
								else
								{
									resultStatus = CryptoUtils.bytesToHex(channel.getSelectResponse());
									LogUtil.logVerbose("SeOprService-doOprAC() getSelectResponse:"+resultStatus);
								}
							} catch (Exception e) {
								e.printStackTrace();
								resultStatus = "";
							}
				          				
							boolean isFinished = false;
							if (!resultStatus.equals(""))
							{
								for (int j = 0; j < mApduInfoList.get(i).getSw().size(); j++)
								{
									if (resultStatus.endsWith(mApduInfoList.get(i).getSw().get(j)))
									{
										isFinished = true;
										break;
									}
								}
							}
				       		        	
							//如果检测到该命令被终止，则停止apdu交互，并向后台反馈；
							if(channel == null || !isFinished)
							{
								reqPt.setApdu("");
								List<String> msytemList = reqPt.getSw();
								if(msytemList != null)
									msytemList.clear();
								else
									msytemList = new ArrayList<String>();
					       		        	
								if(resultStatus.length() < 4)
								{
									msytemList.add("");
								} else	
								{
									msytemList.add(resultStatus.substring(resultStatus.length()-4, resultStatus.length()));
								}
								if(resultStatus.length() <= 4)
								{
									reqPt.setApdu(mApduInfoList.get(i).getApdu());
								}
								reqPt.setSw(msytemList);
								reqPt.setIndex(mApduInfoList.get(i).getIndex());
								mApduChatRequestList.add(reqPt);
								nextRequestFlag = "1";
								break;
							}
							List<String> msytemList = reqPt.getSw();
							if(msytemList != null)
								msytemList.clear();
							else
								msytemList = new ArrayList<String>();
							if(resultStatus.length() < 4)
							{
								msytemList.add("");
							} else	
							{
								msytemList.add(resultStatus.substring(resultStatus.length()-4, resultStatus.length()));
							}
							reqPt.setSw(msytemList);
							reqPt.setApdu(resultStatus.substring(0, resultStatus.length()-4));
							reqPt.setIndex(mApduInfoList.get(i).getIndex());
				       		        	
							//递进进度1%
							mCurrentProgress = advanceProgress(mCurrentProgress);
							sendStatusWithAc(oprAID, oprType, 5, mCurrentProgress, isAc);
						}
						//判断一下是否是最后一条记录
						if(i == mApduInfoList.size() - 1)
						{
							nextRequestFlag = "0";
							mApduChatRequestList.add(reqPt);
						}
					}
					else
					{
						List<String> msytemList = reqPt.getSw();
						if(msytemList != null)
							msytemList.clear();
						else
							msytemList = new ArrayList<String>();
						msytemList.add("");
						reqPt.setSw(msytemList);
						reqPt.setApdu("");
						reqPt.setIndex(i);
						mApduChatRequestList.add(reqPt);
						nextRequestFlag = "1";
					}
				}
			} catch (Exception ex) {
				sendStatusWithAc(oprAID, oprType, 7, 0, isAc);
				ex.printStackTrace();
				return;
			}
		}
		// mCurrentProgress + (100 - mCurrentProgress) / 2 gives the same halfway value that the
		// other paths write as (100 - p) / 2 + p.
		sendStatusWithAc(oprAID, oprType, 5, mCurrentProgress + (100 - mCurrentProgress)/2, isAc);
		sendStatusWithAc(oprAID, oprType, 5, 100, isAc);
		if(mResponsePackageParser != null)
		{
			int resultCode = Integer.valueOf(mResponsePackageParser.getOperationResult()).intValue(); 
			if (resultCode == 0)
			{
				sendStatusWithAc(oprAID, oprType, 6, 0, isAc);
			}
			else
			{
				sendStatusWithAc(oprAID, oprType, 7, 0, isAc);
			}
		}
		else
		{
			sendStatusWithAc(oprAID, oprType, 0, 0, isAc);
		}
	}
	
	//业务中transmit方法，将apdu交互统一
	private byte[] transmitBytes(byte[] command) {
		byte[] result;
		try {
			// Any exception from transmit, including the one from a null channel, becomes a null
			// result, which sendApdu2 turns into an empty string.
			result = channel.transmit(command);
		} catch (Exception ex) {
			ex.printStackTrace();
			result = null;
		}
		return result;
	}
	
	// 响应为6310时继续读取剩余PPSE数据
	private String collectSetPpseData(String oppResult) throws IOException {
		// Sends a fixed command that differs from the first list command only in its fourth byte,
		// 01 instead of 00, and appends the reply to the data collected so far. Each level drops
		// the previous status word: for collected AAAA6310 and a new reply BBBB9000 the return is
		// AAAABBBB9000. Another 6310 recurses until retryCount reaches 15, which returns the data
		// so far, still ending in 6310. Any other status returns null.
		String apduRes = CryptoUtils.bytesToHex(channel.transmit(CryptoUtils.hexToBytes("81F24001094F07A0000003330101")));
		LogUtil.logVerbose("SeOprService-dispatchSetPPSEAID() APDU Cmd 6310 start:"+"81F24001094F07A0000003330101");
		LogUtil.logVerbose("SeOprService-dispatchSetPPSEAID() APDU Res\uff1a"+apduRes);
		// A reply of exactly four hex digits starting 61 is answered by sending 01C00000 plus its
		// second byte, and the reply to that replaces the first.
		if(apduRes.startsWith("61") && apduRes.length() == 4)
		{
			apduRes = CryptoUtils.bytesToHex(channel.transmit(CryptoUtils.hexToBytes("01C00000"+apduRes.substring(2, 4))));
			LogUtil.logVerbose("SeOprService-dispatchSetPPSEAID() APDU Cmd 01C00000"+apduRes.substring(2, 4));
			LogUtil.logVerbose("SeOprService-dispatchSetPPSEAID() APDU Res 6310 end\uff1a"+apduRes);
		}
		if(apduRes.endsWith("6310")){
			retryCount++;
			if(15 == retryCount){
				this.retryCount = 0;
				apduRes = oppResult.substring(0, oppResult.length()-4)+apduRes;
			}else{
				apduRes = collectSetPpseData(oppResult.substring(0, oppResult.length()-4)+apduRes);
			}
		}else if(!apduRes.endsWith("9000"))
		{
			apduRes = null;
		}else{
			apduRes = oppResult.substring(0, oppResult.length()-4)+apduRes;
			LogUtil.logVerbose("SeOprService-dispatchGetPPSEAID() APDU Res 6310 end all res:"+apduRes);
		}
		return apduRes;
	}

	// 设置PPSE默认AID
	private void dispatchSetPpseAid(Intent workIntent) {
		
		// Reports through sendCode with result code 2 when the service, session or channel is
		// missing, 1 for an unexpected card status or any exception, and 0 once the new default is
		// set. The flow selects a fixed AID, reads the list with a fixed command and finds the
		// current default. It then sends a command built from the current default, if one was
		// found, and finally one built from Se_PPSE_AID.
		seService = connectSeService();
		if(seService == null)
		{
			sendCode(2);
			return;
		}
		openSession();
		if(session == null)
		{
			sendCode(2);
			return;
		}
		//  后台传输的PPSE文档aid 参数
		String ppseAid = workIntent.getStringExtra("Se_PPSE_AID");
		String apduResult;
		try {
			channel = session.openLogicalChannel(CryptoUtils.hexToBytes("A00000015143525300"));
			if (channel == null)
			{
				sendCode(2);
				return;
			}
			apduResult = CryptoUtils.bytesToHex(channel.getSelectResponse());
			LogUtil.logVerbose("SeOprService-dispatchSetPPSEAID() select se aid A00000015143525300");
			LogUtil.logVerbose("SeOprService-dispatchSetPPSEAID() select se res\uff1a"+apduResult);
			if(apduResult.startsWith("61") && apduResult.length() == 4)
			{
				apduResult = CryptoUtils.bytesToHex(channel.transmit(CryptoUtils.hexToBytes("01C00000"+apduResult.substring(2, 4))));
				LogUtil.logVerbose("SeOprService-dispatchSetPPSEAID() APDU Cmd 01C00000"+apduResult.substring(2, 4));
				LogUtil.logVerbose("SeOprService-dispatchSetPPSEAID() APDU Res\uff1a"+apduResult);
			}
			if(!apduResult.endsWith("9000"))
			{
				sendCode(1);
				return;
			}
			apduResult = CryptoUtils.bytesToHex(channel.transmit(CryptoUtils.hexToBytes("81F24000094F07A0000003330101")));
			LogUtil.logVerbose("SeOprService-dispatchSetPPSEAID() APDU Cmd:"+"81F24000094F07A0000003330101");
			LogUtil.logVerbose("SeOprService-dispatchSetPPSEAID() APDU Res\uff1a"+apduResult);
			if(apduResult.startsWith("61") && apduResult.length() == 4)
			{
				apduResult = CryptoUtils.bytesToHex(channel.transmit(CryptoUtils.hexToBytes("01C00000"+apduResult.substring(2, 4))));
				LogUtil.logVerbose("SeOprService-dispatchSetPPSEAID() APDU Cmd 01C00000"+apduResult.substring(2, 4));
				LogUtil.logVerbose("SeOprService-dispatchSetPPSEAID() APDU Res\uff1a"+apduResult);
			}
							
			// Both 9000 and 6310 are accepted here. A 6310 reply goes to collectSetPpseData, and a
			// null from it ends with code 1.
			if(!apduResult.endsWith("9000") && !apduResult.endsWith("6310"))
			{
				sendCode(1);
				return;
			}
			if(apduResult.endsWith("6310"))
			{
				apduResult = collectSetPpseData(apduResult);
				if (apduResult == null){
					sendCode(1);
					return;
				}
				System.out.println("6310res==>"+apduResult);
			}
			// Records are the "61" templates of the data, with its status word removed, each from
			// its length byte; empty pieces are skipped.
			String records[] = CryptoUtils.splitRecords(apduResult.substring(0, apduResult.length()-4), "61");
			String defaultAID = "";
								
			// A record is taken as the default when it contains 9F7002 and the second of the two
			// bytes after it is 01. Its AID length is the byte at hex 4, and the AID follows it.
			// Example: in 0A4F03A1B2C39F70020001, 9F7002 sits at 12, the pair 0001 at 18 to 22
			// ends in 01, and the length is 03, so the AID is A1B2C3. When several records match,
			// the last one wins.
			for(int i = 0; i < records.length; i++){
				if(records[i].length() == 0)
					continue;
				int vesionIndex = records[i].indexOf("9F7002");
				if(vesionIndex >= 0 && records[i].length() >= vesionIndex + 10 && records[i].substring(vesionIndex + 6, vesionIndex + 10).endsWith("01"))
				{
					String length = records[i].substring(4, 6);
					int l = Integer.parseInt(length, 16);
					defaultAID = records[i].substring(6, 6+l*2);
				}
			} 
			if(defaultAID.length() != 0)
			{	
				// 先取消原默认AID
				byte aidLen = (byte)(defaultAID.length()/2);
				// The command is 81F00100, then the AID byte count plus 2, then 4F, the AID byte
				// count and the AID. For A1B2C3, 3 bytes, that gives 81F00100054F03A1B2C3. A reply
				// other than 9000 stops the run before the new default is sent.
				String appLen = CryptoUtils.byteToHex(aidLen);
				byte sumlen = (byte)(aidLen+2);
				String sumres = CryptoUtils.byteToHex(sumlen);
				String defaultaid = ("81F00100"+sumres+"4F"+appLen+defaultAID);
				String apduRespone = CryptoUtils.bytesToHex(channel.transmit(CryptoUtils.hexToBytes(defaultaid)));
				LogUtil.logVerbose("SeOprService-dispatchSetPPSEAID() APDU Cmd\uff1a"+defaultaid);
				LogUtil.logVerbose("SeOprService-dispatchSetPPSEAID() APDU Res\uff1a"+apduRespone);
			        				
				if(apduRespone.startsWith("61") && apduRespone.length() == 4)
				{
					String apdutransmit = "01C00000"+apduRespone.substring(2, 4);
					apduRespone = CryptoUtils.bytesToHex(channel.transmit(CryptoUtils.hexToBytes(apdutransmit)));
					LogUtil.logVerbose("SeOprService-dispatchSetPPSEAID() APDU Cmd\uff1a"+apdutransmit);
					LogUtil.logVerbose("SeOprService-dispatchSetPPSEAID() APDU Res\uff1a"+apduRespone);
				}
			        			   
				if(!apduRespone.endsWith("9000"))
				{
					sendCode(1);
					return;
				}	
			}
			// 设置新的默认AID
			byte aidLen = (byte)(ppseAid.length()/2);
			String appLen = CryptoUtils.byteToHex(aidLen);
			byte sumlen = (byte)(aidLen+2);
			String sumres = CryptoUtils.byteToHex(sumlen);
			String thd = ("81F00101"+sumres+"4F"+appLen+ppseAid);
			apduResult = CryptoUtils.bytesToHex(channel.transmit(CryptoUtils.hexToBytes(thd)));
		        				
			LogUtil.logVerbose("SeOprService-dispatchSetPPSEAID() APDU Cmd\uff1a"+thd);
			LogUtil.logVerbose("SeOprService-dispatchSetPPSEAID() APDU Res\uff1a"+apduResult);
		        				
			if(apduResult.startsWith("61") && apduResult.length() == 4)
			{
				apduResult = CryptoUtils.bytesToHex(channel.transmit(CryptoUtils.hexToBytes("01C00000"+apduResult.substring(2, 4))));
				LogUtil.logVerbose("SeOprService-dispatchSetPPSEAID() APDU Cmd 01C00000"+apduResult.substring(2, 4));
				LogUtil.logVerbose("SeOprService-dispatchSetPPSEAID() APDU Res\uff1a"+apduResult);
			}
		        			   
			if(!apduResult.endsWith("9000"))
			{
				sendCode(1);
				return;
			}
			sendCode(0);
		} catch (Exception exception) {
			exception.printStackTrace();
			// On an exception the channel is closed but the field stays set; onHandleIntent checks
			// isClosed before it closes the channel again.
			if (channel != null)
			{
				channel.close();
			}
			sendCode(1);
		}  
	}	

	/**
	 * The result code carries the outcome, 0, 1 or 2 as set by dispatchGetPpseAid, and the Bundle
	 * carries the default AID, empty when none is known.
	 */
	private void sendPpseAid(int oppResult, String newPPSEAid)
	{
		Bundle bundle = new Bundle();
		bundle.putString("Se_PPSE_AID", newPPSEAid);
		resultReceiver.send(oppResult, bundle);
	}

	//发送操作码
	private void sendCode(int mOppResult)
	{
		// Sends the bare result code with a null Bundle.
		resultReceiver.send(mOppResult, null);
	}

	// 响应为6310时继续读取剩余PPSE数据
	private String collectGetPpseData(String oppResult) throws IOException {
		// Works like collectSetPpseData, including the shared retryCount, and differs only in its
		// log text.
		String apduRes = CryptoUtils.bytesToHex(channel.transmit(CryptoUtils.hexToBytes("81F24001094F07A0000003330101")));
		LogUtil.logVerbose("SeOprService-dispatchGetPPSEAID() APDU Cmd 6310 start:"+"81F24001094F07A0000003330101");
		LogUtil.logVerbose("SeOprService-dispatchGetPPSEAID() APDU Res:"+apduRes);
		if(apduRes.startsWith("61") && apduRes.length() == 4)
		{
			apduRes = CryptoUtils.bytesToHex(channel.transmit(CryptoUtils.hexToBytes("01C00000"+apduRes.substring(2, 4))));
			LogUtil.logVerbose("SeOprService-dispatchGetPPSEAID() APDU Cmd 01C00000"+apduRes.substring(2, 4));
			LogUtil.logVerbose("SeOprService-dispatchGetPPSEAID() APDU Res 6310 end:"+apduRes);
		}
		if(apduRes.endsWith("6310")){
			retryCount++;
			if(15 == retryCount){
				this.retryCount = 0;
				apduRes = oppResult.substring(0, oppResult.length()-4)+apduRes;
			}else{
				apduRes = collectGetPpseData(oppResult.substring(0, oppResult.length()-4)+apduRes);
			}
		}else if(!apduRes.endsWith("9000"))
		{
			apduRes = null;
		}else{
			apduRes = oppResult.substring(0, oppResult.length()-4)+apduRes;
			LogUtil.logVerbose("SeOprService-dispatchGetPPSEAID() APDU Res 6310 end all res:"+apduRes);
		}
		return apduRes;
	}
	
	// 读取PPSE默认AID
	private void dispatchGetPpseAid(Intent workIntent) 
	{
		// Reads the same list as dispatchSetPpseAid and picks the default with the same record
		// rule. No matching record still gives code 0 with an empty AID; code 1 marks a card error
		// or exception and code 2 a missing connection.
		seService = connectSeService();
		if(seService == null)
		{
			sendPpseAid(2, "");
			return;
		}
		openSession();
		if(session == null)
		{
			sendPpseAid(2, "");
			return;
		}
		String apduResult;
		try {
			channel = session.openLogicalChannel(CryptoUtils.hexToBytes("A00000015143525300"));
			if (channel == null)
			{
				sendPpseAid(2, "");
				return;
			}
			apduResult = CryptoUtils.bytesToHex(channel.getSelectResponse());
			LogUtil.logVerbose("SeOprService-dispatchGetPPSEAID() select se aid A00000015143525300");
			LogUtil.logVerbose("SeOprService-dispatchGetPPSEAID() select se res:"+apduResult);
			if(apduResult.startsWith("61") && apduResult.length() == 4)
			{
				apduResult = CryptoUtils.bytesToHex(channel.transmit(CryptoUtils.hexToBytes("01C00000"+apduResult.substring(2, 4))));
				LogUtil.logVerbose("SeOprService-dispatchGetPPSEAID() APDU Cmd 01C00000"+apduResult.substring(2, 4));
				LogUtil.logVerbose("SeOprService-dispatchGetPPSEAID() APDU Res:"+apduResult);
			}
			if(!apduResult.endsWith("9000"))
			{
				sendPpseAid(1, "");
				return;
			}
			apduResult = CryptoUtils.bytesToHex(channel.transmit(CryptoUtils.hexToBytes("81F24000094F07A0000003330101")));
			LogUtil.logVerbose("SeOprService-dispatchGetPPSEAID() APDU Cmd:"+"81F24000094F07A0000003330101");
			LogUtil.logVerbose("SeOprService-dispatchGetPPSEAID() APDU Res:"+apduResult);
			if(apduResult.startsWith("61") && apduResult.length() == 4)
			{
				apduResult = CryptoUtils.bytesToHex(channel.transmit(CryptoUtils.hexToBytes("01C00000"+apduResult.substring(2, 4))));
				LogUtil.logVerbose("SeOprService-dispatchGetPPSEAID() APDU Cmd 01C00000"+apduResult.substring(2, 4));
				LogUtil.logVerbose("SeOprService-dispatchGetPPSEAID() APDU Res:"+apduResult);
			}
								
			if(!apduResult.endsWith("9000") && !apduResult.endsWith("6310"))
			{
				sendPpseAid(1, "");
				return;
			}
			if(apduResult.endsWith("6310"))
			{
				apduResult = collectGetPpseData(apduResult);
				if (apduResult == null){
					sendPpseAid(1, "");
					return;
				}
				System.out.println("get ppse all data=>" + apduResult);
			}
									
			String defaultAid = "";
			String records[] = CryptoUtils.splitRecords(apduResult.substring(0, apduResult.length()-4), "61");
									
			for(int i = 0; i < records.length; i++){
				if(records[i].length() == 0)
					continue;
				int vesionIndex = records[i].indexOf("9F7002");
				if(vesionIndex >= 0 && records[i].length() >= vesionIndex + 10 && records[i].substring(vesionIndex + 6, vesionIndex + 10).endsWith("01"))
				{
					String length = records[i].substring(4, 6);
					int l = Integer.parseInt(length, 16);
					defaultAid = records[i].substring(6, 6+l*2);
					LogUtil.logVerbose("defaultAID:"+defaultAid);
				}
			} 
									
			LogUtil.logVerbose("SeOprService-dispatchGetPPSEAID() get ppse aid:" + defaultAid);
			sendPpseAid(0, defaultAid);
		} catch (Exception exception) {
			exception.printStackTrace();
			sendPpseAid(1, "");
		}  
	}
	
	//获取卡空间
	private void dispatchGetSeSpaceInfo(Intent workIntent)
	{
		byte[] apduResByte;
		int ramMemory = 0;
		// 连接可信安全服务
		seService = connectSeService();
		if(seService == null)
		{
			sendCardSpace(-1, -1);
			return;
		}
		openSession();
		try {
			if(session == null)
			{
				sendCardSpace(-1, -1);
				return;
			}
			// A fixed command is sent on a channel to a fixed AID. The reply is scanned byte by
			// byte rather than parsed as a structure.
			channel = session.openLogicalChannel(CryptoUtils.hexToBytes("A0000001510000"));
			apduResByte = channel.transmit(CryptoUtils.hexToBytes("80CAFF2100"));
			LogUtil.logVerbose("SeOprService-dispatherGetSeSpaceInfo()-80caFF2100 APDURes:"+CryptoUtils.bytesToHex(apduResByte));
			int remainMemory = 0;
			for(int i = 0; i < apduResByte.length; i++)
			{
				// -126 and -125 are the signed Java values of the bytes 0x82 and 0x83. At either
				// one, the next byte is taken as a length, and that many following bytes go to
				// bytesToInt; for example, 82 02 01 F4 copies 01 F4. Each occurrence anywhere in
				// the reply, the status word included, is handled, and a later one overwrites an
				// earlier value. A length byte of 0x80 or more is negative, and both that and a
				// read past the end throw into the catch, which sends -1, -1.
				if(apduResByte[i] == -126)
				{
					byte[] buffer = new byte[apduResByte[i+1]];
					System.arraycopy(apduResByte, i+2, buffer, 0, apduResByte[i+1]);
					remainMemory = CryptoUtils.bytesToInt(buffer);
				}
				if(apduResByte[i] == -125)
				{
					byte[] buffer = new byte[apduResByte[i+1]];
					System.arraycopy(apduResByte, i+2, buffer, 0, apduResByte[i+1]);
					ramMemory = CryptoUtils.bytesToInt(buffer);
				}
			}
			// The remaining memory goes first, which sendCardSpace stores as CardRemainSpace, and
			// the RAM value second.
			sendCardSpace(remainMemory, ramMemory);
		} catch (Exception e) {
			e.printStackTrace();
			sendCardSpace(-1, -1);
		}
		// This method closes its own channel, session and service, so the cleanup in
		// onHandleIntent finds these fields null afterwards.
		if(channel != null)
		{
			if (!channel.isClosed())
				channel.close();
			channel = null;
		}
		if(session != null)
		{
			if (!session.isClosed())
				session.close();
			session = null;
		}
		if(seService != null)
		{
			if(seService.isConnected())
				seService.shutdown();
			seService = null;
		}
	}

	// 读取SEID
	private void dispatchGetSeId(Intent workIntent)
	{
		// Result codes: 3 when the service is missing or the channel is null, 2 when there is no
		// session or most exceptions occur, and 1 when the reply gives no ID or the exception's
		// class is exactly NoSuchElementException. 0 comes with the ID. Every failure also sets
		// seFailed.
		String seId = "";
		
		LogUtil.logVerbose("SeOprService-dispathGetSeID() start");
		
		seService = connectSeService();
		if(seService == null)
		{
			sendSeId(3, "");
			CTWalletApplication.seFailed = true;
			return;
		}
		openSession();
		if(session == null)
		{
			sendSeId(2, "");
			CTWalletApplication.seFailed = true;
			return;
		}
		try 
		{
			byte[] aid = CryptoUtils.hexToBytes("A0000001510000");
			channel = session.openLogicalChannel(aid);
			if (channel == null)
			{
				sendSeId(3, "");
				CTWalletApplication.seFailed = true;
			}
			else 
			{
				LogUtil.logVerbose("SeOprService-dispathGetSeID() Open Logic Channel success");
				String apduCmd = "80CA00110C";
				LogUtil.logVerbose("SeOprService-dispathGetSeID() Send Apdu Cmd "+apduCmd);
				String apduResult = CryptoUtils.bytesToHex(channel.transmit(CryptoUtils.hexToBytes(apduCmd)));
				LogUtil.logVerbose("SeOprService-dispathGetSeID()-Get Apdu res:" + apduResult);
							
				// The ID is the 10 bytes, 20 hex digits, just before the status word, passed
				// through CryptoUtils.swapCharPairs; a 30-digit reply gives substring 6 to 26. A
				// reply shorter than 24 digits, or without 9000, leaves the ID empty and yields
				// code 1.
				if(apduResult.endsWith("9000") && apduResult.length() >= 24){
					//获取卡号
					String tempApplet = apduResult.substring(apduResult.length()-24, apduResult.length()-4);
					LogUtil.logInfo("res.substring(res.length() - 24, res.length() - 4)---"+tempApplet);
					seId = CryptoUtils.swapCharPairs(tempApplet);
					LogUtil.logInfo("CommonMethods.exchangeHighAndLow---"+seId);
				}
							
				LogUtil.logVerbose("SeOprService-dispathGetSeID()-Get SEID over");
				if(seId.length() == 0){
					sendSeId(1, seId);
				}
				else
				{
					sendSeId(0, seId);
				}
			} 
		} 
		catch (Exception e) {
			e.printStackTrace();
			if(e.getClass().equals(NoSuchElementException.class))
			{
				sendSeId(1, "");
			}
			else
			{
				sendSeId(2, "");
			}
			CTWalletApplication.seFailed = true;
		} 
	}
	
	private void dispatchSeInfoSync(Intent workIntent) {
		LogUtil.logVerbose("SeOprService-dispatherSeInfoSync()");
		// Runs the card-information sync through doCardInfoSync. It reports through sendProgress
		// keyed by the intent's type: 1 first, 2 with progress, 3 on failure and 0 at the end. Its
		// batch rules follow dispatchSeOpr, apart from two differences in the select branch. When
		// needSendGpac is set, the GPAC data is read and reported afterwards through
		// sendCardGpacCommand.
		String oprType = workIntent.getStringExtra("Se_Opr_Type");
		
		sendProgress(oprType, 1, 0);
		sendProgress(oprType, 2, 2);
		
		seService = connectSeService();
		if(seService == null)
		{
			sendProgress(oprType, 3, 0);
			return;
		}
		//递进进度1%
		int mCurrentProgress = advanceProgress(2);
		sendProgress(oprType, 2, mCurrentProgress);
				
		openSession();
				
		if(session == null)
		{
			sendProgress(oprType, 3, 0);
			return;
		}
		WebServiceConnection connection = WebServiceConnection.getInstance(this);
		String mFinishFlag = "";
		//交互指数
		short processExponent = 0;
		String nextRequestFlag = "0";
		TsmCardResponse mTsmCardResponse = null;
		List<ApduResponse> mApduChatRequestList = null;
		while(!"00".equals(mFinishFlag))
		{			
			try {
				processExponent++;
				// The sessionId comes from the application object, not from the intent, and is
				// sent in every round.
				mTsmCardResponse = connection.doCardInfoSync(mApduChatRequestList, processExponent, nextRequestFlag, CTWalletApplication.sessionId);
				//返回为null表示请求失败
				if (mTsmCardResponse == null)
				{
					sendProgress(oprType, 3, 0);
					return;
				}
				List<ApduResponse> mApduInfoList = mTsmCardResponse.getResApduInfoList();
				mFinishFlag = mTsmCardResponse.getFinishFlag();
				if (mApduInfoList == null || mApduInfoList.size() == 0)
				{
					continue;
				}
				mApduChatRequestList = new ArrayList<ApduResponse>();
							          		
				for (int i = 0; i < mApduInfoList.size(); i++)
				{
					ApduResponse reqPt = new ApduResponse();
					if (mApduInfoList.get(i).getApdu() != null && mApduInfoList.get(i).getApdu().length() != 0)
					{
						if(!mApduInfoList.get(i).getApdu().substring(0, 4).equalsIgnoreCase("00A4"))
						{
							//当前处理的apdu不是select命令
							if (channel == null) {
								//打开逻辑通道失败
								return;
							}
							byte[] apduResByte;
							try {
								LogUtil.logVerbose("SeOprService-dispatherSeInfoSync()-APDU TRANSMIT CMD:"+ mApduInfoList.get(i).getApdu());
								apduResByte = channel.transmit(CryptoUtils.hexToBytes(mApduInfoList.get(i).getApdu()));
							} catch (Exception ex) {
								ex.printStackTrace();
								apduResByte = null;
							}
							String apduResult = CryptoUtils.bytesToHex(apduResByte);
							LogUtil.logVerbose("SeOprService-dispatherSeInfoSync()-APDU TRANSMIT RES:"+ apduResult);
							reqPt.setIndex(mApduInfoList.get(i).getIndex());
							reqPt.setApdu(apduResult.substring(0, apduResult.length()-4));
							//状态字放到List<String>中
							List<String> msytemList = reqPt.getSw();
							if (msytemList != null) {
								msytemList.clear();
							} else {
								msytemList = new ArrayList<String>();
							}
							msytemList.add(apduResult.substring(apduResult.length()-4, apduResult.length()));
							reqPt.setSw(msytemList);
							//判读有没有异常
							boolean isFinished = false;
							for (int j = 0; j < mApduInfoList.get(i).getSw().size(); j++)
							{
								if (apduResult.endsWith(mApduInfoList.get(i).getSw().get(j)))
								{
									isFinished = true;
									break;
								}
							}
							//如果检测到该命令被终止，则停止apdu交互，并向后台反馈；
							if (!isFinished)
							{
								if("".equals(apduResult.substring(0, apduResult.length()-4)))
								{
									reqPt.setApdu(mApduInfoList.get(i).getApdu());
								}
								mApduChatRequestList.add(reqPt);
								nextRequestFlag = "1";
								break;
							}
							
							//递进进度1%
							mCurrentProgress = advanceProgress(mCurrentProgress);
							sendProgress(oprType, 2, mCurrentProgress);
						}
						else
						{
							//select命令处理
							String resultStatus;
							try {
								LogUtil.logVerbose("SeOprService-dispatherSeInfoSync()-APDU TRANSMIT Sellect element:"+mApduInfoList.get(i).getApdu());
								String Aid = mApduInfoList.get(i).getApdu();
								byte firstAid = CryptoUtils.firstByteOfHex(Aid.substring(8, 10));
								if(channel != null)
								{
									channel.close();
									channel = null;
								}
								channel = session.openLogicalChannel(CryptoUtils.hexToBytes(Aid.substring(10, firstAid*2+10)));
								if (channel == null)
								{
									Log.v("openmobile error:", "channel = null");
									LogUtil.logVerbose("SeOprService-dispatherSeInfoSync()-openmobile error: channel = null");
									resultStatus = "";
								}
								else
								{
									resultStatus = CryptoUtils.bytesToHex(channel.getSelectResponse());
									Log.v("getSelectResponse", resultStatus);
									LogUtil.logVerbose("SeOprService-dispatherSeInfoSync() getSelectResponse\uff1a"+resultStatus);
								}
							} catch (Exception e) {
								e.printStackTrace();
								resultStatus = "";
							}
					       		        	
							// The expected status words are compared even when resultStatus is
							// empty, so an expected word that is itself empty would accept such a
							// select.
							boolean isFinished = false;
							for (int j = 0; j < mApduInfoList.get(i).getSw().size(); j++)
							{
								if (resultStatus.endsWith(mApduInfoList.get(i).getSw().get(j)))
								{
									isFinished = true;
									break;
								}
							}
					       		        
							//如果检测到该命令被终止，则停止apdu交互，并向后台反馈；
							if(channel == null || !isFinished)
							{
								// On this path the entry for a rejected select never carries the
								// original command, even when the reply is short.
								reqPt.setApdu("");
								List<String> msytemList = reqPt.getSw();
								if(msytemList != null)
									msytemList.clear();
								else
									msytemList = new ArrayList<String>();
								if(resultStatus.length() < 4)
								{
									msytemList.add("");
								} else	
								{
									msytemList.add(resultStatus.substring(resultStatus.length()-4, resultStatus.length()));
								}
								reqPt.setSw(msytemList);
								reqPt.setIndex(mApduInfoList.get(i).getIndex());
								mApduChatRequestList.add(reqPt);
								nextRequestFlag = "1";
								break;
							}
							List<String> msytemList = reqPt.getSw();
							if(msytemList != null)
								msytemList.clear();
							else
								msytemList = new ArrayList<String>();
							if(resultStatus.length() < 4)
							{
								msytemList.add("");
							} else	
							{
								msytemList.add(resultStatus.substring(resultStatus.length()-4, resultStatus.length()));
							}
							reqPt.setSw(msytemList);
							reqPt.setApdu(resultStatus.substring(0, resultStatus.length()-4));
							reqPt.setIndex(mApduInfoList.get(i).getIndex());
						       		        	
							//递进进度1%
							mCurrentProgress = advanceProgress(mCurrentProgress);
							sendProgress(oprType, 2, mCurrentProgress);
						}
						//判断一下是否是最后一条记录
						if(i == mApduInfoList.size() - 1)
						{
							nextRequestFlag = "0";
							mApduChatRequestList.add(reqPt);
						}
					}
					else
					{
						List<String> msytemList = reqPt.getSw();
						if(msytemList != null)
							msytemList.clear();
						else
							msytemList = new ArrayList<String>();
						msytemList.add("");
						reqPt.setSw(msytemList);
						reqPt.setApdu("");
						reqPt.setIndex(i);
						mApduChatRequestList.add(reqPt);
						nextRequestFlag = "1";
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				advanceProgress(mCurrentProgress);
				sendProgress(oprType, 3, 0);
				return;
			}
		}
		// Progress never exceeds 81 on this path, so the halfway value is at most 81 + (100 - 81)
		// / 2 = 90 by integer division, and the 90 that follows never moves the bar back.
		sendProgress(oprType, 2, mCurrentProgress + (100 - mCurrentProgress)/2);
		sendProgress(oprType, 2, 90);
				    	
		LogUtil.logVerbose("SeOprService-dispatherSeInfoSync()-CTWalletApplication.mIsNeedSendGPAC="+CTWalletApplication.needSendGpac);
		// With needSendGpac set, a non-zero sync result fails the run with status 3. Otherwise 95
		// is reported and the GPAC data is sent with 90 as the base, so a successful read reports
		// 92. Either GPAC outcome then sends 100 and status 0; gpacRes is only logged.
		if(CTWalletApplication.needSendGpac)
		{
			if(mTsmCardResponse != null)
			{
				if(Integer.valueOf(mTsmCardResponse.getOperationResult()) != 0)
				{
					sendProgress(oprType, 3, 0);
					return;
				}
				sendProgress(oprType, 2, 95);
			}
			int gpacRes = sendCardGpacCommand(oprType, 90);
			LogUtil.logVerbose("SeOprService-dispatherSeInfoSync()-GpacResult="+gpacRes);
			sendProgress(oprType, 2, 100);
			if (gpacRes == 0)
			{
				sendProgress(oprType, 0, 0);
				return;
			} 
			else 
			{
				sendProgress(oprType, 0, 0);
				return;
			}
		}
		sendProgress(oprType, 2, 100);
		if(mTsmCardResponse != null)
		{
			if (Integer.valueOf(mTsmCardResponse.getOperationResult()) == 0)
			{
				sendProgress(oprType, 0, 0);
			}
			else
			{
				sendProgress(oprType, 3, 0);
			}
		}
		else
		{
			sendProgress(oprType, 0, 0);
		}
	}

	/**
	 * Runs two applet exchanges back to back through doAppletApduChat, with fixed types 04 and
	 * then 01, and reports under the intent's own type with statuses 1, 2, 3 and 0. Progress
	 * carries on from the first exchange into the second, without the type-04 extra. The channel
	 * left by the first exchange is still current when the second starts. Here a null batch or a
	 * blank command throws inside the try and ends with status 3.
	 */
	private void dispatchSeUpdate(Intent workIntent) {
		String oprType = workIntent.getStringExtra("Se_Opr_Type");
		String oprAID = workIntent.getStringExtra("Se_Opr_AID");
		String mOperoprAppletVersion = workIntent.getStringExtra("Se_Opr_Applet_Version");
		
		sendStatus(oprAID, oprType, 1, 0);
		sendStatus(oprAID, oprType, 2, 2);
		seService = connectSeService();
		if(seService == null)
		{
			sendStatus(oprAID, oprType, 3, 0);
			return;
		}
		//递进进度1%
		int mCurrentProgress = advanceProgress(2);
		sendStatus(oprAID, oprType, 2, mCurrentProgress);
					
		openSession();
		if(session == null)
		{
			sendStatus(oprAID, oprType, 3, 0);
			return;
		}
		WebServiceConnection connection = WebServiceConnection.getInstance(this);
		// 第一轮交互：操作类型04
		ResponsePackageParser mResponsePackageParser = null;
		short processExponent = 0;
		String nextRequestFlag = "0";
		String mFinishFlag = "";
		List<ApduResponse> mApduChatRequestList = null;
		while(!"00".equals(mFinishFlag))
		{
			try {	
				processExponent++;
				mResponsePackageParser = connection.doAppletApduChat(oprAID, mOperoprAppletVersion, "04", mApduChatRequestList, processExponent, nextRequestFlag);
				if (mResponsePackageParser == null)
				{
					sendStatus(oprAID, oprType, 3, 0);
					return;
				}
				List<ApduResponse> mApduInfoList = mResponsePackageParser.getResApduInfoList();
				mFinishFlag = mResponsePackageParser.getFinishFlag();
					    	
				mApduChatRequestList = new ArrayList<ApduResponse>(mApduInfoList.size());
					          		
				for (int i = 0; i < mApduInfoList.size(); i++)
				{
					ApduResponse reqPt = new ApduResponse();
					if(!mApduInfoList.get(i).getApdu().substring(0, 4).equalsIgnoreCase("00A4"))
					{
						//当前处理的apdu不是select命令
						if (channel == null) {
							//打开逻辑通道失败
							return;
						}
						byte[] apduResByte;
						try {
							LogUtil.logVerbose("SeOprService-dispatherSeUpdate()-APDU TRANSMIT CMD:"+ mApduInfoList.get(i).getApdu());
							apduResByte = channel.transmit(CryptoUtils.hexToBytes(mApduInfoList.get(i).getApdu()));
						} catch (Exception ex) {
							ex.printStackTrace();
							apduResByte = null;
						}
						String apduResult = CryptoUtils.bytesToHex(apduResByte);
						LogUtil.logVerbose("SeOprService-dispatherSeUpdate()-APDU TRANSMIT RES:"+ apduResult);
						reqPt.setIndex(mApduInfoList.get(i).getIndex());
						reqPt.setApdu(apduResult.substring(0, apduResult.length()-4));
						//状态字放到List<String>中
						List<String> msytemList = reqPt.getSw();
						if (msytemList != null) {
							msytemList.clear();
						} else {
							msytemList = new ArrayList<String>();
						}
						msytemList.add(apduResult.substring(apduResult.length()-4, apduResult.length()));
						reqPt.setSw(msytemList);
						//判读有没有异常
						boolean isFinished = false;
						for (int j = 0; j < mApduInfoList.get(i).getSw().size(); j++)
						{
							if (apduResult.endsWith(mApduInfoList.get(i).getSw().get(j)))
							{
								isFinished = true;
								break;
							}
						}
						//如果检测到该命令被终止，则停止apdu交互，并向后台反馈；
						if (!isFinished)
						{
							if("".equals(apduResult.substring(0, apduResult.length()-4)))
							{
								reqPt.setApdu(mApduInfoList.get(i).getApdu());
							}
							mApduChatRequestList.add(reqPt);
							nextRequestFlag = "1";
							break;
						}
											     
						//递进进度1%
						mCurrentProgress = advanceProgress(mCurrentProgress);
						sendStatus(oprAID, oprType, 2, mCurrentProgress);
					}
					else
					{
						//select命令处理
						String resultStatus;
						try
						{
							LogUtil.logVerbose("SeOprService-dispatherSeUpdate()-APDU TRANSMIT Sellect element:"+mApduInfoList.get(i).getApdu());
							String Aid = mApduInfoList.get(i).getApdu();
							if(channel != null)
							{
								channel.close();
								channel = null;
							}
							byte firstAid = CryptoUtils.firstByteOfHex(Aid.substring(8, 10));
							channel = session.openLogicalChannel(CryptoUtils.hexToBytes(Aid.substring(10, firstAid*2+10)));
							if (channel == null)
							{
								LogUtil.logVerbose("SeOprService-dispatherSeUpdate() openmobile error: channel = null");
								resultStatus = "";
							}
							else
							{
								resultStatus = CryptoUtils.bytesToHex(channel.getSelectResponse());
								LogUtil.logVerbose("SeOprService-dispatherSeUpdate()-getSelectResponse="+resultStatus);
							}
						} catch (Exception e) {
							e.printStackTrace();
							resultStatus = "";
						}
			       					
						boolean isFinished = false;
						if (!resultStatus.equals(""))
						{
							for (int j = 0; j < mApduInfoList.get(i).getSw().size(); j++)
							{
								if (resultStatus.endsWith(mApduInfoList.get(i).getSw().get(j)))
								{
									isFinished = true;
									break;
								}
							}
						}
				       		        	
						//如果检测到该命令被终止，则停止apdu交互，并向后台反馈；
						if(channel == null || !isFinished)
						{
							reqPt.setApdu("");
							List<String> msytemList = reqPt.getSw();
							if(msytemList != null)
								msytemList.clear();
							else
								msytemList = new ArrayList<String>();
							if(resultStatus.length() < 4)
							{
								msytemList.add("");
							} else	
							{
								msytemList.add(resultStatus.substring(resultStatus.length()-4, resultStatus.length()));
							}
							if(resultStatus.length() <= 4)
							{
								reqPt.setApdu(mApduInfoList.get(i).getApdu());
							}
							reqPt.setSw(msytemList);
							reqPt.setIndex(mApduInfoList.get(i).getIndex());
							mApduChatRequestList.add(reqPt);
							nextRequestFlag = "1";
							break;
						}
						List<String> msytemList = reqPt.getSw();
						if(msytemList != null)
							msytemList.clear();
						else
							msytemList = new ArrayList<String>();
						if(resultStatus.length() < 4)
						{
							msytemList.add("");
						} else	
						{
							msytemList.add(resultStatus.substring(resultStatus.length()-4, resultStatus.length()));
						}
						reqPt.setSw(msytemList);
						reqPt.setApdu(resultStatus.substring(0, resultStatus.length()-4));
						reqPt.setIndex(mApduInfoList.get(i).getIndex());
				       		        	
						//递进进度1%
						mCurrentProgress = advanceProgress(mCurrentProgress);
						sendStatus(oprAID, oprType, 2, mCurrentProgress);
					}
			       		        
					//判断一下是否是最后一条记录
					if(i == mApduInfoList.size() - 1)
					{
						nextRequestFlag = "0";
						mApduChatRequestList.add(reqPt);
					}
				}
			} catch (Exception e) {
				sendStatus(oprAID, oprType, 3, 0);
				e.printStackTrace();
				return;
			}
		}
		// The second exchange starts only when the first ended with operation result 0; any other
		// result sends status 3.
		if (Integer.valueOf(mResponsePackageParser.getOperationResult()).intValue() != 0)
		{
			sendStatus(oprAID, oprType, 3, 0);
			return;
		}
		// 第二轮交互：操作类型01
		ResponsePackageParser mSecondResponse = null;
		short secondExponent = 0;
		String secondRequestFlag = "0";
		List<ApduResponse> mSecondRequestList = null;
		String mSecondFinishFlag = "";
		// The second loop keeps its own round number, flag, request list and finish flag, so its
		// rounds are numbered from 1 again.
		while(!"00".equals(mSecondFinishFlag))
		{
			try
			{	
				secondExponent++;
				mSecondResponse = connection.doAppletApduChat(oprAID, mOperoprAppletVersion, "01", mSecondRequestList, secondExponent, secondRequestFlag);
				if (mSecondResponse == null)
				{
					sendStatus(oprAID, oprType, 3, 0);
					return;
				}
					    	
				List<ApduResponse> mApduInfoList = mSecondResponse.getResApduInfoList();
				mSecondFinishFlag = mSecondResponse.getFinishFlag();
						    	
				mSecondRequestList = new ArrayList<ApduResponse>(mApduInfoList.size());
				       		          		
				for (int i = 0; i < mApduInfoList.size(); i++)
				{
					ApduResponse reqPt = new ApduResponse();
					if(!mApduInfoList.get(i).getApdu().substring(0, 4).equalsIgnoreCase("00A4"))
					{
						//当前处理的apdu不是select命令
						if (channel == null) {
							//打开逻辑通道失败
							return;
						}
						byte[] apduResByte;
						try {
							LogUtil.logVerbose("SeOprService-dispatherSeUpdate()-APDU TRANSMIT CMD:"+ mApduInfoList.get(i).getApdu());
							apduResByte = channel.transmit(CryptoUtils.hexToBytes(mApduInfoList.get(i).getApdu()));
						} catch (Exception ex) {
							ex.printStackTrace();
							apduResByte = null;
						}
						String apduResult = CryptoUtils.bytesToHex(apduResByte);
						LogUtil.logVerbose("SeOprService-dispatherSeUpdate()-APDU TRANSMIT RES:"+ apduResult);
						reqPt.setIndex(mApduInfoList.get(i).getIndex());
						reqPt.setApdu(apduResult.substring(0, apduResult.length()-4));
						//状态字放到List<String>中
						List<String> msytemList = reqPt.getSw();
						if (msytemList != null) {
							msytemList.clear();
						} else {
							msytemList = new ArrayList<String>();
						}
						msytemList.add(apduResult.substring(apduResult.length()-4, apduResult.length()));
						reqPt.setSw(msytemList);
						//判读有没有异常
						boolean isFinished = false;
						for (int j = 0; j < mApduInfoList.get(i).getSw().size(); j++)
						{
							if (apduResult.endsWith(mApduInfoList.get(i).getSw().get(j)))
							{
								isFinished = true;
								break;
							}
						}
						//如果检测到该命令被终止，则停止apdu交互，并向后台反馈；
						if (!isFinished)
						{
							if("".equals(apduResult.substring(0, apduResult.length()-4)))
							{
								reqPt.setApdu(mApduInfoList.get(i).getApdu());
							}
							mSecondRequestList.add(reqPt);
							secondRequestFlag = "1";
							break;
						}
									    			
						//递进进度1%
						mCurrentProgress = advanceProgress(mCurrentProgress);
						sendStatus(oprAID, oprType, 2, mCurrentProgress);
					}
					else
					{
						//select命令处理
						String resultStatus;
						try {
							LogUtil.logVerbose("SeOprService-dispatherSeUpdate()-APDU TRANSMIT Sellect element:"+mApduInfoList.get(i).getApdu());
							String Aid = mApduInfoList.get(i).getApdu();
							if(channel != null)
							{
								channel.close();
								channel = null;
							}
							byte firstAid = CryptoUtils.firstByteOfHex(Aid.substring(8, 10));
							channel = session.openLogicalChannel(CryptoUtils.hexToBytes(Aid.substring(10, firstAid*2+10)));
							if (channel == null)
							{
								LogUtil.logVerbose("SeOprService-dispatherSeUpdate() openmobile error: channel = null");
								resultStatus = "";
							} else 
							{
								resultStatus = CryptoUtils.bytesToHex(channel.getSelectResponse());
								LogUtil.logVerbose("SeOprService-dispatherSeUpdate() getSelectResponse:"+resultStatus);
							}
						} catch (Exception e) {
							e.printStackTrace();
							resultStatus = "";
						}
					       						
						boolean isFinished = false;
						if (!resultStatus.equals(""))
						{
							for (int j = 0; j < mApduInfoList.get(i).getSw().size(); j++)
							{
								if (resultStatus.endsWith(mApduInfoList.get(i).getSw().get(j)))
								{
									isFinished = true;
									break;
								}
							}
						}
					       		        	
						//如果检测到该命令被终止，则停止apdu交互，并向后台反馈；
						if(channel == null || !isFinished)
						{
							reqPt.setApdu("");
							List<String> msytemList = reqPt.getSw();
							if(msytemList != null)
								msytemList.clear();
							else
								msytemList = new ArrayList<String>();
							if(resultStatus.length() < 4)
							{
								msytemList.add("");
							} else	
							{
								msytemList.add(resultStatus.substring(resultStatus.length()-4, resultStatus.length()));
							}
							if(resultStatus.length() <= 4)
							{
								reqPt.setApdu(mApduInfoList.get(i).getApdu());
							}
							reqPt.setSw(msytemList);
							reqPt.setIndex(mApduInfoList.get(i).getIndex());
							mSecondRequestList.add(reqPt);
							secondRequestFlag = "1";
							break;
						} 
						List<String> msytemList = reqPt.getSw();
						if(msytemList != null)
							msytemList.clear();
						else
							msytemList = new ArrayList<String>();
						if(resultStatus.length() < 4)
						{
							msytemList.add("");
						} else	
						{
							msytemList.add(resultStatus.substring(resultStatus.length()-4, resultStatus.length()));
						}
						reqPt.setSw(msytemList);
						reqPt.setApdu(resultStatus.substring(0, resultStatus.length()-4));
						reqPt.setIndex(mApduInfoList.get(i).getIndex());
					       		        	
						//递进进度1%
						mCurrentProgress = advanceProgress(mCurrentProgress);
						sendStatus(oprAID, oprType, 2, mCurrentProgress);
					}
					//判断一下是否是最后一条记录
					if(i == mApduInfoList.size() - 1)
					{
						secondRequestFlag = "0";
						mSecondRequestList.add(reqPt);
					}
				}
			} catch (Exception e) {
				sendStatus(oprAID, oprType, 3, 0);
				e.printStackTrace();
				return;
			}
		}
						    
		// The halfway step, 100 and the final status depend only on the second exchange's result.
		sendStatus(oprAID, oprType, 2, (100 - mCurrentProgress)/2+mCurrentProgress);
		sendStatus(oprAID, oprType, 2, 100);
		//判断返回码
		if(mSecondResponse != null)
		{
			if (Integer.valueOf(mSecondResponse.getOperationResult()).intValue() == 0)
			{
				sendStatus(oprAID, oprType, 0, 0);
			} 
			else 
			{
				sendStatus(oprAID, oprType, 3, 0);
			}
		}
		else
		{
			sendStatus(oprAID, oprType, 0, 0);
		}
	}
	
	// 业务暂停(7)或恢复(11)
	private void dispatchBusinessPauseOrNot(Intent workIntent) {
		// 连接可信安全服务
		seService = connectSeService();
		// This method reports nothing to the receiver on any path. A missing service, an unknown
		// type, an exception or a null channel simply ends it.
		if(seService == null)
		{
			return;
		}
		String oprBusinessType;
		String oprType = workIntent.getStringExtra("Se_Opr_Type");
		int operType = -1;
		if(oprType != null && oprType.length() > 0)
		{
			operType = Integer.valueOf(oprType);
		}
		// Type 7 goes to the server as 00 and type 11 as 01; any other value returns before a
		// session is opened.
		if(operType == 7)
		{
			oprBusinessType = "00";
		} 
		else if(operType == 11)
		{
			oprBusinessType = "01";
		}
		else
		{
			return;
		}
		// A null session shows up at the first select, whose exception is caught and handled as a
		// failed select.
		openSession();
			      
		WebServiceConnection connection = WebServiceConnection.getInstance(this);
		//交互指数
		short processExponent = 0;
		List<ApduResponse> mApduChatRequestList = null;
		String mFinishFlag = "";
		// Runs until the finish flag is "00". An exception in a round is printed and ends the
		// operation; processExponent increments before the try.
		while(!mFinishFlag.equals("00"))
		{
			processExponent++;
			try {	
				// Every round passes 0 as the next-request flag. Each command's result is added to
				// the request list up to and including a failed select, and non-select replies are
				// not compared with expected status words.
				TsmApduResponse mTsmApduResponse = connection.clientPauseOrResume(oprBusinessType, mApduChatRequestList, processExponent, "0");
				List<ApduResponse> mApduInfoList = mTsmApduResponse.getApduInfoList();
				mFinishFlag = mTsmApduResponse.getFinishFlag();
								   	
				if (mApduInfoList == null)
					continue;
									   	
				mApduChatRequestList = new ArrayList<ApduResponse>();
									   		
				for (int i = 0; i < mApduInfoList.size(); i++)
				{
					ApduResponse reqPt = new ApduResponse();
					// The server's index is set first; a failed select overwrites it with the
					// position i.
					reqPt.setIndex(mApduInfoList.get(i).getIndex());
										   		
					//当前处理的apdu是select命令
					if(mApduInfoList.get(i).getApdu().substring(0, 4).equalsIgnoreCase("00A4"))
					{
						String result;
						try {
							LogUtil.logVerbose("SeOprService-dispatherSeBusinessPauseOrNot()-APDU TRANSMIT Sellect element:"+mApduInfoList.get(i).getApdu());
							String Aid = mApduInfoList.get(i).getApdu();
							byte firstAid = CryptoUtils.firstByteOfHex(Aid.substring(8, 10));
							if(channel != null)
							{
								channel.close();
								channel = null;
							}
							channel = session.openLogicalChannel(CryptoUtils.hexToBytes(Aid.substring(10, firstAid*2+10)));
							result = CryptoUtils.bytesToHex(channel.getSelectResponse());
						} catch (Exception e) {
							e.printStackTrace();
							result = "";
						}
								   		        	
						// A select counts only when its reply ends in 9000. A failure sends empty
						// data with the reply's last four digits and stops the batch.
						if (channel == null || !result.endsWith("9000"))
						{
							reqPt.setApdu("");
							List<String> msytemList = new ArrayList<String>();
							msytemList.add(result.substring(result.length()-4, result.length()));
							reqPt.setSw(msytemList);
							reqPt.setIndex(i);
							mApduChatRequestList.add(reqPt);
							break;
						}
						// The select response goes back like any other command's.
						reqPt.setApdu(result.substring(0, result.length()-4));
						List<String> msytemList = new ArrayList<String>();
						msytemList.add(result.substring(result.length()-4, result.length()));
						reqPt.setSw(msytemList);
					} 
					else 
					{
						if (channel == null)
						{
							//打开逻辑通道失败
							return;
						}
						byte[] apduResByte;
						try {
							LogUtil.logVerbose("SeOprService-dispatherSeBusinessPauseOrNot()-APDU TRANSMIT CMD:"+ mApduInfoList.get(i).getApdu());
							apduResByte = channel.transmit(CryptoUtils.hexToBytes(mApduInfoList.get(i).getApdu()));
						} catch (Exception e) {
							e.printStackTrace();
							apduResByte = null;
						}
						String apduResult = CryptoUtils.bytesToHex(apduResByte);
						LogUtil.logVerbose("SeOprService-dispatherSeBusinessPauseOrNot()-APDU TRANSMIT RES:"+ apduResult);
						reqPt.setApdu(apduResult.substring(0, apduResult.length()-4));
						//状态字放到List<String>中
						List<String> msytemList = new ArrayList<String>();
						msytemList.add(apduResult.substring(apduResult.length()-4, apduResult.length()));
						reqPt.setSw(msytemList);
					}
					mApduChatRequestList.add(reqPt);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return;
			} 
		}
	}
	
	@Override
	protected void onHandleIntent(Intent workIntent) {
		// Each intent goes through one dispatch method chosen by Se_Opr_Type and then through the
		// cleanup below once that method returns. An absent or empty type becomes -1, and then
		// only the cleanup runs.
		resultReceiver = (ResultReceiver) workIntent.getParcelableExtra("chinatelecom.mwallet.resultreceive");
		String oprType = workIntent.getStringExtra("Se_Opr_Type");
		int operType = -1;
		if(oprType != null && oprType.length() > 0)
		{
			operType = Integer.valueOf(oprType).intValue();
		}
		// 121201 and 121204 run the applet path with the type fixed to 01 or 04 and the domain
		// decision taken from the intent; types 1111 to 4444 only echo a result.
		switch (operType) {
		case 0:
			dispatchGetSeSpaceInfo(workIntent);
			break;
		case 1:
		case 2:
		case 3:
		case 4:
			dispatchSeOpr(workIntent);
			break;
		case 5:
			dispatchSeUpdate(workIntent);
			break;
		case 6:
			LogUtil.logVerbose("SeOprService-onHandleIntent()-case GenericConstant.SE_OPR_CARD_INFOSYNC");
			dispatchSeInfoSync(workIntent);
			break;
		case 7:
		case 11:
			dispatchBusinessPauseOrNot(workIntent);
			break;
		case 8:
			dispatchGetSeId(workIntent);
			break;
		case 9:
			dispatchSetPpseAid(workIntent);
			break;
		case 10:
			dispatchGetPpseAid(workIntent);
			break;
		case 12:
			LogUtil.logVerbose("SeOprService-onHandleIntent()-case GenericConstant.SE_OPR_GET_CARD_GPAC");
			dispatchGetCardGpac(workIntent);
			break;
		case 1111:
		case 2222:
		case 3333:
		case 4444:
			//上报服务调用结果
			dispatchOprResult(workIntent);
			break;
		case 121201:
			dispatchSeOprWithType(workIntent, "01");
			break;
		case 121204:
			dispatchSeOprWithType(workIntent, "04");
			break;
		default:
			break;
		}
		
		// Cleanup runs from the channel down to the service. The channel is closed with its errors
		// swallowed, the session is closed, the reader reference is dropped, and the service is
		// shut down if still connected. The next intent therefore starts with all connection
		// fields null.
		if(channel != null)
		{
			if (!channel.isClosed())
			{
				try {
					channel.close();
				} catch (Exception e) {
				}
			}
			channel = null;
		}
		
		if(session != null)
		{
			if (!session.isClosed())
				session.close();
			session = null;
		}
		
		if(reader != null)
		{
			reader = null;
		}
		if(seService != null)
		{
			if(seService.isConnected())
				seService.shutdown();
			seService = null;
		}
		
		// The receiver is cleared here; the next intent supplies its own.
		if(resultReceiver != null)
		{
			resultReceiver = null;
		}	
	}

	// 按指定操作类型执行业务，是否需要安全域由调用方传入
	private void dispatchSeOprWithType(Intent workIntent, String string) {
		// Follows the flow of dispatchSeOpr, but the type comes from the case label and the domain
		// decision from the Se_Opr_domain extra, not from SeOprManager. Its domain path is
		// doOprUnionDomain.
		LogUtil.logVerbose("SeOprService-dispatherSeOpr()--union");
		String oprAID = workIntent.getStringExtra("Se_Opr_AID");
		String ssdAID = workIntent.getStringExtra("ssdAIDkey");
		String mOperoprAppletVersion = workIntent.getStringExtra("Se_Opr_Applet_Version");
		String operAuthCodes = workIntent.getStringExtra("operAuthCodeskey");
		boolean updateAc = workIntent.getBooleanExtra("OprUpDateACkey", false);
		LogUtil.logVerbose("SeOprService-dispatherSeOpr()-oprType="+string+",oprAID="+oprAID+",oprAppletVersion="+mOperoprAppletVersion+",operAuthCodes="+(operAuthCodes == null ? null : "***"));
		String isNeedDomain = workIntent.getStringExtra("Se_Opr_domain");
		LogUtil.logVerbose("SeOprService-dispatherSeOpr()-isNeedDomain="+isNeedDomain);
		if("1".equals(isNeedDomain) && !updateAc)
		{
			doOprUnionDomain(oprAID, ssdAID, string, operAuthCodes, "Union");
			return;
		}
		else if("1".equals(isNeedDomain) && updateAc)
		{
			// For the rule update, 04 is passed as 02, just as in dispatchSeOpr.
			doOprGpac(oprAID, "04".equals(string) ? "02" : string, operAuthCodes, updateAc);
			return;
		}
		LogUtil.logVerbose("SeOprService-dispatherSeOpr()-yinhang xian!");
		sendStatus(oprAID, string, 1, 0);
		sendStatus(oprAID, string, 2, 2);
		seService = connectSeService();
		if(seService == null)
		{
			sendStatus(oprAID, string, 3, 0);
			return;
		}
		//递进进度1%
		int mCurrentProgress = advanceProgress(2);
		sendStatus(oprAID, string, 2, mCurrentProgress);
		openSession();
		if(session == null)
		{
			sendStatus(oprAID, string, 3, 0);
			return;
		}
		// ECARD applet能被选中时直接视为操作成功
		if(oprAID.startsWith("D156000040100063590050210000"))
		{
			// The early exits for types 1 and 4 match those of dispatchSeOpr, with the type taken
			// from the case label.
			int oprTypeFlag = Integer.valueOf(string);
			if(1 == oprTypeFlag)
			{
				if(channel != null)
				{
					channel.close();
					channel = null;
				}
				try {
					channel = session.openLogicalChannel(CryptoUtils.hexToBytes("D1560000401000635900502100000000"));
					String ecardSelectRes = CryptoUtils.bytesToHex(channel.getSelectResponse());
					LogUtil.logVerbose("ecard res="+ecardSelectRes);
					if(ecardSelectRes.endsWith("9000") && ecardSelectRes.length() > 4)
					{
						sendStatus(oprAID, string, 0, 0);
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally
				{
					if(channel != null)
					{
						channel.close();
						channel = null;
					}
				}
			}
			else if(4 == oprTypeFlag && CTWalletApplication.downloadedApplets != null)
			{
				for(int i = 0; i < CTWalletApplication.downloadedApplets.size(); i++)
				{
					if(!CTWalletApplication.downloadedApplets.get(i).getAppletAID().equals(oprAID) 
							&& CTWalletApplication.downloadedApplets.get(i).getAppletAID().startsWith("D156000040100063590050210000")
							&& !CTWalletApplication.downloadedApplets.get(i).getAppletAID().equalsIgnoreCase("D1560000401000635900502100000000"))
					{
						sendStatus(oprAID, string, 0, 0);
						return;
					}
				}
			}
		}
		WebServiceConnection connection = WebServiceConnection.getInstance(this);
		List<ApduResponse> mApduChatRequestList = null;
		String mFinishFlag = "";
		ResponsePackageParser mResponsePackageParser = null;
		//交互指数
		short processExponent = 0;
		String nextRequestFlag = "0";
		while(!"00".equals(mFinishFlag))
		{
			try {
				processExponent++;
				mResponsePackageParser = connection.doAppletApduChat(oprAID, mOperoprAppletVersion, string, mApduChatRequestList, processExponent, nextRequestFlag);
				if (mResponsePackageParser == null)
				{
					sendStatus(oprAID, string, 3, 0);
					return;
				}
				List<ApduResponse> mApduInfoList = mResponsePackageParser.getResApduInfoList();
				mFinishFlag = mResponsePackageParser.getFinishFlag();
				if (mApduInfoList == null || mApduInfoList.size() == 0)
				{
					continue;
				}
				mApduChatRequestList = new ArrayList<ApduResponse>(mApduInfoList.size());
				for (int i = 0; i < mApduInfoList.size(); i++)
				{
					ApduResponse reqPt = new ApduResponse();
					if (mApduInfoList.get(i).getApdu() != null && mApduInfoList.get(i).getApdu().length() != 0)
					{
						if(!mApduInfoList.get(i).getApdu().substring(0, 4).equalsIgnoreCase("00A4"))
						{
							//当前处理的apdu不是select命令
							if (channel == null) {
								//打开逻辑通道失败
								return;
							}
							byte[] apduResByte;
							try {
								LogUtil.logVerbose("SeOprService-dispatherSeOpr()-APDU TRANSMIT CMD:"+ mApduInfoList.get(i).getApdu());
								apduResByte = channel.transmit(CryptoUtils.hexToBytes(mApduInfoList.get(i).getApdu()));
							} catch (Exception ex) {
								ex.printStackTrace();
								apduResByte = null;
							}
							String apduResult = CryptoUtils.bytesToHex(apduResByte);
							LogUtil.logVerbose("SeOprService-dispatherSeOpr()-APDU TRANSMIT RES:"+ apduResult);
							reqPt.setIndex(mApduInfoList.get(i).getIndex());
							reqPt.setApdu(apduResult.substring(0, apduResult.length()-4));
							//状态字放到List<String>中
							List<String> msytemList = reqPt.getSw();
							if (msytemList != null) {
								msytemList.clear();
							} else {
								msytemList = new ArrayList<String>();
							}
							msytemList.add(apduResult.substring(apduResult.length()-4, apduResult.length()));
							reqPt.setSw(msytemList);
							//判读有没有异常
							boolean isFinished = false;
							for (int j = 0; j < mApduInfoList.get(i).getSw().size(); j++)
							{
								if (apduResult.endsWith(mApduInfoList.get(i).getSw().get(j)))
								{
									isFinished = true;
									break;
								}
							}
							//如果检测到该命令被终止，则停止apdu交互，并向后台反馈；
							if (!isFinished)
							{
								if("".equals(apduResult.substring(0, apduResult.length()-4)))
								{
									reqPt.setApdu(mApduInfoList.get(i).getApdu());
								}
								mApduChatRequestList.add(reqPt);
								nextRequestFlag = "1";
								break;
							}
							//递进进度1%
							mCurrentProgress = advanceProgress(mCurrentProgress);
							// The extra 4 per accepted command applies only when the case label
							// gave 04.
							if("04".equals(string))
							{
								mCurrentProgress = mCurrentProgress + 4;
								sendStatus(oprAID, string, 2, mCurrentProgress);
							}
							else
							{
								sendStatus(oprAID, string, 2, mCurrentProgress);
							}
						}
						else
						{
							//select命令处理
							String resultStatus;
							try {
								LogUtil.logVerbose("SeOprService-dispatherSeOpr()-APDU TRANSMIT Sellect element:"+mApduInfoList.get(i).getApdu());
								String Aid = mApduInfoList.get(i).getApdu();
								if(channel != null)
								{
									channel.close();
									channel = null;
								}
								byte firstAid = CryptoUtils.firstByteOfHex(Aid.substring(8, 10));
								channel = session.openLogicalChannel(CryptoUtils.hexToBytes(Aid.substring(10, firstAid*2+10)));
								if (channel == null)
								{
									LogUtil.logVerbose("SeOprService-dispatherSeOpr() openmobile error: channel = null");
									resultStatus = "";
								}
								else
								{
									resultStatus = CryptoUtils.bytesToHex(channel.getSelectResponse());
									LogUtil.logVerbose("SeOprService-dispatherSeOpr() getSelectResponse:"+resultStatus);
								}
							} catch (Exception e) {
								// A failed select here also closes the channel but leaves the
								// field set, so the rejection test below sees a non-null channel
								// and still rejects because resultStatus is empty.
								e.printStackTrace();
								if (channel != null) {
									channel.close();
								}
								resultStatus = "";
							}
							boolean isFinished = false;
							if (!resultStatus.equals(""))
							{
								for (int j = 0; j < mApduInfoList.get(i).getSw().size(); j++)
								{
									if (resultStatus.endsWith(mApduInfoList.get(i).getSw().get(j)))
									{
										isFinished = true;
										break;
									}
								}
							}
							//如果检测到该命令被终止，则停止apdu交互，并向后台反馈；
							if(channel == null || !isFinished)
							{
								reqPt.setApdu("");
								List<String> msytemList = reqPt.getSw();
								if(msytemList != null)
									msytemList.clear();
								else
									msytemList = new ArrayList<String>();
								if(resultStatus.length() < 4)
								{
									msytemList.add("");
								} else
								{
									msytemList.add(resultStatus.substring(resultStatus.length()-4, resultStatus.length()));
								}
								if(resultStatus.length() <= 4)
								{
									reqPt.setApdu(mApduInfoList.get(i).getApdu());
								}
								reqPt.setSw(msytemList);
								reqPt.setIndex(mApduInfoList.get(i).getIndex());
								mApduChatRequestList.add(reqPt);
								nextRequestFlag = "1";
								break;
							}
							List<String> msytemList = reqPt.getSw();
							if(msytemList != null)
								msytemList.clear();
							else
								msytemList = new ArrayList<String>();
							if(resultStatus.length() < 4)
							{
								msytemList.add("");
							} else
							{
								msytemList.add(resultStatus.substring(resultStatus.length()-4, resultStatus.length()));
							}
							reqPt.setSw(msytemList);
							reqPt.setApdu(resultStatus.substring(0, resultStatus.length()-4));
							reqPt.setIndex(mApduInfoList.get(i).getIndex());
							//递进进度1%
							mCurrentProgress = advanceProgress(mCurrentProgress);
							if("04".equals(string))
							{
								mCurrentProgress = mCurrentProgress + 4;
								sendStatus(oprAID, string, 2, mCurrentProgress);
							}
							else
							{
								sendStatus(oprAID, string, 2, mCurrentProgress);
							}
						}
						//判断一下是否是最后一条记录
						if(i == mApduInfoList.size() - 1)
						{
							nextRequestFlag = "0";
							mApduChatRequestList.add(reqPt);
						}
					}
					else
					{
						List<String> msytemList = reqPt.getSw();
						if(msytemList != null)
							msytemList.clear();
						else
							msytemList = new ArrayList<String>();
						msytemList.add("");
						reqPt.setSw(msytemList);
						reqPt.setApdu("");
						reqPt.setIndex(i);
						mApduChatRequestList.add(reqPt);
						nextRequestFlag = "1";
					}
				}
			} catch (Exception ex) {
				sendStatus(oprAID, string, 3, 0);
				ex.printStackTrace();
				return;
			}
		}
		sendStatus(oprAID, string, 2, (100 - mCurrentProgress)/2+mCurrentProgress);
		sendStatus(oprAID, string, 2, 100);
		// As in dispatchSeOpr, only the last round's operation result chooses between status 0 and
		// status 3.
		if(mResponsePackageParser != null)
		{
			if (Integer.valueOf(mResponsePackageParser.getOperationResult()).intValue() == 0)
			{
				sendStatus(oprAID, string, 0, 0);
				return;
			}
			sendStatus(oprAID, string, 3, 0);
			return;
		}
		sendStatus(oprAID, string, 0, 0);
	}
}
