/*
 * Wraps a note service's remote API in one client. Each public method builds a JSON request body,
 * either through InputGenerate or by hand, and hands it to a CommonAction with setInputJSON. It
 * then fires one request at a Constant endpoint and either wraps getResponseJSON in a model object
 * or returns it raw. Most calls come in a plain and a GZip form that differ only in the perform
 * method used. One process-wide instance from getInstance holds the auth token and the
 * CommonAction, so every call on it shares one input slot and one response slot and must run set,
 * perform, read in that order. Static push, receipt and weather helpers build their own
 * short-lived manager instead.
 */
package com.garsavia.lenoteandroidsdk;

import com.garsavia.lenoteandroidsdk.model.AddCategoryModel;
import com.garsavia.lenoteandroidsdk.model.AddNoteModel;
import com.garsavia.lenoteandroidsdk.model.CategoryModel;
import com.garsavia.lenoteandroidsdk.model.CommitLocalModel;
import com.garsavia.lenoteandroidsdk.model.CommonAction;
import com.garsavia.lenoteandroidsdk.model.NormalRESModel;
import com.garsavia.lenoteandroidsdk.model.NoteModel;
import com.garsavia.lenoteandroidsdk.model.ResourceListModel;
import com.garsavia.lenoteandroidsdk.model.SynData;
import com.garsavia.lenoteandroidsdk.model.SynNodeListModel;
import com.garsavia.lenoteandroidsdk.model.TopSynVersionModel;
import com.garsavia.lenoteandroidsdk.model.UserModel;
import com.garsavia.lenoteandroidsdk.model.input.Attachements;
import com.garsavia.lenoteandroidsdk.model.input.CommitCategory;
import com.garsavia.lenoteandroidsdk.model.input.CommitNote;
import com.garsavia.lenoteandroidsdk.model.input.SynCategory;
import com.garsavia.lenoteandroidsdk.model.input.SynNote;
import com.garsavia.lenoteandroidsdk.model.input.Tags;
import com.garsavia.lenoteandroidsdk.network.SimpleHttpClient;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reachable from outside only through getInstance, or indirectly through the static helpers, which
 * build private copies that are never stored.
 */
public class GarsaViaCloudManage {

  /**
   * Token last given to the constructor or setAuthToken; CommonAction keeps its own copy, and that
   * copy is what the requests use.
   */
  private String authToken = null;

  /**
   * Set by the first getInstance call that receives a non-null token; nothing in this class clears
   * it, so later calls reuse this object.
   */
  private static GarsaViaCloudManage instance;

  /**
   * Filled once in the constructor with "AuthToken=" followed by the token; setAuthToken does not
   * rebuild it, so it keeps the first token.
   */
  private StringBuilder HEAD = new StringBuilder();

  /**
   * Obtained from SimpleHttpClient at construction and handed straight to CommonAction, which does
   * all the network work with it.
   */
  private HttpClient httpClient = null;

  /**
   * Carries the token, the collect header, the current request body and the last response; every
   * API method below writes and then reads it.
   */
  private CommonAction commonAction = null;
  
  
  /**
   * Token-only form; no collect header is passed to CommonAction, so it keeps whatever
   * CommonAction starts with until getInstance with collectData sets one.
   */
  private GarsaViaCloudManage(String authToken) {
    this.authToken = authToken;
    HEAD.append("AuthToken=").append(this.authToken);
    httpClient = SimpleHttpClient
        .getHttpClient(null);
    commonAction = new CommonAction(httpClient);
    commonAction.setAuthToken(this.authToken);
  }

  /**
   * Same steps as the token-only constructor, plus a collect header passed on to CommonAction; the
   * static helpers use this form to get managers that never become the shared instance.
   */
  private GarsaViaCloudManage(String authToken, String collectData) {
    this.authToken = authToken;
    HEAD.append("AuthToken=").append(this.authToken);
    httpClient = SimpleHttpClient
        .getHttpClient(null);
    commonAction = new CommonAction(httpClient);
    commonAction.setAuthToken(this.authToken);
    commonAction.setCollectHead(collectData);
  }
 

  public String getAuthToken() {
    return authToken;
  }

  /**
   * Keeps the field and the CommonAction copy in step, so getAuthToken and the requests agree
   * afterwards; a null token is stored as given.
   */
  public void setAuthToken(String authToken) {
    this.authToken = authToken;
    this.commonAction.setAuthToken(this.authToken);
  }
  /**
   * Unlike setAuthToken, only the CommonAction copy changes: requests use the new token while
   * getAuthToken still returns the earlier one. A null argument changes nothing.
   */
  public void updateAuthToken(String authToken){
    if(authToken != null){
      this.commonAction.setAuthToken(authToken);
    }
  }

