package chinatelecom.mwallet.appservice;

import android.os.IInterface;
import android.os.RemoteException;

public interface WalletServiceInterface extends IInterface{
	
	public void registerResultNotify(WalletNotify notify) ;
	public boolean checkDevices() ;
	
	public boolean sendKeepAwake() ;
	public String getPPSEAid() ;
	public String transmitAPDU(int index, String command);
	public String sendAuthenticateRequest(String apiName,String aid,String reqData,int uid) throws RemoteException;
	public String transmitNetwork(String apiName,String aid,String indexKey,String reqData,int uid) throws RemoteException;
	
	/**
	 * 查询钱包的应用信息
	 * @param keyType 钱包的应用名,目前为“bestpay”时返回用户信息
	 */
	public String getWalletUserInfo(String keyType);
	
	/**
	 * 获取公用参数，type为01时返回SEID
	 * @param type
	 */
	public String getCommonData(String type);
	
	/**
	 * @param result
	 * @param apiName
	 * @param aid
	 */
	public boolean sendAuthenticateResult(boolean result,String apiName,String aid) ;
	
	/**
	 * @param result
	 * @param errorCode
	 * @param aid
	 */
	public boolean sendAppletOprResult(boolean result,String errorCode,String aid) ;
	
	
	/**
	 * @param keyType
	 * @param aid
	 * @param result
	 */
	public boolean upDateCommGPAC(String keyType,String aid,String result);
	
	
	/**
	 * @param keyType
	 * @param aid
	 * @param result
	 */
	public boolean upDateGPAC(String keyType,String aid,String result);		
	
	/**
	 * 修改UID
	 * @param sp
	 * @param spApi
	 * @param kekType
	 * @param uid
	 * @param sha1
	 */
	public boolean modifyUid(String sp, String spApi, String kekType,String uid,String sha1);
	
	 public boolean  startSsdOpr(String spName,String aid,String uid,String secDomain); 
	 
	 
	 // 银联接口
	 public String getUnionCommonData(String needCplc);
	 
	 public String startUnionSsdOpr(String sha1);
	 
	 public void closeUnionChannel(int mode);
	 
	 public String updateUnionApp(int mode, String packageName);
	 
	 public boolean openChannel(int mode, String packageName);
	
	 public String getUserTelNumberByIccid(String dear, String packageName);

	 public String sendCommand(String command, String target, String data);
	 
}
