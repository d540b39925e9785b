/*
 * Turns account service HTTP response bodies into colon- or hash-joined strings, or into small
 * value objects. Most methods walk XML with an XmlPullParser, comparing event codes END_DOCUMENT
 * (1), START_TAG (2) and END_TAG (3), and matching tag names without regard to case. One method
 * reads JSON instead. Each public method reads the response entity itself, so a response goes
 * through one parser. Failures are caught and printed, leaving null, a partly filled object, or
 * "USS-0200", which parseServiceTickets also returns when it finds no service ticket.
 */
package com.lenovo.lsf.lenovoid.net;

import android.text.TextUtils;

import com.lenovo.lsf.lenovoid.util.Logger;
import com.lenovo.lsf.lenovoid.util.OneKeyInfo;

import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class TicketResponseParser {
	
	/**
	 * Parses only the first TicketInfo element and returns "Value:TTL:Userid:Username". If
	 * Username is absent it uses PrimaryName instead. For example, Value abc, TTL 3600, Userid 42
	 * and Username bob give "abc:3600:42:bob".
	 */
	public static String parseTicketInfo(HttpResponse response) {
        String info = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(EntityUtils.toString(response.getEntity())));
            int eventType = parser.getEventType();
            while (eventType != 1) {
                String startTag = null;
                if (eventType == 2) {
                    startTag = parser.getName();
                    if (startTag.equalsIgnoreCase("TicketInfo")) {
                        String value = null;
                        String ttl = null;
                        String uid = null;
                        String name = null;
                        String primaryName = null;
                        // Reads child elements until the closing TicketInfo tag. nextText leaves
                        // the parser on the child's end tag, but eventType still holds 2, so the
                        // break test below only fires on the real END_TAG event.
                        while (true) {
                            eventType = parser.next();
                            if (eventType == 2) {
                                if (parser.getName().equalsIgnoreCase("Value")) {
                                    value = parser.nextText();
                                }
                                if (parser.getName().equalsIgnoreCase("TTL")) {
                                    ttl = parser.nextText();
                                }
                                if (parser.getName().equalsIgnoreCase("Userid")) {
                                    uid = parser.nextText();
                                }
                                if (parser.getName().equalsIgnoreCase("Username")) {
                                    name = parser.nextText();
                                }
                                if (parser.getName().equalsIgnoreCase("PrimaryName")) {
                                    primaryName = parser.nextText();
                                }
                            }
                            if (eventType == 3 && parser.getName().equalsIgnoreCase("TicketInfo")) {
                                break;
                            }
                        }
                        // Without Value, TTL and Userid the method returns null at once, without
                        // looking for a later TicketInfo.
                        if (value == null || ttl == null || uid == null) {
                            return info;
                        } else if (name == null) {
                            // If PrimaryName is also missing, the string ends in the literal text
                            // "null".
                            info = value + ":" + ttl + ":" + uid + ":" + primaryName;
                            return info;
                        } else {
                            info = value + ":" + ttl + ":" + uid + ":" + name;
                            return info;
                        }
                    }
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }
	
    /**
     * Reads JSON keys tgt, ttl, uid and userName into "tgt:ttl:uid:userName". optString gives ""
     * for a missing key, so {"tgt":"T","ttl":"60","uid":"7"} yields "T:60:7:" with a trailing
     * colon.
     */
    public static String parseJsonTgt(HttpResponse response) {
        String result = null;
        try {
            String info = EntityUtils.toString(response.getEntity());
            JSONObject jsonObject = new JSONObject(info);
            String tgt = jsonObject.optString("tgt");
            String tgtCreateTime = jsonObject.optString("ttl");
            String accountId = jsonObject.optString("uid");
            String accountName = jsonObject.optString("userName");
            // tgt, ttl and uid must be non-empty. If any is empty, the method returns null.
            if (!TextUtils.isEmpty(tgt) && !TextUtils.isEmpty(tgtCreateTime) && !TextUtils.isEmpty(accountId)) {
                return tgt + ":" + tgtCreateTime + ":" + accountId + ":" + accountName;
            }
        } catch (Exception e) {
            Logger.debug("HttpParser", e.toString());
        }
        return result;
    }

    /**
     * Works like parseTicketInfo but keeps only three fields. For example, Value abc, TTL 3600 and
     * Userid 42 give "abc:3600:42", and the method returns null if any of the three is missing
     * from the first TicketInfo.
     */
    public static String parseTicketInfoBrief(HttpResponse response) {
        String info = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(EntityUtils.toString(response.getEntity())));
            int eventType = parser.getEventType();
            while (eventType != 1) {
                String startTag = null;
                if (eventType == 2) {
                    startTag = parser.getName();
                    if (startTag.equalsIgnoreCase("TicketInfo")) {
                        String value = null;
                        String ttl = null;
                        String uid = null;
                        while (true) {
                            eventType = parser.next();
                            if (eventType == 2) {
                                if (parser.getName().equalsIgnoreCase("Value")) {
                                    value = parser.nextText();
                                }
                                if (parser.getName().equalsIgnoreCase("TTL")) {
                                    ttl = parser.nextText();
                                }
                                if (parser.getName().equalsIgnoreCase("Userid")) {
                                    uid = parser.nextText();
                                }
                            }
                            if (eventType == 3 && parser.getName().equalsIgnoreCase("TicketInfo")) {
                                break;
                            }
                        }
                        // Each missing field returns null rather than going on to search for a
                        // later TicketInfo element.
                        if (value == null)
                            return info;
                        else if (ttl == null) {
                            return info;
                        } else {
                            if (uid == null) {
                                return info;
                            } else {
                                info = value + ":" + ttl + ":" + uid;
                                return info;
                            }
                        }
                    }
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }
	
	/**
	 * If reading the body throws, it returns the same "USS-0200" code that parseServiceTickets
	 * returns when no service ticket is found, so callers see one failure value.
	 */
	public static String parseTicketResponse(HttpResponse response) {
        String info = null;
        try {
            Reader reader = new StringReader(EntityUtils.toString(response.getEntity()));
            info = parseServiceTickets(reader);
        } catch (Exception e) {
            info = "USS-0200";
            e.printStackTrace();
        }
        return info;
    }
	
	/**
	 * Unlike the methods above, this scans every TicketInfo element in the document. It keeps the
	 * service ticket (lpsst or lpsust) and the lpstgt ticket as "value:ttl" pairs, and a later
	 * match overwrites an earlier one. For example, lpsst S/100 and lpstgt G/200 give
	 * "S:100:G:200".
	 */
	public static String parseServiceTickets(Reader reader) {
        String sstInfo = null;
        String tgtInfo = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(reader);
            int eventType = parser.getEventType();
            while (eventType != 1) {
                String startTag = null;
                if (eventType == 2) {
                    startTag = parser.getName();
                    if (startTag.equalsIgnoreCase("TicketInfo")) {
                        String name = null;
                        String value = null;
                        String ttl = null;
                        while (true) {
                            eventType = parser.next();
                            if (eventType == 2) {
                                if (parser.getName().equalsIgnoreCase("Name")) {
                                    name = parser.nextText();
                                }
                                if (parser.getName().equalsIgnoreCase("Value")) {
                                    value = parser.nextText();
                                }
                                if (parser.getName().equalsIgnoreCase("TTL")) {
                                    ttl = parser.nextText();
                                }
                            }
                            if (eventType == 3 && parser.getName().equalsIgnoreCase("TicketInfo")) {
                                break;
                            }
                        }
                        // A TicketInfo that lacks any of Name, Value or TTL is skipped entirely.
                        if (name != null && value != null && ttl != null) {
                            // Only "lpsst" is compared without regard to case; "lpsust" and
                            // "lpstgt" must match exactly.
                            if (name.equalsIgnoreCase("lpsst")) {
                                sstInfo = value + ":" + ttl;
                            } else {
                                if (name.equals("lpsust")) {
                                    sstInfo = value + ":" + ttl;
                                } else {
                                    if (name.equals("lpstgt")) {
                                        tgtInfo = value + ":" + ttl;
                                    }
                                }
                            }
                        }
                    }
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a service ticket the result is "USS-0200", even when an lpstgt ticket was found.
        if (sstInfo == null) {
            return "USS-0200";
        }
        // With no lpstgt ticket the string ends in the literal text "null", for example
        // "S:100:null".
        return sstInfo + ":" + tgtInfo;
    }
	
    public static String parseCodeAndUrl(HttpResponse response) {
        String codeUrl = null;
        try {
            codeUrl = parseCodeAndUrlReader(new StringReader(EntityUtils.toString(response.getEntity())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return codeUrl;
    }
	
	  /**
	   * Joins the Code text and a non-empty url text as "code#url". For example,
	   * <Code>A</Code><url>u</url> gives "A#u". Any exception returns null, even if a code was
	   * already read.
	   */
	  public static String parseCodeAndUrlReader(Reader reader) {
        String codeUrl = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(reader);
            int eventType = parser.getEventType();
            while (eventType != 1) {
                if (eventType == 2) {
                    if (parser.getName().equalsIgnoreCase("Code")) {
                        codeUrl = parser.nextText();
                    }
                    if (parser.getName().equalsIgnoreCase("url")) {
                        String url = parser.nextText();
                        if (!(url == null || "".equalsIgnoreCase(url))) {
                            // The url is appended to whatever codeUrl holds when the url tag is
                            // reached. A url before any Code gives "null#u", and a later Code tag
                            // then replaces the whole value.
                            codeUrl = codeUrl + "#" + url;
                        }
                    }
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            codeUrl = null;
        }
        return codeUrl;
    }

    /**
     * Always returns a ThirdPartyInfo object. If keyvalue or callbackurl is absent, or parsing
     * fails first, that setter is never called.
     */
    public static ThirdPartyInfo parseKeyValueCallback(HttpResponse response) {
        ThirdPartyInfo keyInfo = new ThirdPartyInfo();
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(EntityUtils.toString(response.getEntity())));
            int eventType = parser.getEventType();
            while (eventType != 1) {
                if (eventType == 2) {
                    if (parser.getName().equalsIgnoreCase("keyvalue")) {
                        keyInfo.setAppkey(parser.nextText());
                    }
                    if (parser.getName().equalsIgnoreCase("callbackurl")) {
                        keyInfo.setCallbackurl(parser.nextText());
                    }
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return keyInfo;
    }
	
	/**
	 * Returns "username:password:status:flag", with "null" for any tag that is absent, and returns
	 * null when status is missing or empty. If a tag repeats, the last occurrence wins.
	 */
	public static String parseLoginResult(HttpResponse response) {
        String ret = null;
        String name = null;
        String pwd = null;
        String status = null;
        String verify = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(EntityUtils.toString(response.getEntity())));
            int eventType = parser.getEventType();
            while (eventType != 1) {
                // getName returns null for non-tag events, but tag is only dereferenced inside the
                // START_TAG branch.
                String tag = parser.getName();
                if (eventType == 2) {
                    if (tag.equalsIgnoreCase("username")) {
                        name = parser.nextText();
                    } else {
                        if (tag.equalsIgnoreCase("password")) {
                            pwd = parser.nextText();
                        } else {
                            if (tag.equalsIgnoreCase("status")) {
                                status = parser.nextText();
                            } else {
                                if (tag.equalsIgnoreCase("flag")) {
                                    verify = parser.nextText();
                                }
                            }
                        }
                    }
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (status == null || status.equals("")) {
            return ret;
        }
        return name + ":" + pwd + ":" + status + ":" + verify;
    }

    /**
     * Collects k, ttl and body, the last occurrence winning, and every from and to entry in
     * document order. It builds the OneKeyInfo only after the whole document parses, so any
     * exception returns null instead of a partial object.
     */
    public static OneKeyInfo parseMessage(HttpResponse response) {
        List<String> fromList = new ArrayList();
        List<String> userList = new ArrayList();
        String invalidtime = null;
        String queryMessage = null;
        String sendBody = null;
        OneKeyInfo one = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(EntityUtils.toString(response.getEntity())));
            int eventType = parser.getEventType();
            while (eventType != 1) {
                String name = parser.getName();
                if (eventType == 2) {
                    if (name.equalsIgnoreCase("k")) {
                        queryMessage = parser.nextText();
                    } else if (name.equalsIgnoreCase("ttl")) {
                        invalidtime = parser.nextText();
                    } else if (name.equalsIgnoreCase("from")) {
                        fromList.add(parser.nextText());
                    } else if (name.equalsIgnoreCase("to")) {
                        userList.add(parser.nextText());
                    } else if (name.equalsIgnoreCase("body")) {
                        sendBody = parser.nextText();
                    }
                }
                eventType = parser.next();
            }
            one = new OneKeyInfo();
            one.setQueryMessage(queryMessage);
            one.setInvalidTime(invalidtime);
            one.setNumberFromList(fromList);
            one.setNumberSendList(userList);
            one.setSendBody(sendBody);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return one;
    }

}