  /**
   * Returns null when nothing exists yet and no token is given, so the first call must supply a
   * token. Later calls reuse the one instance: a non-null token replaces the stored one through
   * setAuthToken, and null keeps the current token. Example: getInstance("a") creates the manager,
   * getInstance(null) returns it still using "a", getInstance("b") returns the same object now
   * using "b".
   */
  public static GarsaViaCloudManage getInstance(String authToken) {

    if (instance == null) {
      if(authToken == null){
        return null;
      }
      instance = new GarsaViaCloudManage(authToken);
    } else {
      if (authToken != null) {
        instance.setAuthToken(authToken);
      }
    }
    return instance;
  }
  /**
   * Same rules as getInstance(String). On an existing instance, a non-null collectData replaces
   * the collect header and null keeps the old one. An instance first made by the one-argument form
   * gets a collect header only through this path.
   */
  public static GarsaViaCloudManage getInstance(String authToken, String collectData) {

    if (instance == null) {
      if(authToken == null){
        return null;
      }
      instance = new GarsaViaCloudManage(authToken, collectData);
    } else {
      if (authToken != null) {
        instance.setAuthToken(authToken);
      }
      if(collectData != null){
        instance.commonAction.setCollectHead(collectData);
      }
    }
    return instance;
  }
  
  
  
  
  /**
   * code for account
   */  
    public UserModel getLoginST(String lpsust, String realm) throws ClientProtocolException, IOException,
        JSONException {
      // The response is read right after the request; another call on this instance in between
      // would overwrite the shared response slot.
      commonAction.setInputJSON(InputGenerate.genGetLoginSTInput(lpsust,realm));
      commonAction.performHttpRequest(Constant.LOGIN_ST);
      return new UserModel(commonAction.getResponseJSON());
    }
  
  
    
  /**
   * Holds -1 as a long; it is not final, so any code may reassign it and every reader then sees
   * the new value.
   */
  public static long NEVER_SYN_BEFORE = -1l;
    
  /**
   * code for category management
   */  
    public List<CategoryModel> getCategoryList(String categoryId, boolean isRecursive) throws ClientProtocolException,
        IOException, JSONException {
      // How isRecursive shapes the request is left to InputGenerate; CategoryModel.getList turns
      // the response into the returned list.
      JSONObject input = InputGenerate.genGetCategoryListInput(categoryId, isRecursive);
      commonAction.setInputJSON(input);
      commonAction.performHttpRequest(Constant.GET_CATEGORY_LIST);
      return  CategoryModel.getList(commonAction.getResponseJSON());
    }

    public AddCategoryModel addCategory(String categoryName, String parentCategoryId,
        int categoryLogoId, int createSource, int createDevice) throws ClientProtocolException,
        IOException, JSONException {
      JSONObject input = InputGenerate.genAddCategoryInput(categoryName, parentCategoryId,
          categoryLogoId, createSource, createDevice);
      commonAction.setInputJSON(input);
      commonAction.performHttpRequest(Constant.ADD_CATEGORY);
      return new AddCategoryModel(commonAction.getResponseJSON());
    }

    /**
     * Version goes to the server as a long here, while the note calls below pass their version as
     * a String.
     */
    public NormalRESModel delCategory(String categoryId, long version) throws ClientProtocolException,
        IOException, JSONException {
      JSONObject input = InputGenerate.genDeleteCategoryInput(categoryId, version);
      commonAction.setInputJSON(input);
      commonAction.performHttpRequest(Constant.DELETE_CATEGORY);
      return new NormalRESModel(commonAction.getResponseJSON());
    }

    public NormalRESModel editCategory(String categoryId, String categoryName,
        String parentCategoryId, int categoryLogoId, long version, int updateStrategy)
        throws ClientProtocolException, IOException, JSONException {
      // updateStrategy and version go straight into the input built by InputGenerate; this method
      // adds no checks of its own.
      JSONObject input = InputGenerate.genEditCategoryInput(categoryId, categoryName,
          parentCategoryId, categoryLogoId, version, updateStrategy);
      commonAction.setInputJSON(input);
      commonAction.performHttpRequest(Constant.EDIT_CATEGORY);
      return new NormalRESModel(commonAction.getResponseJSON());
    }
  
    
  /***
   * code for note management
   */
    public NoteModel getNote(String noteId, String accessPassword) throws ClientProtocolException, IOException,
        JSONException {
      // accessPassword travels in the request body next to the note id, in the same body that
      // CommonAction sends for every call.
      JSONObject input = InputGenerate.genGetNoteInput(noteId, accessPassword);
      commonAction.setInputJSON(input);
      commonAction.performHttpRequest(Constant.GET_NOTE);
      return new NoteModel(commonAction.getResponseJSON());
    }

    
    public AddNoteModel addNote(String title, float x, float y, String city, String address,
        int weatherStatus, int temperature, String categoryId, String content,
        String contentFormatetemplate, boolean isMarked, Tags tags, int mood, int remindTime,
        int remindPeriod, String backgroundId, String accessPassword, int createSource,
        int createDevice, Attachements attachements) throws ClientProtocolException, IOException,
        JSONException {
      // The twenty arguments are passed in signature order to genAddNoteInput, so a change to this
      // signature needs the same change there and in addNoteGZip.
      JSONObject input = InputGenerate.genAddNoteInput(title, x, y, city, address, weatherStatus,
          temperature, categoryId, content, contentFormatetemplate, isMarked, tags, mood,
          remindTime, remindPeriod, backgroundId, accessPassword, createSource, createDevice,
          attachements);
      commonAction.setInputJSON(input);
      commonAction.performHttpRequest(Constant.ADD_NOTE);
      return new AddNoteModel(commonAction.getResponseJSON());
    }

    /**
     * For callers that assembled the body themselves; the object is sent as given, with no check
     * against what genAddNoteInput would build.
     */
    public AddNoteModel addNote(JSONObject input) throws ClientProtocolException, IOException, JSONException {
      commonAction.setInputJSON(input);
      commonAction.performHttpRequest(Constant.ADD_NOTE);
      return new AddNoteModel(commonAction.getResponseJSON());
    }
    
    public NormalRESModel delNote(String noteId, String version) throws ClientProtocolException, IOException,
        JSONException {
      JSONObject input = InputGenerate.genDeleteNoteInput(noteId, version);
      commonAction.setInputJSON(input);
      commonAction.performHttpRequest(Constant.DELETE_NOTE);
      return new NormalRESModel(commonAction.getResponseJSON());
    }
    
