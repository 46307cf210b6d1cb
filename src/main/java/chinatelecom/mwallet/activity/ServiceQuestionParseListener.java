/*
 * Turns network results for ServiceQuestionActivity into message codes for the activity's handler,
 * matching the cases in HelpHandler. Successful replies are told apart by their class: FAQ and
 * help replies store their lists on the activity before signalling, while feedback and
 * recommendation replies signal only a result code. Failures arrive as an Integer that is
 * forwarded unchanged as the message code. Each send is skipped when the activity's handler is
 * null.
 */
package chinatelecom.mwallet.activity;

import chinatelecom.mwallet.applet2.ClientVersionRes;
import chinatelecom.mwallet.applet2.HelpUserRes;
import chinatelecom.mwallet.applet2.InformationUser;
import chinatelecom.mwallet.applet2.RecommendedRes;
import chinatelecom.mwallet.task.ResponseListener;
import chinatelecom.mwallet.util.LogUtil;

class ServiceQuestionParseListener implements ResponseListener {
    /**
     * Codes 4081 to 4086 are the message what values read by HelpHandler; they must stay distinct
     * from the failure codes 0, 1 and 2 that onFailure forwards.
     */
    static final int MSG_PARSE_HELPUSER_RES = 4082;
    public static final int MSG_PARSE_INFORMATION_USER = 4081;
    public static final int MSG_PARSE_CLIENTVERSION_RES_ERROR = 4084;
    public static final int MSG_PARSE_CLIENTVERSION_RES = 4083;
    public static final int MSG_RECOMMENDEDRES_SUCCESS = 4085;
    public static final int MSG_RECOMMENDEDRES_ERROR = 4086;
    final ServiceQuestionActivity activity;

    ServiceQuestionParseListener(ServiceQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        LogUtil.logVerbose("ServiceQuestionActivity--onParseFinish");
        if (o instanceof InformationUser) {
            InformationUser informationUser = (InformationUser)o;
            LogUtil.logVerbose("InformationUser"+informationUser.toString());
            // The list is stored before the message is sent, so the handler can read it when it
            // processes the message on its looper.
            activity.questionList = informationUser.getFaqInfo();
            if (activity.handler != null) {
                activity.handler.sendEmptyMessage(MSG_PARSE_INFORMATION_USER);
            }
        }else if(o instanceof HelpUserRes){
            HelpUserRes helpUserRes = (HelpUserRes)o;
            activity.helpList = helpUserRes.getResHelp();
            if (activity.handler != null) {
                activity.handler.sendEmptyMessage(MSG_PARSE_HELPUSER_RES);
            }
        }else if(o instanceof ClientVersionRes){
            ClientVersionRes clientVersionRes = (ClientVersionRes)o;
            // The result is a string parsed with Integer.valueOf, so a non-numeric value throws
            // NumberFormatException out of onSuccess; "0" means accepted and any other number
            // rejected.
            int resultCode = Integer.valueOf(clientVersionRes.getOperationResult());
            if(resultCode == 0){
                if(activity.handler!=null){
                    activity.handler.sendEmptyMessage(MSG_PARSE_CLIENTVERSION_RES);
                }
            }else{
                if(activity.handler!=null){
                    activity.handler.sendEmptyMessage(MSG_PARSE_CLIENTVERSION_RES_ERROR);
                }
            }
        }else if(o instanceof RecommendedRes){
            RecommendedRes recommendedBeanRes = (RecommendedRes)o;
            LogUtil.logWarn("RecommendedBeanRes="+recommendedBeanRes.toString());
            // Unlike the feedback case, only 0 and 1 are handled here; a status of 2, for example,
            // sends no message.
            int statuscode = Integer.valueOf(recommendedBeanRes.getStatusCode());
            if(statuscode == 0){
                if(activity.handler!=null){
                    activity.handler.sendEmptyMessage(MSG_RECOMMENDEDRES_SUCCESS);
                }
            }else  if(statuscode == 1){
                if(activity.handler!=null){
                    activity.handler.sendEmptyMessage(MSG_RECOMMENDEDRES_ERROR);
                }
            }

        }
    }

    @Override
    public void onFailure(Object result) {
        LogUtil.logVerbose("ServiceQuestionActivity--onParserError");
        // A result that is not an Integer is dropped; an Integer 1, for example, becomes message
        // 1, which shows the msg_error_201 dialog in HelpHandler.
        if(result instanceof Integer){
            final int i = (int)result;
            if (activity.handler != null) {
                activity.handler.sendEmptyMessage(i);
            }
        }


    }

}
