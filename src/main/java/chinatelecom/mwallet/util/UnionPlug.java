/*
 * Runs applet operations on an external TSM service through one shared instance. doUnionOperation
 * stores an operation code and applet. It then runs them at once on a held service, or binds the
 * service so that ConnectionCallback runs them on connect. runOperation turns the code into a
 * service call; code 6 goes through openUnionPlug, which picks the call from the applet's
 * isDownload, authResult and isAllDownload fields. Results come back through PlugCallback to
 * listener. isApkExist must run before doUnionOperation, because it is the only place that sets
 * context, and closeUptsm clears context again.
 */
package chinatelecom.mwallet.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.RemoteException;

import chinatelecom.mwallet.CTWalletApplication;
import chinatelecom.mwallet.R;
import chinatelecom.mwallet.applet2.AppletSearchResInfo;
import chinatelecom.mwallet.connection.HttpApkDownloadThread;
import chinatelecom.mwallet.dialog.ProgressDialog;
import chinatelecom.mwallet.apdu.AppletInfo;

import java.util.List;

public class UnionPlug {
    
    private static UnionPlug instance = new UnionPlug();
    
    /**
     * PlugCallback reads this on each of its four results and drops the result when it is null.
     */
    public AppletListener listener;
    
    /**
     * Set only by isApkExist while still null, and cleared by closeUptsm; resolveServiceIntent,
     * bindService and runOperation's code 1 all use it.
     */
    private Context context;
    
    com.d.a.a.a.d uptsmService = null;
    
    private AppletInfo task;
    
    /**
     * The pending code: 1 to 6 select a call in runOperation, while -1 or any other value makes
     * runOperation do nothing. It stays set after running.
     */
    int operation = -1;
    
    private UnionPlug() {
        
    }
    
    public static UnionPlug getInstance() {
        
        return instance;
        
    }
    