    /**
     * Parameter order differs from addNote: title precedes noteId and version, and mood,
     * createSource and createDevice are absent while updateStrategy is added.
     */
    public NormalRESModel editNote(String title, String noteId, String version, float x, float y,
        String city, String address, int weatherStatus, int temperature, String categoryId,
        String content, String contentFormatetemplate, boolean isMarked, Tags tags, int remindTime,
        int remindPeriod, String backgroundId, String accessPassword, Attachements attachements,
        int updateStrategy) throws ClientProtocolException, IOException, JSONException {
      JSONObject input = InputGenerate.genEditNoteInput(title, noteId, version, x, y, city,
          address, weatherStatus, temperature, categoryId, content, contentFormatetemplate,
          isMarked, tags, remindTime, remindPeriod, backgroundId, accessPassword, attachements,
          updateStrategy);
      commonAction.setInputJSON(input);
      commonAction.performHttpRequest(Constant.EDIT_NOTE);
      return new NormalRESModel(commonAction.getResponseJSON());
    }
    
    public NormalRESModel editNote(JSONObject input) throws ClientProtocolException, IOException, JSONException {
      commonAction.setInputJSON(input);
      commonAction.performHttpRequest(Constant.EDIT_NOTE);
      return new NormalRESModel(commonAction.getResponseJSON());
    }
    
    public NormalRESModel addTag(String noteId, String tagName, String tagId, int createSource,
        int createDevice) throws ClientProtocolException, IOException, JSONException {
      JSONObject input = InputGenerate.genAddTagInput(noteId, tagName, tagId, createSource,
          createDevice);
      commonAction.setInputJSON(input);
      commonAction.performHttpRequest(Constant.ADD_TAG);
      return new NormalRESModel(commonAction.getResponseJSON());
    }
    public NormalRESModel delTag(String noteId, String tagId, String version)
        throws ClientProtocolException, IOException, JSONException {
      // Builds the same body as delTagFromNote through genDeleteTagFromNoteInput; only the
      // endpoint, DELETE_TAG, sets the two calls apart.
      JSONObject input = InputGenerate.genDeleteTagFromNoteInput(noteId, tagId, version);
      commonAction.setInputJSON(input);
      commonAction.performHttpRequest(Constant.DELETE_TAG);
      return new NormalRESModel(commonAction.getResponseJSON());
    }
    public NormalRESModel delTagFromNote(String noteId, String tagId, String version)
        throws ClientProtocolException, IOException, JSONException {
      // Same body as delTag, sent to DELETE_TAG_FROM_NOTE instead.
      JSONObject input = InputGenerate.genDeleteTagFromNoteInput(noteId, tagId, version);
      commonAction.setInputJSON(input);
      commonAction.performHttpRequest(Constant.DELETE_TAG_FROM_NOTE);
      return new NormalRESModel(commonAction.getResponseJSON());
    }
    public NormalRESModel mark(String noteId, boolean isMarked) throws ClientProtocolException,
        IOException, JSONException {
      // One boolean sets or clears the mark, so this single method covers both directions.
      JSONObject input = InputGenerate.genMarkInput(noteId, isMarked);
      commonAction.setInputJSON(input);
      commonAction.performHttpRequest(Constant.MARK);
      return new NormalRESModel(commonAction.getResponseJSON());
    }
    public NormalRESModel lockNote(String noteId, String version) throws ClientProtocolException,
        IOException, JSONException {
      // lockNote and unLockNote both use genlockNoteInput; the endpoint alone chooses locking or
      // unlocking.
      JSONObject input = InputGenerate.genlockNoteInput(noteId, version);
      commonAction.setInputJSON(input);
      commonAction.performHttpRequest(Constant.LOCK_NOTE);
      return new NormalRESModel(commonAction.getResponseJSON());
    }
    public NormalRESModel unLockNote(String noteId, String version)
        throws ClientProtocolException, IOException, JSONException {
      JSONObject input = InputGenerate.genlockNoteInput(noteId, version);
      commonAction.setInputJSON(input);
      commonAction.performHttpRequest(Constant.UNLOCK_NOTE);
      return new NormalRESModel(commonAction.getResponseJSON());
    }
    
    public ResourceListModel getNoteResourceList(String noteId) throws ClientProtocolException,
        IOException, JSONException {
      JSONObject input = InputGenerate.genGetNoteResourceListInput(noteId);
      commonAction.setInputJSON(input);
      commonAction.performHttpRequest(Constant.GET_NOTE_RESOURCE);
      return new ResourceListModel(commonAction.getResponseJSON());
    }
    public NormalRESModel delNoteResource(String noteId, String ...resourceId)
        throws ClientProtocolException, IOException, JSONException {
      // The varargs accept zero ids; the request is still sent with whatever
      // genDeleteNoteResourceListInput builds for an empty array.
      JSONObject input = InputGenerate.genDeleteNoteResourceListInput(noteId, resourceId);
      commonAction.setInputJSON(input);
      commonAction.performHttpRequest(Constant.DELETE_NOTE_RESOURCE);
      return new NormalRESModel(commonAction.getResponseJSON());
    }
    
    /** 
     * G-zip codes 
     */
    
