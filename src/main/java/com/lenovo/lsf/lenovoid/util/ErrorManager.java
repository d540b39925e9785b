/*
 * Holds the process-wide last error code and message in one lazily created instance. setError
 * stores a pair only when both parts are non-null. loadErrorMessage and getLocalizedErrorMessage
 * map a server code to a string resource and store both. The instance methods lock the instance,
 * so the code and message are updated and read together. The two mappers differ: loadErrorMessage
 * resolves most names with Resources.getIdentifier in the app package, while
 * getLocalizedErrorMessage uses ResourceUtil for every name, knows codes 121 and 195, and returns
 * the text.
 */
package com.lenovo.lsf.lenovoid.util;

import android.content.Context;
import android.content.res.Resources;

/**
* loading errorCode and errorMessage from resource file by the name
*
*/
public final class ErrorManager {
    /**
     * Created on the first getInstance call and never replaced afterwards.
     */
    private static ErrorManager EM = null;
    private String errorCode;
    private String errorMessage;
    
    private ErrorManager() {
    }
    
    public synchronized static ErrorManager getInstance() {
        if (EM == null) EM = new ErrorManager();
        return EM;
    }
    
    /**
     * The log line is written even for null input. If either part is null, the earlier error is
     * kept unchanged.
     */
    public synchronized void setError(String code, String message) {
        Logger.debug("ErrorManager", "Error code = " + code + ";" + "Error message = " + message);
        if ((code == null) || (message == null)) {
            return;
        }
        else {
            this.errorCode = code;
            this.errorMessage = message;
            return;
        }
    }
    
    public synchronized String getErrorCode() {
        return errorCode;
    }
    
    public synchronized String getErrorMessage() {
        return errorMessage;
    }
    
    /**
     * code must not be null, because equalsIgnoreCase is called on it. If the context calls throw,
     * nothing is stored. For example, "103" maps to the same name as "100" and "135", and an
     * unknown code such as "abc" maps to the same name as "200".
     */
    public synchronized void loadErrorMessage(String code, Context context) {
        String pkg_Name;
        Resources res;
        try {
            pkg_Name = context.getPackageName();
            res = context.getResources();
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
        int err_id = -1;
        // The code is stored before the message is resolved. So an exception from the lookup below
        // leaves the new code paired with the previous message.
        errorCode = code;
        if (code.equalsIgnoreCase("-1"))
            err_id = res.getIdentifier("com_lenovo_lsf_psauthen_error1", "string",
                    pkg_Name);
        else if (code.equalsIgnoreCase("101"))
            err_id = res.getIdentifier("com_lenovo_lsf_psauthen_error4", "string",
                    pkg_Name);
        else if ((code.equalsIgnoreCase("100"))
                || (code.equalsIgnoreCase("103"))
                || (code.equalsIgnoreCase("135")))
            err_id = res.getIdentifier("com_lenovo_lsf_psauthen_error3", "string",
                    pkg_Name);
        else if (code.equalsIgnoreCase("105"))
            err_id = res.getIdentifier("com_lenovo_lsf_psauthen_error5", "string",
                    pkg_Name);
        else if (code.equalsIgnoreCase("111"))
            err_id = res.getIdentifier("com_lenovo_lsf_psauthen_error6", "string",
                    pkg_Name);
        else if (code.equalsIgnoreCase("151"))
            err_id = res.getIdentifier("com_lenovo_lsf_psauthen_error7", "string",
                    pkg_Name);
        else if (code.equalsIgnoreCase("200"))
            err_id = res.getIdentifier("com_lenovo_lsf_psauthen_error8", "string",
                    pkg_Name);
        else if (code.equalsIgnoreCase("202"))
            err_id = res.getIdentifier("com_lenovo_lsf_psauthen_error2", "string",
                    pkg_Name);
        else if (code.equalsIgnoreCase("204"))
            err_id = ResourceUtil.getResourceId(context, "string",
                    "psauthen_error10");
        else if (code.equalsIgnoreCase("999"))
            err_id = ResourceUtil.getResourceId(context, "string",
                    "psauthen_text20");
		else if  (code.equalsIgnoreCase("120"))
			err_id = ResourceUtil.getResourceId(context, "string","tgt_error");
        else
            err_id = res.getIdentifier("com_lenovo_lsf_psauthen_error8", "string", pkg_Name);
        
        if (err_id != -1)
            errorMessage = res.getString(err_id);
        else errorMessage = "unknown error";
    }
    
    /**
     * Description get errorMessage of code
     * @param code  errorcode
     * @return errormessage
     */
    public synchronized String getLocalizedErrorMessage(Context context, String code) {
        Resources res = context.getResources();
        int err_id = -1;
        String msg = null;
        // A null code throws NullPointerException. For example, "195" resolves psauthen_error9 and
        // any code not listed resolves psauthen_error8.
        if (code.equalsIgnoreCase("-1"))
            err_id = ResourceUtil.getResourceId(context, "string",
                    "psauthen_error1");
        else if (code.equalsIgnoreCase("101"))
            err_id = ResourceUtil.getResourceId(context, "string",
                    "psauthen_error4");
        else if ((code.equalsIgnoreCase("100"))
                || (code.equalsIgnoreCase("103"))
                || (code.equalsIgnoreCase("135")))
            err_id = ResourceUtil.getResourceId(context, "string",
                    "psauthen_error3");
        else if (code.equalsIgnoreCase("105"))
            err_id = ResourceUtil.getResourceId(context, "string",
                    "psauthen_error5");
        else if (code.equalsIgnoreCase("111"))
            err_id = ResourceUtil.getResourceId(context, "string",
                    "psauthen_error6");
        else if (code.equalsIgnoreCase("151"))
            err_id = ResourceUtil.getResourceId(context, "string",
                    "psauthen_error7");
        else if (code.equalsIgnoreCase("200"))
            err_id = ResourceUtil.getResourceId(context, "string",
                    "psauthen_error8");
        else if (code.equalsIgnoreCase("202"))
            err_id = ResourceUtil.getResourceId(context, "string",
                    "psauthen_error2");
        else if (code.equalsIgnoreCase("204"))
            err_id = ResourceUtil.getResourceId(context, "string",
                    "psauthen_error10");
        else if (code.equalsIgnoreCase("999"))
            err_id = ResourceUtil.getResourceId(context, "string",
                    "psauthen_text20");
		else if  (code.equalsIgnoreCase("120"))
			err_id = ResourceUtil.getResourceId(context, "string","tgt_error");
		else if (code.equalsIgnoreCase("121")) {
            err_id = ResourceUtil.getResourceId(context, "string",
                    "lenovouser_login_error13");
        }
		else if (code.equalsIgnoreCase("195")) {
            err_id = ResourceUtil.getResourceId(context, "string",
                    "psauthen_error9");
        }
		else {
            err_id = ResourceUtil.getResourceId(context, "string",
                    "psauthen_error8");
		}
        // getString throws Resources.NotFoundException for an id that matches no resource. In that
        // case the stored fields below keep their earlier values.
        msg = res.getString(err_id);
        
        this.errorMessage = msg;
        this.errorCode = code;
        return msg;
    }
}
