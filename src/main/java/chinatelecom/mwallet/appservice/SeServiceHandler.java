/*
 * Manages a single connection to the SIM secure element through the Open Mobile API and relays
 * card commands between a remote server and the SIM. getInstance tears down any earlier
 * connection, binds SEService, picks the first reader named SIM and opens a session, which later
 * calls use to open logical channels. processOperation and processScript run rounds with the
 * server: each round posts the previous round's card results, receives a batch of hex commands,
 * runs them on the channel and builds the next results, until the server's finish flag reads "00".
 * All connection state lives in static fields shared by every caller, and release closes it.
 */
package chinatelecom.mwallet.appservice;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.apdu.ApduResponse;
import chinatelecom.mwallet.connection.WebServiceConnection;
import chinatelecom.mwallet.tsm.ResponsePackageParser;
import chinatelecom.mwallet.util.CryptoUtils;
import chinatelecom.mwallet.util.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.simalliance.openmobileapi.Channel;
import org.simalliance.openmobileapi.Reader;
import org.simalliance.openmobileapi.SEService;
import org.simalliance.openmobileapi.Session;

/**
 * Every connection field is static, so the single instance only carries the methods, and a new
 * getInstance call replaces the resources seen through any reference handed out earlier.
 */
public class SeServiceHandler implements Parcelable {

    /**
     * Created eagerly and returned by every successful getInstance call; the private constructor
     * keeps it the only instance.
     */
    private static SeServiceHandler instance = new SeServiceHandler();
    /**
     * Set by findSimReader and cleared by release; only the session opened from it is used
     * afterwards.
     */
    private static Reader simReader;
    /**
     * Kept so processOperation and processScript can fetch the WebServiceConnection without taking
     * a Context argument.
     */
    static Context context;
    private static SEService seService;
    private static Session session;
    /**
     * The one channel all methods transmit on; it is replaced each time a select command or
     * getPpseAid opens a new logical channel, and release closes it.
     */
    public static Channel channel;
    /**
     * Created lazily by connectSEService and used only as the monitor for its timed waits.
     */
    static Object lock;
    /**
     * Set only when getInstance succeeds, and notified by openLogicalChannel each time a channel
     * opens.
     */
    static ChannelCallback listener;

    private SeServiceHandler(){
        
    }
    
    /**
     * Returns the shared instance only when the service connected and a SIM session opened;
     * otherwise it returns null and leaves the listener as it was.
     */
    public static SeServiceHandler getInstance(Context context,ChannelCallback listener1){
        // Closing first means a second getInstance never leaks the channel, session or service of
        // the first, since they share the same static fields.
        SeServiceHandler.release();
        SeServiceHandler.context = context;
        // The && short-circuits, so a session is attempted only after the service connected; if
        // the session fails, the service stays bound until the next release.
        if (SeServiceHandler.connectSEService(context) && SeServiceHandler.openSession(seService)) {
            listener = listener1;
            return instance;
        } else {
            return null;
        }
    }
    