   /**
    * G-zip for category management
    */  
    public List<CategoryModel> getCategoryListGZip(String categoryId, boolean isRecursive)
        throws IOException, JSONException {
      // Each GZip variant builds exactly the input of its plain counterpart and switches only to
      // performHttpGzipRequest; its IOException clause already covers ClientProtocolException,
      // which is a subclass.
      JSONObject input = InputGenerate.genGetCategoryListInput(categoryId, isRecursive);
      commonAction.setInputJSON(input);
      commonAction.performHttpGzipRequest(Constant.GET_CATEGORY_LIST);
    return  CategoryModel.getList(commonAction.getResponseJSON());
    }

    public AddCategoryModel addCategoryGZip(String categoryName, String parentCategoryId,
        int categoryLogoId, int createSource, int createDevice) throws IOException, JSONException {
      JSONObject input = InputGenerate.genAddCategoryInput(categoryName, parentCategoryId,
          categoryLogoId, createSource, createDevice);
      commonAction.setInputJSON(input);
      commonAction.performHttpGzipRequest(Constant.ADD_CATEGORY);
      return new AddCategoryModel(commonAction.getResponseJSON());
    }

    public NormalRESModel delCategoryGZip(String categoryId, long version) throws IOException,
        JSONException {
      JSONObject input = InputGenerate.genDeleteCategoryInput(categoryId, version);
      commonAction.setInputJSON(input);
      commonAction.performHttpGzipRequest(Constant.DELETE_CATEGORY);
      return new NormalRESModel(commonAction.getResponseJSON());
    }

    public NormalRESModel editCategoryGZip(String categoryId, String categoryName,
        String parentCategoryId, int categoryLogoId, long version, int updateStrategy)
        throws IOException, JSONException {
      JSONObject input = InputGenerate.genEditCategoryInput(categoryId, categoryName,
          parentCategoryId, categoryLogoId, version, updateStrategy);
      commonAction.setInputJSON(input);
      commonAction.performHttpGzipRequest(Constant.EDIT_CATEGORY);
      return new NormalRESModel(commonAction.getResponseJSON());
    }

  

    public NoteModel getNoteGZip(String noteId, String accessPassword) throws IOException,
        JSONException {
      JSONObject input = InputGenerate.genGetNoteInput(noteId, accessPassword);
      commonAction.setInputJSON(input);
      commonAction.performHttpGzipRequest(Constant.GET_NOTE);
      return new NoteModel(commonAction.getResponseJSON());
    }

    public AddNoteModel addNoteGZip(String title, float x, float y, String city, String address,
        int weatherStatus, int temperature, String categoryId, String content,
        String contentFormatetemplate, boolean isMarked, Tags tags, int mood, int remindTime,
        int remindPeriod, String backgroundId, String accessPassword, int createSource,
        int createDevice, Attachements attachements) throws IOException, JSONException {
      JSONObject input = InputGenerate.genAddNoteInput(title, x, y, city, address, weatherStatus,
          temperature, categoryId, content, contentFormatetemplate, isMarked, tags, mood,
          remindTime, remindPeriod, backgroundId, accessPassword, createSource, createDevice,
          attachements);
      commonAction.setInputJSON(input);
      commonAction.performHttpGzipRequest(Constant.ADD_NOTE);
      return new AddNoteModel(commonAction.getResponseJSON());
    }

    /**
     * Raw-body GZip form of addNote; the caller's object is sent as given.
     */
    public AddNoteModel addNoteGZip(JSONObject input) throws IOException, JSONException {
      commonAction.setInputJSON(input);
      commonAction.performHttpGzipRequest(Constant.ADD_NOTE);
      return new AddNoteModel(commonAction.getResponseJSON());
    }
    
    
    public NormalRESModel delNoteGZip(String noteId, String version) throws IOException,
        JSONException {
      JSONObject input = InputGenerate.genDeleteNoteInput(noteId, version);
      commonAction.setInputJSON(input);
      commonAction.performHttpGzipRequest(Constant.DELETE_NOTE);
      return new NormalRESModel(commonAction.getResponseJSON());
    }

    public NormalRESModel editNoteGZip(String title, String noteId, String version, float x,
        float y, String city, String address, int weatherStatus, int temperature,
        String categoryId, String content, String contentFormatetemplate, boolean isMarked,
        Tags tags, int remindTime, int remindPeriod, String backgroundId, String accessPassword,
        Attachements attachements, int updateStrategy) throws IOException, JSONException {
      JSONObject input = InputGenerate.genEditNoteInput(title, noteId, version, x, y, city,
          address, weatherStatus, temperature, categoryId, content, contentFormatetemplate,
          isMarked, tags, remindTime, remindPeriod, backgroundId, accessPassword, attachements,
          updateStrategy);
      commonAction.setInputJSON(input);
      commonAction.performHttpGzipRequest(Constant.EDIT_NOTE);
      return new NormalRESModel(commonAction.getResponseJSON());
    }
    
    public NormalRESModel editNoteGZip(JSONObject input) throws ClientProtocolException, IOException, JSONException {
      commonAction.setInputJSON(input);
      commonAction.performHttpRequest(Constant.EDIT_NOTE);
      return new NormalRESModel(commonAction.getResponseJSON());
    }

    public NormalRESModel addTagGZip(String noteId, String tagName, String tagId,
        int createSource, int createDevice) throws IOException, JSONException {
      JSONObject input = InputGenerate.genAddTagInput(noteId, tagName, tagId, createSource,
          createDevice);
      commonAction.setInputJSON(input);
      commonAction.performHttpGzipRequest(Constant.ADD_TAG);
      return new NormalRESModel(commonAction.getResponseJSON());
    }

