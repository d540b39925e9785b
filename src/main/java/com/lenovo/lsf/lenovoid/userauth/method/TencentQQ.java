/*
 * Runs QQ sign-in and QQ account binding for a Lenovo ID client. Both public entry points go
 * through getConsumerQqKey, which reads the QQ consumer key from DataCache or fetches and caches
 * it in the background, and then calls doQQsso to open the Tencent login screen. The openid and
 * access_token that come back start either QQSsoLoginTask or QQSsoBindTask, chosen by the type
 * string passed down the chain. The key fetch and both tasks share the single processDialog field,
 * each creating it before its work and dismissing it afterwards. Both tasks send CONSUMER_QQ_KEY,
 * which is set before either task can be started.
 */
package com.lenovo.lsf.lenovoid.userauth.method;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.AndroidRuntimeException;
import android.util.Log;
import android.widget.Toast;

import com.lenovo.lsf.lenovoid.analytics.AnalyticsDataHelper;
import com.lenovo.lsf.lenovoid.data.DataCache;
import com.lenovo.lsf.lenovoid.net.LenovoIdServerApi;
import com.lenovo.lsf.lenovoid.net.LoginResultInfo;
import com.lenovo.lsf.lenovoid.net.ThirdPartyInfo;
import com.lenovo.lsf.lenovoid.ui.AccountBindingActivity;
import com.lenovo.lsf.lenovoid.ui.PsLoginActivity;
import com.lenovo.lsf.lenovoid.userauth.NormalSingleUserAuthHelper;
import com.lenovo.lsf.lenovoid.utility.LogUtil;
import com.lenovo.lsf.lenovoid.utility.ResourceProxy;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class TencentQQ extends UserAuthMethod {
	private static final String TAG = "TencentQQ";
	
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static final String SCOPE_QQ = "get_user_info,get_simple_userinfo";
    
    private Activity mActivity;
    private Tencent mTencent;
    /**
     * Consumer key for the "qqsns" provider, cached in DataCache under "qq_key" and sent to the
     * server with every login and bind call.
     */
    private String CONSUMER_QQ_KEY;

    /**
     * Account whose stored TgtData the bind task sends; only startQQBind sets it.
     */
    private String username;
    
    private ProgressDialog processDialog;
	/**
	 * Request code for the AccountBindingActivity that login opens on USS-0214 or USS-0213.
	 */
	private static final int REQUEST_BINDTHIRD_CODE = 8;
	/**
	 * When non-null, login also requests st data through getStData and reports through
	 * PsLoginActivity.finishLogin instead of finishing the activity itself.
	 */
	private String rid;
	private String appPackageName;
	private String appSign;
    
    private PsLoginActivity psLogin;
    
	public TencentQQ(Activity pActicity, String rid, String appPackageName, String appSign) {
		mActivity = pActicity;
		this.rid = rid;
		this.appPackageName = appPackageName;
		this.appSign = appSign;
	}
	
	public void startQQSsoLogin() {
		getConsumerQqKey("Login");
	}
	
	/**
	 * The user name is stored before the flow starts because QQSsoBindTask reads it in the
	 * background.
	 */
	public void startQQBind(String uName) {
		username = uName;
		getConsumerQqKey("Bind");
	}
	
	/**
     * 第三方登录接口回调监听器
     */
    private class BaseUiListener implements IUiListener {
        public void onComplete(JSONObject response) {
            doComplete(response);
        }

        /**
         * The base version only logs; doQQsso overrides it to act on the openid and access_token.
         */
        protected void doComplete(JSONObject values) {
            Log.i("LenovoID_QQSSO", "doComplete::" + values.toString());
        }

        /**
         * Errors and cancels are only logged, so neither task starts and the user sees no message.
         */
        public void onError(UiError e) {
            Log.i("LenovoID_QQSSO", "onError::" + e.errorCode
                    + e.errorDetail + e.errorMessage);
        }

        public void onCancel() {
            Log.i("LenovoID_QQSSO", "onCancel");
        }
    }
	
    private void doQQsso(final String type) {
		// If a QQ session is already valid it is only logged out, and neither task runs on this
		// call.
		if (!mTencent.isSessionValid()) {
			IUiListener listener = new BaseUiListener() {
                  @Override
                  protected void doComplete(JSONObject values) {
                	  try {
                		  String mOpenId = values.getString("openid");
                		  String mAccessToken = values.getString("access_token");
                		  // type is "Login" or "Bind" from the entry points; any value other than
                		  // "Login" (case-insensitive) goes to binding.
                		  if ("Login".equalsIgnoreCase(type)) {
                			  new QQSsoLoginTask(mOpenId, mAccessToken).execute();
                		  } else {
                			  new QQSsoBindTask(mOpenId, mAccessToken).execute();
                		  }
			    	} catch (JSONException e) {
			    		e.printStackTrace();
			    	}
                }
			};
			mTencent.login(mActivity, SCOPE_QQ, listener);
		} else {
			mTencent.logout(mActivity);
		}
	}
	
	private void getConsumerQqKey(final String doType) {
		try {
			// If createInstance throws, the flow ends here with no dialog or message.
			mTencent = Tencent.createInstance(QQ_APP_ID, mActivity);
		} catch (Exception e) {
			return;
		}
		
		if (mTencent != null) {
	        CONSUMER_QQ_KEY = DataCache.getInstance().getValue(mActivity, "DataCache", "qq_key", null);
			// The key is fetched from the server only while nothing is cached; later calls go
			// straight to doQQsso.
			if (CONSUMER_QQ_KEY == null) {
				processDialog = new ProgressDialog(mActivity);
				PsLoginActivity.showDialog(mActivity, processDialog,
						mActivity.getResources().
						getString(ResourceProxy.getIdentifier(mActivity, "string", "get_appkey_progress")));
				new AsyncTask<Void, Void, ThirdPartyInfo>() {
					@Override
					protected ThirdPartyInfo doInBackground(Void... arg0) {
						return NormalSingleUserAuthHelper.getAppKey(mActivity, "qqsns");
					}
					
					@Override
					protected void onPostExecute(ThirdPartyInfo appkey){
						// On failure nothing is cached and the login screen is not opened; the
						// toast reports the error.
						if (appkey != null) {
							CONSUMER_QQ_KEY = appkey.getAppkey();
					        DataCache.getInstance().setValue(mActivity, "DataCache", "qq_key", CONSUMER_QQ_KEY, null);
							doQQsso(doType);
						} else {
							Toast.makeText(mActivity, mActivity.getResources().
									getString(ResourceProxy.getIdentifier(mActivity, "string", "get_appkey_error")), 
									Toast.LENGTH_LONG).show();
						}
						// Runs after doQQsso has launched the QQ login screen, and the tasks
						// create their own dialog later, so this closes only the key-fetch dialog.
						if (processDialog != null) {
							processDialog.dismiss();
							processDialog = null;
						}
					}
				}.execute();
			} else {
				doQQsso(doType);
			}
		}
	}
	
	/**
	 * Trades the QQ access token for a Lenovo ID login in the background, then on the UI thread
	 * shows an error, opens account binding, or completes the login.
	 */
	private class QQSsoLoginTask extends AsyncTask<Void, Void, LoginResultInfo> {
		private String accessToken = null;
		/**
		 * Holds the QQ openid, which is passed to AccountBindingActivity as "tid".
		 */
		private String userid = null;
		/**
		 * Set only when rid is non-null and the login result data does not start with USS.
		 */
		private String st = null;
		
		public QQSsoLoginTask(String userid, String pAccessToken) {
			this.userid = userid;
			this.accessToken = pAccessToken;
		}
		
		@Override
		protected LoginResultInfo doInBackground(Void... arg0) {
			LoginResultInfo result = NormalSingleUserAuthHelper.thirdSsoLogin(mActivity, accessToken, CONSUMER_QQ_KEY, "qqsns");
			if (rid != null && result != null) {
				String data = result.getResultData();
				// Result data starting with USS is an error code, so st is requested only after a
				// login that did not fail; for example "USS-0111" skips the request.
				if (data == null || !data.substring(0, 3).equalsIgnoreCase("USS")) {
					st = NormalSingleUserAuthHelper.getStData(mActivity, rid, result.getUsername(), null, appPackageName, appSign);
				}
			}
			return result;
		}
		
		@Override
		protected void onPreExecute() {
			
			processDialog = new ProgressDialog(mActivity);
			PsLoginActivity.showDialog(mActivity, processDialog,
					mActivity.getResources().
					getString(ResourceProxy.getIdentifier(mActivity, "string", "sso_qq_login_progress")));
		}
		
		@Override
		protected void onPostExecute(LoginResultInfo result) {
			// If the dialog cannot be dismissed, for example because its window is gone, the
			// result is dropped.
			try {
				processDialog.dismiss();
			} catch (IllegalArgumentException iae) {
				LogUtil.d(TAG, iae.toString());
				return;
			} catch (AndroidRuntimeException are) {
				LogUtil.d(TAG, are.toString());
				return;
			}
			String data = result.getResultData();
			// Data with a USS prefix is an error code mapped to its own string resource; any other
			// data, including null, counts as success.
			if ((data != null) && data.substring(0, 3).
					equalsIgnoreCase("USS")	) {
				if (data.equalsIgnoreCase("USS-0214")) {
				}
				if (data.equalsIgnoreCase("USS-0111")) {
	    			showErrorMessage(mActivity.getResources().
	    					getString(ResourceProxy.getIdentifier(mActivity,
	    							"string", "lenovouser_login_error8")));
	    		} else if (data.equalsIgnoreCase("USS-0105")) {
	        		showErrorMessage(mActivity.getResources().
	        				getString(ResourceProxy.getIdentifier(mActivity,
	        						"string", "lenovouser_login_error3")));
	        	} else if (data.equalsIgnoreCase("USS-0135")) {
	        		showErrorMessage(mActivity.getResources().
	        				getString(ResourceProxy.getIdentifier(mActivity,
	        		    					"string", "lenovouser_login_error10")));			
	        	} else if (data.equalsIgnoreCase("USS-0210")) {
	        		showErrorMessage(mActivity.getResources().
	        				getString(ResourceProxy.getIdentifier(mActivity,
	        		    					"string", "lenovouser_login_error11")));
	        	} else if (data.equalsIgnoreCase("USS-0220")) {
	        		            showErrorMessage(mActivity.getResources().
	            				getString(ResourceProxy.getIdentifier(mActivity,
	            		    					"string", "lenovouser_login_error12")));
	        	} else if (data.equalsIgnoreCase("USS-0230")) {
	        		showErrorMessage(mActivity.getResources().
	                				getString(ResourceProxy.getIdentifier(mActivity,
	                		    					"string", "lenovouser_login_error21")));
	        		
	        	} else if (data.equalsIgnoreCase("USS-0214") || data.equalsIgnoreCase("USS-0213")) {
					// USS-0214 or USS-0213 hands off to AccountBindingActivity with the QQ token,
					// openid, profile and key so the QQ identity can be linked; "existed" is "1"
					// when the server returned a user name.
					String accountRegisterUrl = accessToken;
					Intent intent1 = new Intent(mActivity, AccountBindingActivity.class);
					intent1.putExtra("accesstoken", accountRegisterUrl);
					intent1.putExtra("email", result.getUsername());
					intent1.putExtra("existed", (result.getUsername()!=null) ? "1":"0");
					intent1.putExtra("name", "qqsns");
					intent1.putExtra("tid", userid);
					intent1.putExtra("screenname", result.getScreenName());
					intent1.putExtra("profileimageurl", result.getProfileUrl());
					intent1.putExtra("appkey", CONSUMER_QQ_KEY);
					intent1.putExtra("sso", true);
					intent1.putExtra("rid", rid);
					intent1.putExtra("appPackageName", appPackageName);
					intent1.putExtra("appSign", appSign);
					mActivity.startActivityForResult(intent1, REQUEST_BINDTHIRD_CODE);    						
	    			
				} else {
		        	// Any other USS code shows the generic message with the raw code appended, for
		        	// example the message followed by "USS-0999".
		        	showErrorMessage(mActivity.getResources().
		        			getString(ResourceProxy.getIdentifier(mActivity,
		        					"string", "lenovouser_login_error20")) + data);
				}
			} else {
				Toast toast = Toast.makeText(mActivity, "", 1);
				// With rid, st decides the outcome: an st starting with USS reports failure,
				// otherwise the user name is cached and success is reported with st.
				if (rid != null) {
					psLogin = (PsLoginActivity)mActivity;
					if (st.substring(0, 3).equalsIgnoreCase("USS")) {
						psLogin.finishLogin(false, st);
					} else {
						AnalyticsDataHelper.trackEvent("lenovoid_login", "clk_login_qq_r_s");
						DataCache.getInstance().setValue(mActivity, "DataCache", "UserName", result.getUsername(), null);
				        psLogin.finishLogin(true, st);
					}
				} else {
					// Without rid, the user name is cached, the activity closes and a success
					// toast appears.
					AnalyticsDataHelper.trackEvent("lenovoid_login", "clk_login_qq_r_s");
	                DataCache.getInstance().setValue(mActivity, "DataCache", "UserName", result.getUsername(), null);
					mActivity.finish();
					toast.setText(mActivity.getResources().
							getString(ResourceProxy.getIdentifier(mActivity, "string", "string_login_success")));
					toast.show();
				}
			}
		}
		
		/**
		 * Dismisses the shared dialog before showing the toast; if dismissal throws, no toast
		 * appears.
		 */
		private void showErrorMessage(String errorResult) {
        	try {
        		processDialog.dismiss();
        	} catch (IllegalArgumentException iae) {
				LogUtil.d(TAG, iae.toString());
        		return;
        	} catch (AndroidRuntimeException are) {
				LogUtil.d(TAG, are.toString());
				return;
			}
        	Toast toast = Toast.makeText(mActivity, errorResult, Toast.LENGTH_SHORT);
    		toast.show();
        }
	}
	
    /**
     * Links the QQ identity to the Lenovo account named by username, authenticating with that
     * account's stored TgtData.
     */
    private class QQSsoBindTask extends AsyncTask<Void, Void, Integer> {
    	private String accessToken = null;
        private String tgt = null;
        
        public QQSsoBindTask(String userid, String pAccessToken) {
        	this.accessToken = pAccessToken;
        }
	    
        @Override
	    protected Integer doInBackground(Void... params) {
	            tgt = DataCache.getInstance().getUserData(mActivity, "TgtData", username);
	            // bindThird returns a numeric code: 0 means bound, and onPostExecute maps the
	            // other codes to error strings.
	            return LenovoIdServerApi.bindThird(mActivity,
	            		accessToken, CONSUMER_QQ_KEY, "qqsns", tgt);
	    }

        @Override
	    protected void onPreExecute() {   
	        processDialog = new ProgressDialog(mActivity);
	        PsLoginActivity.showDialog(mActivity, processDialog,
	                mActivity.getResources().
	                getString(ResourceProxy.getIdentifier(mActivity, "string", "sso_qq_login_progress")));
	    }

        @Override
	    protected void onPostExecute(Integer result) {
	        // A null result stays -1 and so falls through to the network-error message.
	        int bindResult = -1;

	        if (result != null) {
	            bindResult = result.intValue();
	        }
	        
	        // On success the activity closes even if dismissing the dialog throws, unlike the
	        // error path, which then skips its toast.
	        if (bindResult == 0) {
	        	try {
	        		processDialog.dismiss();
	        	} catch (IllegalArgumentException iae) {
					LogUtil.d(TAG, iae.toString());
	        	} catch (AndroidRuntimeException are) {
					LogUtil.d(TAG, are.toString());
				}
	            mActivity.finish();
	        } else if (bindResult == 135) {
	        	showErrorMessage(mActivity.getResources().
	        			getString(ResourceProxy.getIdentifier(mActivity, "string", "error_uss_0135")));
	        } else if (bindResult == 230) {
	        	showErrorMessage(mActivity.getResources().
	        			getString(ResourceProxy.getIdentifier(mActivity, "string", "error_uss_0230")));
	        } else if (bindResult == 210) {
	        	showErrorMessage(mActivity.getResources().
	        			getString(ResourceProxy.getIdentifier(mActivity, "string", "error_uss_0210")));
	        } else if (bindResult == 220) {
	        	showErrorMessage(mActivity.getResources().
	        			getString(ResourceProxy.getIdentifier(mActivity, "string", "error_uss_0220")));
	        } else if (bindResult == 222) {
	        	showErrorMessage(mActivity.getResources().
	        			getString(ResourceProxy.getIdentifier(mActivity, "string", "error_uss_0222")));
	        } else if (bindResult == 215) {
	        	showErrorMessage(mActivity.getResources().
	        			getString(ResourceProxy.getIdentifier(mActivity, "string", "error_uss_0215")));
	        } else {
	        	showErrorMessage(mActivity.getResources().
	        			getString(ResourceProxy.getIdentifier(mActivity, "string", "error_net_exception")));
	        }
	    }
	    
	    private void showErrorMessage(String errorResult) {
	    	try {
	    		processDialog.dismiss();
	    	} catch (IllegalArgumentException iae) {
				LogUtil.d(TAG, iae.toString());
	    		return;
	    	} catch (AndroidRuntimeException are) {
				LogUtil.d(TAG, are.toString());
				return;
			}
	    	Toast toast = Toast.makeText(mActivity, errorResult, Toast.LENGTH_SHORT);
			toast.show();
	    }
	}
}