    /**
     * Closes from the innermost resource outward (channel, session, then service) and nulls each
     * field, so a second call finds nothing left and does nothing.
     */
    public static void release(){
        if (channel != null) {
            if (!channel.isClosed()) {
                channel.close();
            }
            channel = null;
        }
        if (session != null) {
            if (!session.isClosed()) {
                session.close();
            }
            session = null;
        }
        if (simReader != null) {
            simReader = null;
        }
        if (seService != null) {
            if (seService.isConnected()) {
                seService.shutdown();
            }
            seService = null;
        }
    }

    
    /**
     * Connect SEService object and wait for connected.
     */
    public static boolean connectSEService(Context deviceConext) {
        try {
            int retryCount;
            // The monitor is made once and reused, so every later connect waits on the same
            // object.
            if (lock == null) {
                lock = new Object();
            }
            // start connect and then waiting for connected
            seService = new SEService(deviceConext, new InfoConnectCallback());

            // retry 3 times if not connected
            retryCount = 0;
            // Waits on the lock in slices of 4 seconds, at most three times, checking isConnected
            // after each; a notify on the lock from elsewhere ends a wait early, so the worst case
            // is about 12 seconds.
            while (retryCount < 3) {
                synchronized (lock) {
                    try {
                        // wait releases the monitor while sleeping; it must run inside the
                        // synchronized block, or it throws IllegalMonitorStateException.
                        lock.wait(4000);
                        if (seService.isConnected()) {
                            break;
                        }
                    } catch (InterruptedException e) {
                        // An interrupt still counts as one of the three attempts, so the loop
                        // keeps its bound even when interrupted repeatedly.
                        CTWalletApplication.seError = true;
                        LogUtil.logVerbose("SeServiceHandlergetConnectedSEService()-waitSEServiceConnected interruptted! But relax, it's Ok.");
                    }
                    retryCount++;
                }
            }

            // Connection is checked once more after the loop, because the last wait may have ended
            // on its timeout just as the service came up.
            if (seService.isConnected()) {
                return true;
            } else {
                // A service that never connected is shut down here, but the field still refers to
                // it until release nulls it.
                seService.shutdown();
                return false;
            }
        } catch (NoClassDefFoundError e) {
            CTWalletApplication.seError = true;
            return false;
        }
    }