    public NormalRESModel delTagGZip(String noteId, String tagId, String version)
        throws IOException, JSONException {
      JSONObject input = InputGenerate.genDeleteTagFromNoteInput(noteId, tagId, version);
      commonAction.setInputJSON(input);
      commonAction.performHttpGzipRequest(Constant.DELETE_TAG);
      return new NormalRESModel(commonAction.getResponseJSON());
    }

    public NormalRESModel delTagFromNoteGZip(String noteId, String tagId, String version)
        throws IOException, JSONException {
      JSONObject input = InputGenerate.genDeleteTagFromNoteInput(noteId, tagId, version);
      commonAction.setInputJSON(input);
      commonAction.performHttpGzipRequest(Constant.DELETE_TAG_FROM_NOTE);
      return new NormalRESModel(commonAction.getResponseJSON());
    }

    public NormalRESModel markGZip(String noteId, boolean isMarked) throws IOException,
        JSONException {
      JSONObject input = InputGenerate.genMarkInput(noteId, isMarked);
      commonAction.setInputJSON(input);
      commonAction.performHttpGzipRequest(Constant.MARK);
      return new NormalRESModel(commonAction.getResponseJSON());
    }

    public NormalRESModel lockNoteGZip(String noteId, String version) throws IOException,
        JSONException {
      JSONObject input = InputGenerate.genlockNoteInput(noteId, version);
      commonAction.setInputJSON(input);
      commonAction.performHttpGzipRequest(Constant.LOCK_NOTE);
      return new NormalRESModel(commonAction.getResponseJSON());
    }
    

    public NormalRESModel unLockNoteGZip(String noteId, String version) throws IOException,
        JSONException {
      JSONObject input = InputGenerate.genlockNoteInput(noteId, version);
      commonAction.setInputJSON(input);
      commonAction.performHttpGzipRequest(Constant.UNLOCK_NOTE);
      return new NormalRESModel(commonAction.getResponseJSON());
    }
    
    public ResourceListModel getNoteResourceListGZip(String noteId) throws IOException,
        JSONException {
      JSONObject input = InputGenerate.genGetNoteResourceListInput(noteId);
      commonAction.setInputJSON(input);
      commonAction.performHttpGzipRequest(Constant.GET_NOTE_RESOURCE);
      return new ResourceListModel(commonAction.getResponseJSON());
    }
    
    public NormalRESModel delNoteResourceGZip(String noteId, String ...resourceId)
        throws IOException, JSONException {
      JSONObject input = InputGenerate.genDeleteNoteResourceListInput(noteId, resourceId);
      commonAction.setInputJSON(input);
      commonAction.performHttpGzipRequest(Constant.DELETE_NOTE_RESOURCE);
      return new NormalRESModel(commonAction.getResponseJSON());
    }
    /**
     * code for sync module
     */
    public TopSynVersionModel getTopSynVersion(SynCategory root, SynCategory... subcategorys )
        throws ClientProtocolException, IOException, JSONException {
      // root is always passed first to the input generator; subcategorys may be empty, in which
      // case only root goes into the request.
      JSONObject input = InputGenerate.genGetTopSynVersionInput(root, subcategorys);
      commonAction.setInputJSON(input);
      commonAction.performHttpRequest(Constant.GET_TOP_SYN_VERSION);
      return new TopSynVersionModel(commonAction.getResponseJSON());
    }

    public TopSynVersionModel getTopSynVersion(JSONObject job)
        throws ClientProtocolException, IOException, JSONException {
      // Raw-body overload for callers that already hold the request JSON; no InputGenerate step
      // runs.
      commonAction.setInputJSON(job);
      commonAction.performHttpRequest(Constant.GET_TOP_SYN_VERSION);
      return new TopSynVersionModel(commonAction.getResponseJSON());
    }
    
    public TopSynVersionModel getTopSynVersionGZip(SynCategory root, SynCategory... subcategorys)
        throws IOException, JSONException {
      JSONObject input = InputGenerate.genGetTopSynVersionInput(root, subcategorys);
      commonAction.setInputJSON(input);
      commonAction.performHttpGzipRequest(Constant.GET_TOP_SYN_VERSION);
      return new TopSynVersionModel(commonAction.getResponseJSON());
    }
    
    public TopSynVersionModel getTopSynVersionGZip(JSONObject job)
        throws IOException, JSONException {
      commonAction.setInputJSON(job);
      commonAction.performHttpGzipRequest(Constant.GET_TOP_SYN_VERSION);
      return new TopSynVersionModel(commonAction.getResponseJSON());
    }

    public SynNodeListModel getSynNodeList(List<SynNote> synNoteList,
        List<SynCategory> synCategorieList) throws ClientProtocolException, IOException,
        JSONException {
      // Both lists go to one InputGenerate call, so a single request covers notes and categories
      // together.
      JSONObject input = InputGenerate.genGetSynNodeListInput(synNoteList, synCategorieList);
      commonAction.setInputJSON(input);
      commonAction.performHttpRequest(Constant.GET_SYN_NODE_LIST);
      return new SynNodeListModel(commonAction.getResponseJSON());
    }

    public SynNodeListModel getSynNodeList(JSONObject job)
        throws ClientProtocolException, IOException, JSONException {
      commonAction.setInputJSON(job);
      commonAction.performHttpRequest(Constant.GET_SYN_NODE_LIST);
      return new SynNodeListModel(commonAction.getResponseJSON());
    }
    