    /**
     * Parses three string fields with Integer.valueOf, so a non-numeric value throws
     * NumberFormatException before any call. isDownload 1 calls a(aid, version). isDownload 0
     * calls d for authResult 0, 2, 4 and 8; for authResult 1 it calls d when isAllDownload is 1,
     * and b otherwise. isDownload 2 calls b for authResult 1 and d for 8. Any other combination
     * makes no call.
     */
    private void openUnionPlug(AppletInfo info) {
        
        LogUtil.logVerbose("UnionPlug-----openUinonPlug");
        
        // info must be an AppletSearchResInfo, or the cast throws; runOperation passes task here
        // for code 6.
        AppletSearchResInfo res = (AppletSearchResInfo) info;
        
        try {
            
            uptsmService.a(callback);
            
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        
        int isDownload = Integer.valueOf(res.getIsDownload());// 是否下载
        int authResult = Integer.valueOf(res.getAuthresult());// 权限情况
        int isAllDownload = Integer.valueOf(res.getIsAllDownload());
        
        if (isDownload == 1) {
            
            try {
                uptsmService.a(res.getAppletAID(), res.getAppletVersion());
                LogUtil.logVerbose("uptsmService appletVersion===>>>>>" + res.getAppletVersion());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            
        } else if (isDownload == 0) {
            
            if (authResult == 0) {
                LogUtil.logVerbose("====do applyApplet=====");
                // 申签
                try {
                    uptsmService.d(res.getAppletAID(), res.getAppletVersion());
                    LogUtil.logVerbose("uptsmService appletVersion===>>>>>" + res.getAppletVersion());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                
            } else if (authResult == 1) {
                // 申签+下载
                LogUtil.logVerbose("====do downloadApplet=====");
                
                if (isAllDownload == 1) {
                    
                    try {
                        uptsmService.d(res.getAppletAID(), res.getAppletVersion());
                        LogUtil.logVerbose("uptsmService appletVersion===>>>>>" + res.getAppletVersion());
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    
                } else {
                    // 下载
                    try {
                        // Example: isDownload "0", authResult "1", isAllDownload "0" arrives here,
                        // and the flag is raised before b runs, even if b then throws.
                        CTWalletApplication.isAppletDownloading = true;
                        uptsmService.b(res.getAppletAID(), res.getAppletVersion());
                        LogUtil.logVerbose("uptsmService appletVersion===>>>>>" + res.getAppletVersion());
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    
                }
                
            } else if (authResult == 2) {
                LogUtil.logVerbose("====do applyApplet=====");
                // 申签
                try {
                    uptsmService.d(res.getAppletAID(), res.getAppletVersion());
                    LogUtil.logVerbose("uptsmService appletVersion===>>>>>" + res.getAppletVersion());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                
            } else if (authResult == 4) {
                LogUtil.logVerbose("====do applyApplet=====");
                // 申签
                try {
                    uptsmService.d(res.getAppletAID(), res.getAppletVersion());
                    LogUtil.logVerbose("uptsmService appletVersion===>>>>>" + res.getAppletVersion());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                
            } else if (authResult == 8) {
                LogUtil.logVerbose("====do applyApplet=====");
                // 申签
                try {
                    uptsmService.d(res.getAppletAID(), res.getAppletVersion());
                    LogUtil.logVerbose("uptsmService appletVersion===>>>>>" + res.getAppletVersion());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            
        } else if (isDownload == 2) {
            
            if (authResult == 1) {
                // 下载
                LogUtil.logVerbose("====do downloadApplet=====");
                
                try {
                    uptsmService.b(res.getAppletAID(), res.getAppletVersion());
                    LogUtil.logVerbose("uptsmService appletVersion===>>>>>" + res.getAppletVersion());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else if (authResult == 8) {
                LogUtil.logVerbose("====do applyApplet=====");
                
                try {
                    uptsmService.d(res.getAppletAID(), res.getAppletVersion());
                    LogUtil.logVerbose("uptsmService appletVersion===>>>>>" + res.getAppletVersion());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
        
    }
    
    final void cleanup() {
        
    }
    
    /**
     * Maps the code to one call with the stored applet's AID and version: 1 d, 2 c, 3 b, 4 a(aid,
     * version), 5 a() without arguments, 6 openUnionPlug. When task is null, codes 1 to 4 pass a
     * null AID and version. RemoteException goes to the caller.
     */
    final void runOperation() throws RemoteException {
        String aid = null;
        String version = null;
        if (task != null) {
            aid = task.getAppletAID();
            version = task.getAppletVersion();
        }
        switch (operation) {
            case 1:
                LogUtil.logInfo("AID:" + aid + "---VERSION:" + version);
                LogUtil.logInfo("SHA1:" + AppUtils.getTopActivitySha1(context));
                uptsmService.d(aid, version);
                break;
            case 2:
                uptsmService.c(aid, version);
                break;
            case 3:
                uptsmService.b(aid, version);
                break;
            case 4:
                uptsmService.a(aid, version);
                break;
            case 5:
                uptsmService.a();
                break;
            case 6:
                openUnionPlug(task);
                break;
        }
    };
    
    /**
     * Turns the implicit intent into an explicit one, because newer Android rejects implicit
     * intents in bindService. Returns null unless exactly one service matches, and callers then
     * skip bindService.
     */
    public Intent resolveServiceIntent(Intent service) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> listResInfo = packageManager.queryIntentServices(service, 0);
        Intent intWrapper = null;
        if (listResInfo != null && listResInfo.size() == 1) {
            ResolveInfo resInfo = listResInfo.get(0);
            String packageName = resInfo.serviceInfo.packageName;
            String className = resInfo.serviceInfo.name;
            ComponentName component = new ComponentName(packageName, className);
            intWrapper = new Intent(service);
            intWrapper.setComponent(component);
        }
        return intWrapper;
    }
    
    /**
     * Stores type and info first, because the bind path runs them later from ConnectionCallback.
     * If a service is already held, any exception here, not only RemoteException, leads to a fresh
     * bind; onServiceConnected then replaces uptsmService and runs the same operation again.
     * Example: doUnionOperation(3, info) with no service binds, and on connect b is called with
     * info's AID and version.
     */
    public void doUnionOperation(int type, AppletInfo info) {
        
        operation = type;
        task = info;
        if (uptsmService != null) {
            LogUtil.logVerbose("UnionPlug-----doUnionOpr---uptsmService!=null");
            try {
                uptsmService.a(callback);
                runOperation();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.logVerbose("UnionPlug-----doUnionOpr---union service error!!!");
                Intent intent = new Intent();
                intent.setAction("com.unionpay.mobile.tsm.telecom.TSMService");
                Intent serviceIntent = resolveServiceIntent(intent);
                if (serviceIntent != null) {
                    context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
                }
                cleanup();
            }
        } else {
            LogUtil.logVerbose("UnionPlug-----doUnionOpr---uptsmService=null");
            Intent intent = new Intent();
            intent.setAction("com.unionpay.mobile.tsm.telecom.TSMService");
            // resolveServiceIntent calls getPackageManager on context, so isApkExist must have set
            // context first.
            Intent serviceIntent = resolveServiceIntent(intent);
            if (serviceIntent != null) {
                context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
            }
            cleanup();
        }
        
    }
    
    com.d.a.a.a.a_2 callback = new PlugCallback(this);
    
    /**
     * unbindService needs the same ServiceConnection that was bound, so a single instance is kept
     * in a field.
     */
    ServiceConnection connection = new ConnectionCallback(this);
    
    /**
     * Shows a progress dialog on the given activity and starts the APK download on its own thread.
     * DownloadProgressHandler updates the dialog and starts the installer. The context field is
     * left untouched.
     */
    public void downloadPlug(Activity context) {
        
        ProgressDialog dialog = ProgressDialog.newInstance(R.string.msg_notify_plug_down_title);
        
        dialog.show(context.getFragmentManager(), "load");
        
        HttpApkDownloadThread httpThread = new HttpApkDownloadThread(context,
                "https://mpay.unionpay.com/muemA3", new DownloadProgressHandler(this, dialog, context));
        httpThread.start();
    }
    
    public void setListener(AppletListener l) {
        this.listener = l;
    }
    
    /**
     * Keeps the first context it receives until closeUptsm clears it, but checks the package with
     * the context passed in this call.
     */
    public boolean isApkExist(Context context) {
        
        LogUtil.logVerbose("UnionPlug-----checkApkExist");
        
        if (this.context == null) {
            this.context = context;
        }
        
        return AppUtils.isPackageInstalled(context, "com.unionpay.mobile.tsm.telecom");
    }
    
    /**
     * Resets the pending operation, calls b() on any held service, unbinds and forgets context, so
     * isApkExist has to run again before the next doUnionOperation.
     */
    public void closeUptsm() {
        
        LogUtil.logVerbose("UnionPlug-----closeUPTSM");
        
        this.operation = -1;
        if (uptsmService != null) {
            LogUtil.logVerbose("UnionPlug-----closeUPTSM---uptsmService != null");
            try {
                uptsmService.b();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if (context != null) {
            LogUtil.logVerbose("UnionPlug-----closeUPTSM---context!= null");
            try {
                // unbindService throws IllegalArgumentException when this connection is not bound.
                // uptsmService then keeps its value, and the next doUnionOperation tries it before
                // binding again.
                context.unbindService(connection);
                uptsmService = null;
            } catch (IllegalArgumentException e) {
                
            }
            
        }
        if (context != null) {
            context = null;
        }
        
    }
}