    /**
     * Open session on SEService
     *
     * @return true if session is opened successfully; false if failed.
     */
    private static boolean openSession(SEService seService) {
        // init sim reader
        Reader reader = SeServiceHandler.findSimReader(seService);

        // open session
        if (reader != null) {
            // Any exception from openSession is caught and turned into false, with the error flag
            // set, so getInstance just returns null.
            try {
                // open session
                session = reader.openSession();
                // A null session counts as failure just like an exception, and both paths fall
                // through to return false.
                if (session == null) {
                    CTWalletApplication.seError = true;
                } else {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                CTWalletApplication.seError = true;
            }
        }
        return false;
    }

    /**
     * Find the SIM reader among the readers of the SEService.
     *
     * @return SIM reader
     */
    private static Reader findSimReader(SEService seService) {
        // get readers from SEService
        Reader[] readers = seService.getReaders();
        // find sim reader
        for (Reader reader : readers) {
            // The first reader whose name starts with "SIM" wins; the others, whatever their
            // names, are ignored.
            if (reader.getName().startsWith("SIM")) {
                simReader = reader;
                return simReader;
            }
        }
        // With no match this returns the static simReader, which release cleared, so on the
        // getInstance path it is null and openSession fails.
        return simReader;
    }

    /**
     * Open logical channel with AID. ChannelCallback is notified when the
     * channel has been opened.
     *
     * @return the opened channel, or null if it could not be opened
     */
    public Channel openLogicalChannel(final String aid) {
        // The AID hex is converted to bytes for the select; the opened channel is stored in the
        // shared static field as well as returned.
        try {
            // open logical channel
            channel = session.openLogicalChannel(CryptoUtils.hexToBytes(aid));
            // A null channel sets the SE error flag and returns null without calling the listener.
            if (channel == null) {
                CTWalletApplication.seError = true;
                return channel;
            } else {
                if (channel != null) {
                    System.out.println("openLogicalChannel - not null");
                }
                // The listener is told before the caller gets the channel, so it sees each
                // successful open, including those done during server rounds.
                listener.onChannelOpened(channel);
                return channel;
            }
        } catch (IOException e) {
            CTWalletApplication.seError = true;
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Process operation, send or receive data with server.
     *
     * @param aId
     * @param cuId
     * @param prm
     * @param chatDType
     * @param commitFlag
     * @return true if the final operation result is 0
     */
    public boolean processOperation(String aId, String cuId, String prm, String chatDType,
       boolean commitFlag) {
        LogUtil.logVerbose("opr uid="+chatDType);
        boolean flag;
        LogUtil.logVerbose("SeServiceHandlerdoOprGPAC()");

        // start do RAM OTA operation with operation type
        String prmPacket = "";
        List<ApduResponse> reqApduInfoList = null;
        ResponsePackageParser resp =null;
        WebServiceConnection connection = WebServiceConnection.getInstance(context);
        // Batch numbers start at 1, because the counter is incremented before the first request.
        short batchIndex = 0;
        // nextFlag goes out with each request: "0" after a batch whose last command was processed
        // to its end, "1" when the results stop early or contain an empty or failed entry.
        String nextFlag = "0";
        try {
            // The label lets a failing command abandon the rest of its batch and go straight back
            // to the server with the results so far.
            finished: 
            while(!"00".equals(prmPacket)){
                batchIndex ++;
                // The first round sends a null result list; later rounds send the results gathered
                // from the previous batch.
                resp = connection.modifyUIDAndSAK(aId, cuId, prm, reqApduInfoList, batchIndex, nextFlag, chatDType);
                if (resp == null) {
                    return false;
                }
                List<ApduResponse> initList = resp.getResApduInfoList();
                // The finish flag is read before the command list is checked, so a response with
                // no commands but flag "00" still ends the loop.
                prmPacket = resp.getFinishFlag();
                // An empty or missing batch sends the previous results again with an incremented
                // batch number, because reqApduInfoList is left unchanged.
                if (initList == null) {
                    continue;
               } else if (initList.size() == 0) {
                    continue;
               }
                // Results are rebuilt for each batch, so the server only sees what the latest
                // batch produced.
                reqApduInfoList = new ArrayList<ApduResponse>(initList.size());

                for (int i = 0; i < initList.size(); i++) {
                    ApduResponse apduInfo = new ApduResponse();
                    // Null or empty commands skip to the else branch below, which records a result
                    // with an empty status and apdu.
                    if (initList.get(i).getApdu() != null && initList.get(i).getApdu().length() != 0) {
                        // Commands whose first four hex digits are 00A4 are handled as selects by
                        // opening a new logical channel; all others are transmitted on the current
                        // channel. A command shorter than four digits throws here, which ends the
                        // operation.
                        if (!initList.get(i).getApdu().substring(0, 4).equalsIgnoreCase("00A4")) {
                            if (channel != null) {
                                String res = null;
                                try {
                                    LogUtil.logVerbose("SeServiceHandlerdoOprAC()-APDU TRANSMIT CMD:" + initList.get(i).getApdu());

                                    res = transmitApdu(initList.get(i).getApdu());

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                LogUtil.logVerbose("SeServiceHandlerdoOprAC()-APDU TRANSMIT RES:" + res);
                                // analyse Transmit response apdu
                                apduInfo.setIndex(initList.get(i).getIndex());
                                // transmitApdu returns "" on failure, so the length check catches
                                // both null and "" and reports the original command with an empty
                                // status.
                                if (res == null || res.length() < 4) {
                                    List<String> swList = new ArrayList<String>();
                                    swList.add("");
                                    apduInfo.setSw(swList);
                                    apduInfo.setApdu(initList.get(i).getApdu());
                                    reqApduInfoList.add(apduInfo);
                                    nextFlag = "1";
                                    continue finished;
                                }

                                // The last four hex digits are the status word and the rest is
                                // data; for example "ABCD9000" gives data "ABCD" and status
                                // "9000".
                                apduInfo.setApdu(res.substring(0, res.length() - 4));
                                List<String> swList = apduInfo.getSw();
                                if (swList != null) {
                                    swList.clear();
                                } else {
                                    swList = new ArrayList<String>();
                                }

                                swList.add(res.substring(res.length() - 4, res.length()));
                                apduInfo.setSw(swList);

                                // The status matches if the response ends with any of the statuses
                                // the server listed for this command; an empty expected list never
                                // matches.
                                flag = false;
                                for (int n = 0; n < initList.get(i).getSw().size(); n++) {
                                    if (res.endsWith(initList.get(i).getSw().get(n))) {

                                        flag = true;
                                        break;
                                    }
                                }

                                // On a mismatch the failing result is sent back at once and the
                                // remaining commands in the batch are skipped.
                                if (!flag) {
                                    reqApduInfoList.add(apduInfo);
                                    nextFlag = "1";
                                    // When the card returned only a status, the command itself is
                                    // echoed back in the apdu field so the server can tell which
                                    // one failed.
                                    if ("".equals(res.substring(0, res.length() - 4))) {
                                        apduInfo.setApdu(initList.get(i).getApdu());
                                    }
                                    continue finished;
                                }
                            }
                            else {
                                return false;
                            }
                        } else {
                            // The select path closes the current channel before opening one for
                            // the new AID.
                            String selectRes = null;
                            try {
                                LogUtil.logVerbose("SeServiceHandlerdoOprAC()-APDU TRANSMIT Sellect element:" + initList.get(i).getApdu());
                                String cmd = initList.get(i).getApdu();
                                if(channel != null){
                                    channel.close();
                                    channel = null;
                                }
                                // The AID length in bytes comes from the two hex digits at offsets
                                // 8 to 10, read through CryptoUtils.firstByteOfHex, and is doubled
                                // to count hex digits; if that yields 8, the AID is the 16 hex
                                // digits starting at offset 10.
                                channel = openLogicalChannel(cmd.substring(10, 
                                        10 + 2 * CryptoUtils.firstByteOfHex((cmd.substring(8, 10)))));
                                    if (channel == null) {
                                        selectRes = "";
                                        LogUtil.logVerbose("SeServiceHandlerdoOprAC() openmobile error: channel = null");
                                    } else {
                                        selectRes = CryptoUtils.bytesToHex(channel.getSelectResponse());
                                        LogUtil.logVerbose("SeServiceHandlerdoOprAC() getSelectResponse:" + selectRes);
                                    }
                            } catch (Exception e) {
                                selectRes = "";
                                e.printStackTrace();
                            }
                            // The select counts as right only if a non-empty select response ends
                            // with one of the expected statuses.
                            boolean rightRK = false;
                        
                            if (!selectRes.equals("")) {
                                for(int n = 0;n<initList.get(i).getSw().size();n++){
                                    if(selectRes.endsWith(initList.get(i).getSw().get(n))){
                                        rightRK = true;
                                        break;
                                    }
                                }
                            }
                            //select RK Error!
                            if (channel == null || !rightRK) {
                                // On a failed select the apdu is blanked, the status is the last
                                // four digits when there are at least four, and the command is
                                // echoed back when the response holds no data.
                                apduInfo.setApdu("");
                                List<String> swList = apduInfo.getSw();
                                if (swList != null) {
                                    swList.clear();
                                } else {
                                    swList = new ArrayList<String>();
                                }
                                if (selectRes.length() < 4) {
                                    swList.add("");
                                } else {
                                    swList.add(selectRes.substring(selectRes.length() - 4, selectRes.length()));
                                }
                                
                                if (selectRes.length() <= 4) {
                                    apduInfo.setApdu(initList.get(i).getApdu());
                                }
                                apduInfo.setSw(swList);

                                apduInfo.setIndex(initList.get(i).getIndex());
                                reqApduInfoList.add(apduInfo);
                                nextFlag = "1";
                                // This break leaves the for loop, and the while loop then sends
                                // the results to the server, which has the same effect as continue
                                // finished.
                                break;
                            } else {//select RK right

                                // A successful select is not recorded unless it is the batch's
                                // last command; only the last success or the first failure is
                                // sent.
                                List<String> swList = apduInfo.getSw();
                                if (swList != null) {
                                    swList.clear();
                                } else {
                                    swList = new ArrayList<String>();
                                }
                                if (selectRes.length() < 4) {
                                    swList.add("");
                                } else {
                                    swList.add(selectRes.substring(selectRes.length() - 4, selectRes.length()));
                                }
                                apduInfo.setSw(swList);

                                // The select response here is at least four digits long, because
                                // it matched a non-empty expected status, so the data part is
                                // everything before the status.
                                apduInfo.setApdu(selectRes.substring(0, selectRes.length() - 4));
                                apduInfo.setIndex(initList.get(i).getIndex());

                            }
                        }
                        // Reaching the last command without a failure records its result and
                        // clears nextFlag to "0".
                        if (i == initList.size() - 1) {
                            nextFlag = "0";
                            reqApduInfoList.add(apduInfo);
                        }
                    } else {
                        // An empty command gets an empty result indexed by its position in the
                        // batch rather than by the server's index, and processing continues with
                        // the next command.
                        List<String> swList = apduInfo.getSw();
                        if (swList != null) {
                            swList.clear();
                        } else {
                            swList = new ArrayList<String>();
                        }
                        swList.add("");
                        apduInfo.setSw(swList);
                        apduInfo.setApdu("");
                        apduInfo.setIndex(i);
                        reqApduInfoList.add(apduInfo);
                        nextFlag = "1";

                    }

                }
            }
        } catch (Exception e) {
            // Any exception aborts the whole operation with false.
            e.printStackTrace();
            return false;
        } finally {
            release();
        }

        // The finally above has released the resources on every path. The result comes from the last
        // server response, where 0 means success.
        if (resp != null) {
            // Integer.valueOf parses the result text, so "0" and "00" both count as success; a
            // non-numeric result throws NumberFormatException here, outside the try.
            return Integer.valueOf(resp.getOperationResult()) == 0;
        } else {
            return false;
        }

    }

    /**
     * Process script operation, send or receive data with server. Errors
     * within a batch are logged and the exchange continues with the next
     * request.
     *
     * @param aId
     * @param cuId
     * @param prm
     * @param commitFlag
     * @return true if the final operation result is 0
     */
    public boolean processScript(String aId, String cuId, String prm, boolean commitFlag) {
        // The incoming prm is forwarded to the server as the script on every round.
        String e58script = prm;
        boolean flag;
        LogUtil.logVerbose("SeServiceHandlerdoOprGPAC()");

        // start do RAM OTA operation with operation type
        String prmPacket = "";
        List<ApduResponse> reqApduInfoList = null;
        WebServiceConnection connection = WebServiceConnection.getInstance(context);
        short batchIndex = 0;
        String nextFlag = "0";
        ResponsePackageParser resp = null;
        // Unlike processOperation, the try sits inside the loop, so an exception only ends the
        // current round. A round that fails before the finish flag is read repeats with the same
        // results and a higher batch number.
        finished: while(!"00".equals(prmPacket)){
            batchIndex ++;
            try {
                
                resp = connection.doUpdateGPACChat58(aId, e58script, cuId, reqApduInfoList, batchIndex, nextFlag);
                // Early returns here call release themselves, since this method has no finally
                // block.
                if (resp == null) {
                    release();
                    return false;
                }
                List<ApduResponse> initList = resp.getResApduInfoList();
                prmPacket = resp.getFinishFlag();
                if (initList == null) {
                    continue;
                } else if (initList.size() == 0) {
                    continue;
                }

                reqApduInfoList = new ArrayList<ApduResponse>(initList.size());
                // do and send ins one by one.
                for (int i = 0; i < initList.size(); i++) {
                    ApduResponse apduInfo = new ApduResponse();
                    if (initList.get(i).getApdu() != null && initList.get(i).getApdu().length() != 0) {
                        if (!initList.get(i).getApdu().substring(0, 4).equalsIgnoreCase("00A4")) {
                            if (channel != null) {
                                String res = null;
                                try {
                                    LogUtil.logVerbose("SeServiceHandlerdoOprAC()-APDU TRANSMIT CMD:" + initList.get(i).getApdu());

                                    res = transmitApdu(initList.get(i).getApdu());

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                LogUtil.logVerbose("SeServiceHandlerdoOprAC()-APDU TRANSMIT RES:" + res);
                                // analyse Transmit response apdu
                                apduInfo.setIndex(initList.get(i).getIndex());
                                if (res == null || res.length() < 4) {
                                    List<String> swList = new ArrayList<String>();
                                    swList.add("");
                                    apduInfo.setSw(swList);
                                    apduInfo.setApdu(initList.get(i).getApdu());
                                    reqApduInfoList.add(apduInfo);
                                    nextFlag = "1";
                                    continue finished;
                                }

                                apduInfo.setApdu(res.substring(0, res.length() - 4));
                                List<String> swList = apduInfo.getSw();
                                if (swList != null) {
                                    swList.clear();
                                } else {
                                    swList = new ArrayList<String>();
                                }

                                swList.add(res.substring(res.length() - 4, res.length()));
                                apduInfo.setSw(swList);

                                flag = false;
                                for (int n = 0; n < initList.get(i).getSw().size(); n++) {
                                    if (res.endsWith(initList.get(i).getSw().get(n))) {

                                        flag = true;
                                        break;
                                    }
                                }

                                if (!flag) {
                                    {
                                        reqApduInfoList.add(apduInfo);
                                        nextFlag = "1";
                                        if ("".equals(res.substring(0, res.length() - 4))) {
                                            apduInfo.setApdu(initList.get(i).getApdu());
                                        }
                                        continue finished;
                                    }
                                }
                            }
                            else {
                                // Running a non-select command with no open channel ends the
                                // exchange and releases the connection.
                                release();
                                return false;
                            }
                        } else {
                            String selectRes = null;
                            try {
                                LogUtil.logVerbose("SeServiceHandlerdoOprAC()-APDU TRANSMIT Sellect element:" + initList.get(i).getApdu());
                                String cmd = initList.get(i).getApdu();
                                if(channel != null){
                                    channel.close();
                                    channel = null;
                                }
                                channel = openLogicalChannel(cmd.substring(10, 
                                        10 + 2 * CryptoUtils.firstByteOfHex((cmd.substring(8, 10)))));
                                    if (channel == null) {
                                        selectRes = "";
                                        LogUtil.logVerbose("SeServiceHandlerdoOprAC() openmobile error: channel = null");
                                    } else {
                                        selectRes = CryptoUtils.bytesToHex(channel.getSelectResponse());
                                        LogUtil.logVerbose("SeServiceHandlerdoOprAC() getSelectResponse:" + selectRes);
                                    }
                            } catch (Exception e) {
                                selectRes = "";
                                e.printStackTrace();
                            }
                            boolean rightRK = false;
                        
                            if (!selectRes.equals("")) {
                                for(int n = 0;n<initList.get(i).getSw().size();n++){
                                    if(selectRes.endsWith(initList.get(i).getSw().get(n))){
                                        rightRK = true;
                                        break;
                                    }
                                }
                            }
                            //select RK Error!
                            if (channel == null || !rightRK) {
                                apduInfo.setApdu("");
                                List<String> swList = apduInfo.getSw();
                                if (swList != null) {
                                    swList.clear();
                                } else {
                                    swList = new ArrayList<String>();
                                }
                                if (selectRes.length() < 4) {
                                    swList.add("");
                                } else {
                                    swList.add(selectRes.substring(selectRes.length() - 4, selectRes.length()));
                                }
                                
                                if (selectRes.length() <= 4) {
                                    apduInfo.setApdu(initList.get(i).getApdu());
                                }
                                apduInfo.setSw(swList);

                                apduInfo.setIndex(initList.get(i).getIndex());
                                reqApduInfoList.add(apduInfo);
                                nextFlag = "1";
                                // Leaves the for loop only; the caught-exception and success paths
                                // then continue the same while loop with the next request.
                                break;
                            } else {//select RK right

                                List<String> swList = apduInfo.getSw();
                                if (swList != null) {
                                    swList.clear();
                                } else {
                                    swList = new ArrayList<String>();
                                }
                                if (selectRes.length() < 4) {
                                    swList.add("");
                                } else {
                                    swList.add(selectRes.substring(selectRes.length() - 4, selectRes.length()));
                                }
                                apduInfo.setSw(swList);

                                apduInfo.setApdu(selectRes.substring(0, selectRes.length() - 4));
                                apduInfo.setIndex(initList.get(i).getIndex());

                            }
                        }
                        
                        // As in processOperation, reaching the last command records its result and
                        // sets nextFlag to "0".
                        if (i == initList.size() - 1) {
                            nextFlag = "0";
                            reqApduInfoList.add(apduInfo);
                        }
                    } else {
                        List<String> swList = apduInfo.getSw();
                        if (swList != null) {
                            swList.clear();
                        } else {
                            swList = new ArrayList<String>();
                        }
                        swList.add("");
                        apduInfo.setSw(swList);
                        apduInfo.setApdu("");
                        apduInfo.setIndex(i);
                        reqApduInfoList.add(apduInfo);
                        nextFlag = "1";

                    }

                }
            } catch (Exception e) {
                // Swallowing the exception keeps the loop going; it ends only when a response
                // brings finish flag "00" or one of the early returns fires.
                e.printStackTrace();
            }
        }

        // Runs after the loop ends normally, so the connection is closed on the success path too.
        release();
        if (resp != null) {
            // Parsed the same way as in processOperation: any text whose integer value is zero
            // counts as success.
            return Integer.valueOf(resp.getOperationResult()) == 0;
        } else {
            return false;
        }
    }

    /**
     * Transmit apdu command.
     *
     * @param command
     * @return the response as hex, or an empty string on failure
     */
    public String transmitApdu(String command) {
        // Uses the shared channel, so the command goes to whichever applet was selected last.
        try {
            if (channel != null) {
                byte[] rspApdu = channel.transmit(CryptoUtils.hexToBytes(command));
                if (rspApdu != null) {
                    return CryptoUtils.bytesToHex(rspApdu);
                } else {
                    System.out.println("res null!!!!!!!!!!!");
                }
            } else {
                System.out.println("channel null===========");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached for a missing channel, a null response or an IOException; other runtime
        // exceptions propagate to the caller.
        return "";
    }

    /**
     * Get se error status
     */
    public boolean hasError() {
        // Reads the application-wide flag; this class only ever sets it to true.
        return CTWalletApplication.seError;
    }

    /**
     * Returns "" when the channel cannot be opened or its select status is not 9000, null when a
     * later command's status is not accepted, and otherwise the AID taken from the response
     * records, or "" when no record qualifies.
     */
    public String getPpseAid() {
        String aid = null;
        // Replaces the shared channel, so any channel opened earlier is no longer the one used by
        // transmitApdu.
        channel = this.openLogicalChannel("A00000015143525300");
        String resp = null;
        if (channel == null) {
            aid = "";
        } else {

            resp = CryptoUtils.bytesToHex(channel.getSelectResponse());

            LogUtil.logVerbose("SeServiceHandlerdispatchGetPPSEAID() select se aid A00000015143525300");
            LogUtil.logVerbose("SeServiceHandlerdispatchGetPPSEAID() select se res:" + resp);

            // A response of exactly four digits starting with "61" is followed by sending
            // "01C00000" plus its second byte; that reply replaces the response before the status
            // is checked.
            if (resp.startsWith("61") && resp.length() == 4) {
                LogUtil.logVerbose("SeServiceHandlerdispatchGetPPSEAID() APDU Cmd 01C00000" + resp.substring(2, 4));
                resp = transmitApdu("01C00000" + resp.substring(2, 4));
                LogUtil.logVerbose("SeServiceHandlerdispatchGetPPSEAID() APDU Res:" + resp);
            }

            // Only a select that ends in "9000" moves on to the query command.
            if (!resp.endsWith("9000")) {
                aid = "";
            } else {
                // Sent only after a successful select; its reply goes through the same "61"
                // follow-up as the select.
                resp = transmitApdu("81F24000094F07A0000003330101");

                LogUtil.logVerbose("SeServiceHandlerdispatchGetPPSEAID() APDU Cmd:" + "81F24000094F07A0000003330101");
                LogUtil.logVerbose("SeServiceHandlerdispatchGetPPSEAID() APDU Res:" + resp);
                if (resp.startsWith("61") && resp.length() == 4) {
                    LogUtil.logVerbose("SeServiceHandlerdispatchGetPPSEAID() APDU Cmd 01C00000" + resp.substring(2, 4));
                    resp = transmitApdu("01C00000" + resp.substring(2, 4));
                    LogUtil.logVerbose("SeServiceHandlerdispatchGetPPSEAID() APDU Res:" + resp);
                }

                // "9000" and "6310" are the only statuses accepted here; any other status returns
                // null.
                if (!(resp.endsWith("9000") || resp.endsWith("6310"))) {
                    aid = null;
                } else {
                    // For "6310" a second command is sent, and its reply must end in "9000" or the
                    // method returns null.
                    if (resp.endsWith("6310")) {
                        String tmpRes = transmitApdu("81F24001094F07A0000003330101");
                        LogUtil.logVerbose("SeServiceHandlerdispatchGetPPSEAID() APDU Cmd 6310 start:" + "81F24001094F07A0000003330101");
                        LogUtil.logVerbose("SeServiceHandlerdispatchGetPPSEAID() APDU Res:" + tmpRes);

                        if (tmpRes.startsWith("61") && tmpRes.length() == 4) {
                            LogUtil.logVerbose("SeServiceHandlerdispatchGetPPSEAID() APDU Cmd 01C00000" + tmpRes.substring(2, 4));
                            tmpRes = transmitApdu("01C00000" + tmpRes.substring(2, 4));
                            LogUtil.logVerbose("SeServiceHandlerdispatchGetPPSEAID() APDU Res 6310 end:" + tmpRes);
                        }

                        if (!tmpRes.endsWith("9000")) {
                            return null;
                        }

                        // The first reply's status is dropped and the second reply is appended, so
                        // both parts are parsed as one response.
                        resp = resp.substring(0, resp.length() - 4) + tmpRes;
                        LogUtil.logVerbose("SeServiceHandlerdispatchGetPPSEAID() APDU Res 6310 end all res:" + resp);

                    }
                    // The trailing four-digit status is removed before the response is split into
                    // records.
                    resp = resp.substring(0, resp.length() - 4);
                    // temp00BF0C3661124F07A0000003330101500E504155594D20504153532056313130870101
                    // 61164F07A00000033301015012504C55532041444420434152442031460111
                    String[] respString = CryptoUtils.splitRecords(resp, "61");
                    // Starting from "" means a response with no qualifying record yields an empty
                    // AID rather than null.
                    aid = "";
                    for (int n = 0; n < respString.length; n++) {
                        if (respString[n].length() != 0) {
                            int index9F7002 = respString[n].indexOf("9F7002");
                            // A record qualifies when it holds "9F7002" followed by at least four
                            // hex digits whose last two are "01"; the length check stops substring
                            // from running past the record.
                            if (index9F7002 >= 0 && respString[n].length() >= index9F7002 + 6 + 4
                                    && respString[n].substring(index9F7002 + 6, index9F7002 + 6 + 4).endsWith("01")) {// prior
                                // The AID length byte is read at offsets 4 to 6 of the record and
                                // the AID follows it; if that byte is "07", the AID is the 14 hex
                                // digits from offset 6. A later qualifying record overwrites an
                                // earlier one, so the last match wins.
                                int aidLen = Integer.parseInt(respString[n].substring(4, 6), 16);// aid len
                                aid = respString[n].substring(6, 6 + 2 * aidLen);
                            }
                        }
                    }
                    LogUtil.logVerbose("SeServiceHandlerdispatchGetPPSEAID() get ppse aid:" + aid);

                }
            }
        }

        return aid;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the contents flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Writes the three shared static connection objects with writeValue, in the order service,
        // session, channel.
        dest.writeValue(seService);
        dest.writeValue(session);
        dest.writeValue(channel);

    }

    // Parcelable creator
    public static final Parcelable.Creator<SeServiceHandler> CREATOR = new SeOprInfoCreator();

}