    public SynNodeListModel getSynNodeListGZip(List<SynNote> synNoteList,
        List<SynCategory> synCategorieList) throws IOException, JSONException {
      JSONObject input = InputGenerate.genGetSynNodeListInput(synNoteList, synCategorieList);
      commonAction.setInputJSON(input);
      commonAction.performHttpGzipRequest(Constant.GET_SYN_NODE_LIST);
      return new SynNodeListModel(commonAction.getResponseJSON());
    }
    
    public SynNodeListModel getSynNodeListGZip(JSONObject job)
        throws IOException, JSONException {
      commonAction.setInputJSON(job);
      commonAction.performHttpGzipRequest(Constant.GET_SYN_NODE_LIST);
      return new SynNodeListModel(commonAction.getResponseJSON());
    }

    public CommitLocalModel commitLocal(List<CommitCategory> creatCategory,
        List<CommitNote> creatNote, List<CommitCategory> updateCategory,
        List<CommitNote> updateNote, List<CommitCategory> deleteCategory,
        List<CommitNote> deleteNote) throws ClientProtocolException, IOException, JSONException {
      // Six lists, create, update and delete for categories and for notes, are merged by
      // genCommitLocal into one body, so all local changes go up in a single request and come back
      // in one CommitLocalModel.
      commonAction.setInputJSON(InputGenerate.genCommitLocal(creatCategory, creatNote,
          updateCategory, updateNote, deleteCategory, deleteNote));
      commonAction.performHttpRequest(Constant.COMMIT_LOCAL);
      return new CommitLocalModel(commonAction.getResponseJSON());
    }
    
    public CommitLocalModel commitLocal(JSONObject input) throws ClientProtocolException, IOException, JSONException {
      commonAction.setInputJSON(input);
      commonAction.performHttpRequest(Constant.COMMIT_LOCAL);
      return new CommitLocalModel(commonAction.getResponseJSON());
    }

    public CommitLocalModel commitLocalGZip(List<CommitCategory> creatCategory,
        List<CommitNote> creatNote, List<CommitCategory> updateCategory,
        List<CommitNote> updateNote, List<CommitCategory> deleteCategory,
        List<CommitNote> deleteNote) throws IOException, JSONException {
      commonAction.setInputJSON(InputGenerate.genCommitLocal(creatCategory, creatNote,
          updateCategory, updateNote, deleteCategory, deleteNote));
      commonAction.performHttpGzipRequest(Constant.COMMIT_LOCAL);
      return new CommitLocalModel(commonAction.getResponseJSON());
    }
    
    public CommitLocalModel commitLocalGZip(JSONObject input) throws IOException, JSONException {
      commonAction.setInputJSON(input);
      commonAction.performHttpGzipRequest(Constant.COMMIT_LOCAL);
      return new CommitLocalModel(commonAction.getResponseJSON());
    }

    
    
    /**
     * 获取指定时间戳之后的同步数据
     */
    public SynData getSynDataByTimeStamp(Long timestamp, Boolean hasDefaultInfo)
        throws ClientProtocolException, IOException, JSONException {
      // Both arguments are boxed; how a null timestamp or flag is written into the body is left to
      // genSynByTimeStamp.
      commonAction.setInputJSON(InputGenerate.genSynByTimeStamp(timestamp, hasDefaultInfo));
      commonAction.performHttpRequest(Constant.SYN_DATA);
      return new SynData(commonAction.getResponseJSON());
    }

    public SynData getSynDataByTimeStampGZip(Long timestamp, Boolean hasDefaultInfo)
        throws IOException, JSONException {
      commonAction.setInputJSON(InputGenerate.genSynByTimeStamp(timestamp, hasDefaultInfo));
      commonAction.performHttpGzipRequest(Constant.SYN_DATA);
      return new SynData(commonAction.getResponseJSON());
    }
    
    public SynData getSynDataByTimeStampGZip(JSONObject input)
        throws IOException, JSONException {
      commonAction.setInputJSON(input);
      commonAction.performHttpGzipRequest(Constant.SYN_DATA);
      return new SynData(commonAction.getResponseJSON());
    }
    
    
    // local commit conflict 
    public SynData mergeSynExpiredTimestampConfict(JSONObject input)throws ClientProtocolException, IOException, JSONException {
      // The caller assembles the conflict payload; the reply is parsed as SynData, the same model
      // a timestamp sync returns.
      commonAction.setInputJSON(input);
      commonAction.performHttpRequest(Constant.SYN_EXPIRED_TIMESTAMP_CONFLICT);
      return new SynData(commonAction.getResponseJSON());
    }

    public SynData mergeSynExpiredTimestampConfictGZip(JSONObject input) throws JSONException, IOException{
      commonAction.setInputJSON(input);
      commonAction.performHttpGzipRequest(Constant.SYN_EXPIRED_TIMESTAMP_CONFLICT);
      return new SynData(commonAction.getResponseJSON());
    }

    public CommitLocalModel commitLocalNode(JSONObject input)
        throws ClientProtocolException, IOException, JSONException {
      // Posts to COMMIT_LOCAL_NODE rather than COMMIT_LOCAL, yet the reply is read with the same
      // CommitLocalModel.
      commonAction.setInputJSON(input);
      commonAction.performHttpRequest(Constant.COMMIT_LOCAL_NODE);
      return new CommitLocalModel(commonAction.getResponseJSON());
    }
    
    public CommitLocalModel commitLocalNodeGZip(JSONObject input)throws IOException, JSONException {
      commonAction.setInputJSON(input);
      commonAction.performHttpGzipRequest(Constant.COMMIT_LOCAL_NODE);
      return new CommitLocalModel(commonAction.getResponseJSON());
    }


    /**
     * 数据导入
     */
    
