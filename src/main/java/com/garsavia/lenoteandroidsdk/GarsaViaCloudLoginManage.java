package com.garsavia.lenoteandroidsdk;

import com.garsavia.lenoteandroidsdk.model.CommonAction;
import com.garsavia.lenoteandroidsdk.model.UserModel;
import com.garsavia.lenoteandroidsdk.network.SimpleHttpClient;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.json.JSONException;

/**
 * This class is implemented to manage login operation on GarsaViaCloud.
 */
public class GarsaViaCloudLoginManage {

    /**
     * The HTTP client and the CommonAction are created once and shared by every call made through
     * the singleton.
     */
    private HttpClient httpClient = null;
    private CommonAction ca = null;
    
    private static GarsaViaCloudLoginManage lncm = null;

    private GarsaViaCloudLoginManage() {
	httpClient = SimpleHttpClient.getHttpClient(null);
	ca = new CommonAction(httpClient);
    }
    
    /**
     * Set collect data into the collect head.
     * @param collectData
     */
    public void setCollectData(String collectData) {
	ca.setCollectHead(collectData);
    }
    
    /**
     * A null token is ignored, so the previously set token stays in effect.
     */
    public void updateAuthToken(String authToken) {
	if (null != authToken) {
	    ca.setAuthToken(authToken);
	}
    }
    
    /**
     * get the singleton of GarsaViaCloudLoginManage
     * @return a singleton of GarsaViaCloudLoginManage
     */
    public static GarsaViaCloudLoginManage getInstance() {
	// Lazy creation is not synchronized, so concurrent first calls can each build an instance.
	if (null == lncm) {
	    lncm = new GarsaViaCloudLoginManage();
	}
	return lncm;
    }
    
    /**
     * Requests a ST from GarsaViaCloud for the given token and realm.
     * 
     * @param lpsust
     * @param realm
     * @return a UserModel built from the response
     * @throws ClientProtocolException
     * @throws IOException
     * @throws JSONException
     */
    public synchronized UserModel getLoginST(String lpsust, String realm)
	    throws ClientProtocolException, IOException, JSONException {
	// If the input builder returns null, that null is handed to CommonAction unchanged. The
	// request also uses the shared CommonAction's state, so login calls run one at a time.
	ca.setInputJSON(InputGenerate.genGetLoginSTInput(lpsust, realm));
	ca.performHttpRequest(Constant.LOGIN_ST);
	return new UserModel(ca.getResponseJSON());
    }
}
