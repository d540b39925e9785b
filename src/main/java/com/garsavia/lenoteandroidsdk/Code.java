/*
 * Integer result codes: the 2xx values report full success, partial success or size limits, and
 * the 4xx values report a missing or expired token.
 */
package com.garsavia.lenoteandroidsdk;

public class Code {
	public static final int CODE_SUCCESS = 200;//成功
	public static final int CODE_PARTICIAL_SUCCESS = 201;//部分内容上传成功
	public static final int CODE_NOTE_EXCEED_MAX_SIZE = 202;//笔记本内修改的个人知识条目达到了限制
	public static final int CODE_EXCEED_MAX_SIZE = 203;//上传的个人知识条目超过了限制
	
	public static final int CODE_NO_AUTHTOKEN = 401;//加密口令未设置，不能进行诺记相关操作
	public static final int CODE_TOKEN_DESPIRED = 403;//加密令已过期
}