    public JSONObject importData(String AuthToken, String source) throws JSONException,
        ClientProtocolException, IOException {
      JSONObject input = new JSONObject();
      input.put("source", source);
      // The token placed in the body is the argument, which may differ from the one this instance
      // holds for its requests.
      input.put("AuthToken", AuthToken);
      commonAction.setInputJSON(input);
      commonAction.performHttpRequest(Constant.DATA_IMPORT);
      // Returned raw, without a model wrapper, so the caller reads its fields directly.
      return commonAction.getResponseJSON();
    }

    /**
     * 查询数据导入状态
     */
    public JSONObject importAviliable(String AuthToken, String source) throws JSONException,
        ClientProtocolException, IOException {
      // Same body shape as importData; only the endpoint, DATA_IMPORT_STATUS, differs.
      JSONObject input = new JSONObject();
      input.put("source", source);
      input.put("AuthToken", AuthToken);
      commonAction.setInputJSON(input);
      commonAction.performHttpRequest(Constant.DATA_IMPORT_STATUS);
      return commonAction.getResponseJSON();
    }


    /**
     * 返回麦库数据导入状态
     */
    public String importMaiKuDataAviliabl(String AuthToken) throws JSONException,
        ClientProtocolException, IOException {
      // Uses the fixed source code "mk". A null response gives null, and a response lacking
      // "status" makes getString throw JSONException.
      JSONObject job = importAviliable(AuthToken, "mk");
      return job == null ? null : job.getString("status"); 
    }

    /**
     * 开始数据导入
     */
    public void importMaiKuData(String AuthToken) throws JSONException, ClientProtocolException,
        IOException {
      // The response is dropped; progress is read afterwards through importMaiKuDataAviliabl with
      // the same token.
      importData(AuthToken, "mk");
    }

    /*
     * 数据收集
     * The statistics threads (open, exit, device, offline counts, cached upload) share commonAction's
     * input and response, so one report is sent and read at a time.
     * When reporting is disabled, no request is made and null is returned, so callers must
     * handle null.
     */
    private JSONObject collect(JSONObject input, String url) throws JSONException,
        ClientProtocolException, IOException {
      JSONObject responseJSON = null;
      // The switch is read on every call, so turning reporting on or off takes effect with the
      // next report.
      if(EnvOfPelteLio.isEnableReport()){
        commonAction.setInputJSON(input);
        commonAction.performHttpRequest(url);
        responseJSON = commonAction.getResponseJSON();
      }
      return responseJSON;
    }
    
    /**
     * The lock is this instance, so the collect methods never run at the same time on one manager;
     * the other API methods do not take this lock. Posts to COLLECT_SOFTWARE.
     */
    public synchronized JSONObject collectDevice(JSONObject input) throws JSONException,
        ClientProtocolException, IOException {
      return collect(input, Constant.COLLECT_SOFTWARE);
    }
    
    public synchronized JSONObject collectSoftware(JSONObject input) throws JSONException,
        ClientProtocolException, IOException {
      // Posts to COLLECT_SOFTWARE_STATUS through the same guarded helper.
      return collect(input, Constant.COLLECT_SOFTWARE_STATUS);
    }
    
    public synchronized JSONObject collectDeviceWithOutToken(JSONObject input) throws JSONException,
        ClientProtocolException, IOException {
      // Sends to the same COLLECT_SOFTWARE endpoint as collectDevice and leaves the token on
      // CommonAction unchanged, so the two calls send the same request.
      return collect(input, Constant.COLLECT_SOFTWARE);
    }
    
    public synchronized JSONObject collectSoftwareWithOutToken(JSONObject input) throws JSONException,
        ClientProtocolException, IOException {
      // Same request as collectSoftware, to COLLECT_SOFTWARE_STATUS.
      return collect(input, Constant.COLLECT_SOFTWARE_STATUS);
    }
    
    public synchronized JSONObject collectStatistics(JSONObject input) throws JSONException,
        ClientProtocolException, IOException {
      // Statistics go to COLLECT_SOFTWARE_STATISTICS; null comes back when reporting is off.
      return collect(input, Constant.COLLECT_SOFTWARE_STATISTICS);
    }
    
    public synchronized JSONObject collectFeedback(JSONObject input) throws JSONException,
        ClientProtocolException, IOException {
      return collect(input, Constant.COLLECT_FEEDBACK);
    }
    
