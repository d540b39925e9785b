/*
 * Parses the server's reply to a commit of local changes: an overall return code and message, a
 * time stamp, user space figures, and per-item results for categories, notes, tags, mixes and
 * resources, each with a plain list and a failed list. The constructor builds each list by handing
 * every array element to a nested commit class. Each of these classes extends BaseCommit and fills
 * its local_id, return code and message. All top-level parse steps share one try block, so the
 * first JSONException in the outer object ends parsing and leaves later fields at their defaults.
 */
package com.garsavia.lenoteandroidsdk.model;

import com.peltelio.log.SuperLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommitLocalModel extends Model {

	/**
	 * List fields stay null when their key is missing, JSON null or an empty array; the
	 * constructor never sets them to an empty list.
	 */
	private Integer returnCode;

	private String returnMsg;

	private List<CategoryCommit> failCategory;

	private List<NoteCommit> failNote;
	
	private List<TagCommit> failTag;
	
	private List<MixCommit> failMix;
	
	private List<ResourceCommit> failResource;

	private List<CategoryCommit> category;

	private List<NoteCommit> note;

	private List<MixCommit> mix;

	private Long timeStamp;

	private List<TagCommit> tag;

	private List<ResourceCommit> resource;

	/**
	 * Unlike the other fields, this is always non-null after construction, even if resp is null or
	 * has no userInfo.
	 */
	private UserInfo userInfo;

	public CommitLocalModel(JSONObject resp) {
		super(resp);
		this.userInfo = new UserInfo();
		try {
			// A null response is tolerated here and leaves every field but userInfo unset.
			if (null != resp) {
				if (!resp.isNull("returnCode")) {
					// returnCode is read before the data arrays, so it keeps its value even when a
					// failure happens further down.
					setReturnCode(resp.getInt("returnCode"));
				}
				
				if (!resp.isNull("returnMessage")) {
					setReturnMsg(resp.getString("returnMessage"));
				}
				
				if (!resp.isNull("timeStamp")) {
					setTimeStamp(resp.getLong("timeStamp"));
				}
				
				// The four userInfo keys are read without isNull checks, so if any is missing, the
				// JSONException skips the rest of userInfo and the whole data section.
				if (!resp.isNull("userInfo")) {
					JSONObject userInfo = resp.getJSONObject("userInfo");
					this.userInfo.setUserType(userInfo.getInt("userType"));
					// getDouble accepts integer values too, so a whole-number figure such as 1024
					// is stored as 1024.0.
					this.userInfo.setTotalSpace(userInfo.getDouble("totalSpace"));
					this.userInfo.setUsedSpace(userInfo.getDouble("usedSpace"));
					this.userInfo.setLimitPerNote(userInfo.getDouble("limitPerResource"));
				}
				
				// Arrays are read in a fixed order: category, note, tag, mix, resource, then the
				// failed variant of each. A failure in one stops all that follow.
				if (!resp.isNull("data")) {
					JSONObject data = resp.getJSONObject("data");

					if (!data.isNull("category")) {
						// The cast throws ClassCastException, which is not caught here, if the key
						// holds something other than an array.
						JSONArray categoryCommits = (JSONArray) data
								.get("category");
						// An empty array skips setCategory, so getCategory returns null rather
						// than an empty list.
						if (null != categoryCommits
								&& categoryCommits.length() > 0) {
							List<CategoryCommit> cCommits = new ArrayList<CategoryCommit>(
									categoryCommits.length());
							for (int i = 0; i < categoryCommits.length(); i++) {
								// CategoryCommit is an inner class, so this call binds it to the
								// CommitLocalModel being built; a bad key inside one element is
								// caught in that element's constructor, and the loop carries on.
								CategoryCommit cCommit = new CategoryCommit(
										categoryCommits.getJSONObject(i));
								cCommits.add(cCommit);
							}
							setCategory(cCommits);
						}
					}

					if (!data.isNull("note")) {
						// Notes follow the same pattern as categories: elements become NoteCommit
						// objects, and an empty array leaves the field null.
						JSONArray noteCommits = (JSONArray) data.get("note");
						if (null != noteCommits && noteCommits.length() > 0) {
							List<NoteCommit> nCommits = new ArrayList<NoteCommit>(
									noteCommits.length());
							for (int i = 0; i < noteCommits.length(); i++) {
								// getJSONObject throws if an element is not an object; because
								// that happens in this loop, the outer catch ends parsing before
								// setNote is reached, and the partly built list is dropped.
								NoteCommit nCommit = new NoteCommit(
										noteCommits.getJSONObject(i));
								nCommits.add(nCommit);
							}
							setNote(nCommits);
						}
					}
					
					if (!data.isNull("tag")) {
						JSONArray tagCommits = (JSONArray) data
								.get("tag");
						if (null != tagCommits
								&& tagCommits.length() > 0) {
							List<TagCommit> tCommits = new ArrayList<TagCommit>(
									tagCommits.length());
							for (int i = 0; i < tagCommits.length(); i++) {
								TagCommit tCommit = new TagCommit(
										tagCommits.getJSONObject(i));
								tCommits.add(tCommit);
							}
							setTag(tCommits);
						}
					}
					
					if (!data.isNull("mix")) {
						JSONArray mixCommits = (JSONArray) data
								.get("mix");
						if (null != mixCommits
								&& mixCommits.length() > 0) {
							List<MixCommit> mCommits = new ArrayList<MixCommit>(
									mixCommits.length());
							for (int i = 0; i < mixCommits.length(); i++) {
								MixCommit mCommit = new MixCommit(
										mixCommits.getJSONObject(i));
								mCommits.add(mCommit);
							}
							setMix(mCommits);
						}
					}
					
					if (!data.isNull("resource")) {
						JSONArray resourceCommits = (JSONArray) data
								.get("resource");
						if (null != resourceCommits
								&& resourceCommits.length() > 0) {
							List<ResourceCommit> rCommits = new ArrayList<ResourceCommit>(
									resourceCommits.length());
							for (int i = 0; i < resourceCommits.length(); i++) {
								ResourceCommit rCommit = new ResourceCommit(
										resourceCommits.getJSONObject(i));
								rCommits.add(rCommit);
							}
							setResource(rCommits);
						}
					}
					
					// The failed lists reuse the same commit classes as the plain lists, so a
					// failed entry is read from the same keys, including its own returnCode and
					// returnMessage.
					if (!data.isNull("failedCategory")) {
						JSONArray categoryCommits = (JSONArray) data
								.get("failedCategory");
						if (null != categoryCommits
								&& categoryCommits.length() > 0) {
							List<CategoryCommit> cCommits = new ArrayList<CategoryCommit>(
									categoryCommits.length());
							for (int i = 0; i < categoryCommits.length(); i++) {
								CategoryCommit cCommit = new CategoryCommit(
										categoryCommits.getJSONObject(i));
								cCommits.add(cCommit);
							}
							setFailCategory(cCommits);
						}
					}
					
					if (!data.isNull("failedNote")) {
						JSONArray noteCommits = (JSONArray) data.get("failedNote");
						if (null != noteCommits && noteCommits.length() > 0) {
							List<NoteCommit> nCommits = new ArrayList<NoteCommit>(
									noteCommits.length());
							for (int i = 0; i < noteCommits.length(); i++) {
								NoteCommit nCommit = new NoteCommit(
										noteCommits.getJSONObject(i));
								nCommits.add(nCommit);
							}
							setFailNote(nCommits);
						}
					}
					
					if (!data.isNull("failedTag")) {
						JSONArray tagCommits = (JSONArray) data
								.get("failedTag");
						if (null != tagCommits
								&& tagCommits.length() > 0) {
							List<TagCommit> tCommits = new ArrayList<TagCommit>(
									tagCommits.length());
							for (int i = 0; i < tagCommits.length(); i++) {
								TagCommit tCommit = new TagCommit(
										tagCommits.getJSONObject(i));
								tCommits.add(tCommit);
							}
							setFailTag(tCommits);
						}
					}
					
					if (!data.isNull("failedMix")) {
						JSONArray mixCommits = (JSONArray) data
								.get("failedMix");
						if (null != mixCommits
								&& mixCommits.length() > 0) {
							List<MixCommit> mCommits = new ArrayList<MixCommit>(
									mixCommits.length());
							for (int i = 0; i < mixCommits.length(); i++) {
								MixCommit mCommit = new MixCommit(
										mixCommits.getJSONObject(i));
								mCommits.add(mCommit);
							}
							setFailMix(mCommits);
						}
					}
					
					// failedResource is the last array read, so any earlier failure leaves it
					// null.
					if (!data.isNull("failedResource")) {
						JSONArray resourceCommits = (JSONArray) data
								.get("failedResource");
						if (null != resourceCommits
								&& resourceCommits.length() > 0) {
							List<ResourceCommit> rCommits = new ArrayList<ResourceCommit>(
									resourceCommits.length());
							for (int i = 0; i < resourceCommits.length(); i++) {
								ResourceCommit rCommit = new ResourceCommit(
										resourceCommits.getJSONObject(i));
								rCommits.add(rCommit);
							}
							setFailResource(rCommits);
						}
					}
				}
			}
		} catch (JSONException e) {
			SuperLog.e("lnc", this, "json error", e);
		}
	}

	public List<CategoryCommit> getCategory() {
		return category;
	}

	public void setCategory(List<CategoryCommit> category) {
		this.category = category;
	}

	public List<NoteCommit> getNote() {
		return note;
	}

	public void setNote(List<NoteCommit> note) {
		this.note = note;
	}

	public Integer getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(Integer returnCode) {
		this.returnCode = returnCode;
	}

	public String getReturnMsg() {
		return returnMsg;
	}

	public void setReturnMsg(String returnMsg) {
		this.returnMsg = returnMsg;
	}

	public List<CategoryCommit> getFailCategory() {
		return failCategory;
	}

	public void setFailCategory(List<CategoryCommit> failCategory) {
		this.failCategory = failCategory;
	}

	public List<NoteCommit> getFailNote() {
		return failNote;
	}

	public void setFailNote(List<NoteCommit> failNote) {
		this.failNote = failNote;
	}

	public Long getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(Long timeStamp) {
		this.timeStamp = timeStamp;
	}

	public List<TagCommit> getTag() {
		return tag;
	}

	public void setTag(List<TagCommit> tag) {
		this.tag = tag;
	}

	public List<ResourceCommit> getResource() {
		return resource;
	}

	public void setResource(List<ResourceCommit> resource) {
		this.resource = resource;
	}

	public List<TagCommit> getFailTag() {
		return failTag;
	}

	public void setFailTag(List<TagCommit> failTag) {
		this.failTag = failTag;
	}

	public List<ResourceCommit> getFailResource() {
		return failResource;
	}

	public void setFailResource(List<ResourceCommit> failResource) {
		this.failResource = failResource;
	}

	/**
	 * No setter exists, so this always returns the instance made in the constructor.
	 */
	public UserInfo getUserInfo() {
		return userInfo;
	}

	public List<MixCommit> getMix() {
		return mix;
	}

	public void setMix(List<MixCommit> mix) {
		this.mix = mix;
	}

	public List<MixCommit> getFailMix() {
		return failMix;
	}

	public void setFailMix(List<MixCommit> failMix) {
		this.failMix = failMix;
	}

	/**
	 * Holds the fields every commit result shares; it has no parsing constructor, so each subclass
	 * fills them through the setters in its own constructor.
	 */
	public class BaseCommit {

		private Integer returnCode;

		private String returnMsg;
		
		/**
		 * Read from the "local_id" key by every subclass.
		 */
		private String local_id;
		
		/**
		 * Each subclass reads version from its own key (categoryVersion, noteVersion, mixVersion,
		 * resourceVersion); TagCommit never sets it, so it stays null there.
		 */
		private Long version;

		public Integer getReturnCode() {
			return returnCode;
		}

		public void setReturnCode(Integer returnCode) {
			this.returnCode = returnCode;
		}

		public String getReturnMsg() {
			return returnMsg;
		}

		public void setReturnMsg(String returnMsg) {
			this.returnMsg = returnMsg;
		}

		public String getLocal_id() {
			return local_id;
		}

		public void setLocal_id(String local_id) {
			this.local_id = local_id;
		}

		public Long getVersion() {
			return version;
		}

		public void setVersion(Long version) {
			this.version = version;
		}


	}

	public class CategoryCommit extends BaseCommit {

		private String categoryId;

		/**
		 * Keys are read in order inside one try; a JSONException skips the keys after the failing
		 * one and is logged, and the object is still returned to the caller's loop.
		 */
		public CategoryCommit(JSONObject resp) {
			try {

				if (!resp.isNull("local_id")) {
					setLocal_id(resp.getString("local_id"));
				}

				if (!resp.isNull("categoryID")) {
					setCategoryId(resp.getString("categoryID"));
				}

				if (!resp.isNull("categoryVersion")) {
					setVersion(resp.getLong("categoryVersion"));
				}

				if (!resp.isNull("returnCode")) {
					setReturnCode(resp.getInt("returnCode"));
				}

				if (!resp.isNull("returnMessage")) {
					setReturnMsg(resp.getString("returnMessage"));
				}

			} catch (JSONException e) {
				SuperLog.e("lnc", this, "json error", e);
			}
		}

		public String getCategoryId() {
			return categoryId;
		}

		public void setCategoryId(String categoryId) {
			this.categoryId = categoryId;
		}

	}

	public class NoteCommit extends BaseCommit {

		private String noteId;

		/**
		 * Mirrors CategoryCommit with noteID and noteVersion; noteID is kept as a string here,
		 * while AddNoteModel reads a numeric note ID.
		 */
		public NoteCommit(JSONObject resp) {
			try {

				if (!resp.isNull("local_id")) {
					setLocal_id(resp.getString("local_id"));
				}

				if (!resp.isNull("noteID")) {
					setNoteId(resp.getString("noteID"));
				}

				if (!resp.isNull("noteVersion")) {
					setVersion(resp.getLong("noteVersion"));
				}

				if (!resp.isNull("returnCode")) {
					setReturnCode(resp.getInt("returnCode"));
				}

				if (!resp.isNull("returnMessage")) {
					setReturnMsg(resp.getString("returnMessage"));
				}

			} catch (JSONException e) {
				SuperLog.e("lnc", this, "json error", e);
			}
		}
		
		public String getNoteId() {
			return noteId;
		}

		public void setNoteId(String noteId) {
			this.noteId = noteId;
		}

	}
	
	/**
	 * Tag results carry only local_id, tagID, return code and message; no version key is read.
	 */
	public class TagCommit extends BaseCommit {

		private String tagId;

		public TagCommit(JSONObject resp) {
			try {

				if (!resp.isNull("local_id")) {
					setLocal_id(resp.getString("local_id"));
				}

				if (!resp.isNull("tagID")) {
					setTagId(resp.getString("tagID"));
				}

				if (!resp.isNull("returnCode")) {
					setReturnCode(resp.getInt("returnCode"));
				}

				if (!resp.isNull("returnMessage")) {
					setReturnMsg(resp.getString("returnMessage"));
				}

			} catch (JSONException e) {
				SuperLog.e("lnc", this, "json error", e);
			}
		}

		public String getTagId() {
			return tagId;
		}

		public void setTagId(String tagId) {
			this.tagId = tagId;
		}

	}
	
	public class MixCommit extends BaseCommit {

		private String mixId;

		/**
		 * Same order as the other commit constructors, with mixID and mixVersion as the
		 * kind-specific keys.
		 */
		public MixCommit(JSONObject resp) {
			
			try {

				if (!resp.isNull("local_id")) {
					setLocal_id(resp.getString("local_id"));
				}

				if (!resp.isNull("mixID")) {
					setMixId(resp.getString("mixID"));
				}
				
				if (!resp.isNull("mixVersion")) {
					setVersion(resp.getLong("mixVersion"));
				}

				if (!resp.isNull("returnCode")) {
					setReturnCode(resp.getInt("returnCode"));
				}

				if (!resp.isNull("returnMessage")) {
					setReturnMsg(resp.getString("returnMessage"));
				}

			} catch (JSONException e) {
				SuperLog.e("lnc", this, "json error", e);
			}
			
		}

		public String getMixId() {
			return mixId;
		}

		public void setMixId(String mixId) {
			this.mixId = mixId;
		}

	}
	
	public class ResourceCommit extends BaseCommit {
		
		private String resourceId;
		
		/**
		 * Stays 0 when "type" is absent or JSON null, and also when an earlier key fails, since
		 * type is read last.
		 */
		private int type = 0; 
		
		public ResourceCommit(JSONObject resp) {
			
			try {

				if (!resp.isNull("local_id")) {
					setLocal_id(resp.getString("local_id"));
				}

				if (!resp.isNull("resourceID")) {
					setResourceId(resp.getString("resourceID"));
				}
				
				if (!resp.isNull("resourceVersion")) {
					setVersion(resp.getLong("resourceVersion"));
				}

				if (!resp.isNull("returnCode")) {
					setReturnCode(resp.getInt("returnCode"));
				}

				if (!resp.isNull("returnMessage")) {
					setReturnMsg(resp.getString("returnMessage"));
				}
				
				if (!resp.isNull("type")) {
					setType(resp.getInt("type"));
				}

			} catch (JSONException e) {
				SuperLog.e("lnc", this, "json error", e);
			}
			
		}

		public String getResourceId() {
			return resourceId;
		}

		public void setResourceId(String tagId) {
			this.resourceId = tagId;
		}

		/**
		 * Returns a primitive, unlike the boxed BaseCommit fields, so an unset type reads as 0 and
		 * cannot be told apart from an explicit 0.
		 */
		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}
		
	}
	
}