    /**
     * 消息推送代码
     * 1.消息注册
     * 2.解除消息注册
     * 3.回执三个接口的实现
     */
    public JSONObject pushRegist(String pt) throws JSONException,
    ClientProtocolException, IOException{
      
      // Registers one push token under "pt", using this instance's auth token and collect header.
      JSONObject opt = new JSONObject();
      opt.put("pt", pt);
      commonAction.setInputJSON(opt);
      commonAction.performHttpRequest(Constant.MSG_PUSH_REGIST);
      return commonAction.getResponseJSON();
    }
    // 消息注册
    public static JSONObject pushRegistWithoutToken(String  pt, String collectData)throws JSONException,
    ClientProtocolException, IOException{
      
      // A fresh manager that is never stored as the shared instance, so its CommonAction and its
      // request and response slots stay apart from any call running on the singleton.
      GarsaViaCloudManage manager = new GarsaViaCloudManage("", collectData);
      JSONObject opt = new JSONObject();
      opt.put("pt", pt);
      manager.commonAction.setInputJSON(opt);
      manager.commonAction.performHttpRequest(Constant.MSG_PUSH_REGIST);
      return manager.commonAction.getResponseJSON();
    }
    // 解除消息注册
    public static JSONObject unRegistPushWithoutToken(String  []pts, String collectData)throws JSONException,
    ClientProtocolException, IOException{
      
      GarsaViaCloudManage manager = new GarsaViaCloudManage("", collectData);
      JSONObject opt = new JSONObject();
      JSONArray ptArray = new JSONArray();
      
      // pts must not be null; an empty array still sends {"pt":[]} to the unregister endpoint.
      for(int i = 0; i < pts.length; i++){
        // Index-based put keeps the array order; for example {"x","y"} becomes ["x","y"] under
        // "pt".
        ptArray.put(i, pts[i]);
      }
      
      opt.put("pt", ptArray);
      manager.commonAction.setInputJSON(opt);
      manager.commonAction.performHttpRequest(Constant.MSG_PUSH_UNREGIST);
      return manager.commonAction.getResponseJSON();
    }
    // 天气请求接口
    public static String weatherRequest(String lat , String lon)throws JSONException,
    ClientProtocolException, IOException{
      // Example: lat "39.9" and lon "116.4" become "lat=39.9&lon=116.4", UTF-8 percent-encoded,
      // sent as the query of a GET to WEATHER_REQUEST.
      List<NameValuePair> params = new ArrayList<NameValuePair>();
      params.add(new BasicNameValuePair("lat", lat));
      params.add(new BasicNameValuePair("lon", lon));
      // Throwaway manager with empty collect data; no body is set, because the parameters travel
      // in the query string.
      GarsaViaCloudManage manager = new GarsaViaCloudManage("", "");
      manager.commonAction.performHttpGetRequest(Constant.WEATHER_REQUEST, URLEncodedUtils.format(params, "UTF-8"));
      JSONObject job = manager.commonAction.getResponseJSON();
      // A null response gives null; a response without "weather" makes getString throw
      // JSONException.
      return job == null ? null : job.getString("weather"); 
    }
    
    
    
    // 消息回执接口
    public static JSONObject reachReport(String  []msgIds, String collectData)throws JSONException,
    ClientProtocolException, IOException{
      // Null or empty ids return null before any manager is built or request sent, so callers must
      // handle null.
      if(msgIds==null || msgIds.length<1){
        return null;
      }
      JSONObject ids = new JSONObject();
      JSONArray ptArray = new JSONArray();
      for(int i = 0; i < msgIds.length; i++){
        ptArray.put(i, msgIds[i]);
      }
      // The body is {"msgID":[...]}; for example ids "m1" and "m2" give {"msgID":["m1","m2"]}.
      ids.put("msgID", ptArray);
      GarsaViaCloudManage manager = new GarsaViaCloudManage("", collectData);
      manager.commonAction.setInputJSON(ids);
      manager.commonAction.performHttpRequest(Constant.MSG_PUSH_REACH_REPORT);
      return manager.commonAction.getResponseJSON();
    }
    
    
    /**
     * Instance form of reachReport: same guard, body and endpoint, but it sends with this
     * manager's token and collect header instead of a throwaway one.
     */
    public JSONObject reachReport(String  []msgIds)throws JSONException,
    ClientProtocolException, IOException{
      if(msgIds==null || msgIds.length<1){
        return null;
      }
      JSONObject ids = new JSONObject();
      JSONArray ptArray = new JSONArray();
      for(int i = 0; i < msgIds.length; i++){
        ptArray.put(i, msgIds[i]);
      }
      ids.put("msgID", ptArray);
      commonAction.setInputJSON(ids);
      commonAction.performHttpRequest(Constant.MSG_PUSH_REACH_REPORT);
      return commonAction.getResponseJSON();
    }
    
    
    
    public JSONObject getCloudToken() throws ClientProtocolException, IOException, JSONException {
      // An empty object replaces whatever body the previous call left on CommonAction before the
      // token request goes out.
      commonAction.setInputJSON(new JSONObject());
      commonAction.performHttpRequest(Constant.GET_CLOUD_TOKEN);
      return commonAction.getResponseJSON();
    }  



    public InputStream getThumbnail(String confuseCode, String resourceId, String fileName,
        int width, int height) throws ClientProtocolException, IOException, JSONException {
      // The parts are joined without encoding. Example: confuseCode "c", resourceId "r", fileName
      // "a.jpg", width 100, height 80 give GET_THUMBNAIL + "/c~r/a.jpg?scale=100x80".
      String url =
          Constant.GET_THUMBNAIL + "/" + confuseCode + "~" + resourceId + "/" + fileName
              + "?scale=" + width + "x" + height;
      commonAction.setInputJSON(new JSONObject());
      // The body comes back as a stream rather than parsed JSON, so getResponseJSON plays no part
      // here and the caller reads the image bytes directly.
      return commonAction.performHttpRequestWithReturn(url);
    }

      public String shareNote(String noteSid) throws JSONException, ClientProtocolException,
          IOException {
        JSONObject object = new JSONObject();
        // Body is {"noteID": noteSid}; nothing else is added here.
        object.put("noteID", noteSid);
        commonAction.setInputJSON(object);
        commonAction.performHttpRequest(Constant.SHARE_NOTE);
        JSONObject result = commonAction.getResponseJSON();
        // A null response maps to 0 and so to a null return; a response without "status" makes
        // getInt throw JSONException. Example: status 2 returns shareUrl, status 3 returns null.
        final int returnCode = result == null ? 0 : result.getInt("status");
        // status 1 and 2 both carry a share URL
        return (returnCode == 1 || returnCode == 2) ? result
            .getString("shareUrl") : null;
      }
}
