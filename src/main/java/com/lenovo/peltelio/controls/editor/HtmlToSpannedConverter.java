/*
 * Builds the editor's spanned text from note HTML in one left-to-right pass. TAG finds each tag or
 * comment; the text before it is whitespace-collapsed and entity-decoded. The tag then either adds
 * a newline, opens or closes a style, or pulls in a whole attachment. Attachment handlers take
 * everything up to the matching close tag themselves and move the matcher past it, so their inner
 * markup never reaches the main loop. Resources come from the data source by the tag's key
 * attribute, and convert returns mBuilder with all spans on it.
 */
package com.lenovo.peltelio.controls.editor;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import com.lenovo.peltelio.model.LeResourcesBean;
import com.lenovo.peltelio.utils.ImageUtils;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parser behind Html.fromHtml. Plain HTML gives text (br and block ends give newlines, b/strong,
 * i/em and u give styles, other tags are dropped, entities are decoded); the ln-* attachment tags
 * are kept as text and get the editor's spans, as LeRichEditor.addAttachment sets them.
 */
class HtmlToSpannedConverter {

    /**
     * Marks text (an attachment tag) that Html.toMyHtml must write as it is, without escaping.
     */
    static class NoNeedEscape {
    }

    /**
     * Group 1 is the slash of a closing tag, group 2 the name and group 3 the raw attributes; a
     * comment leaves group 2 null, and DOTALL lets a comment span lines.
     */
    private static final Pattern TAG = Pattern.compile("<(/?)([a-zA-Z][a-zA-Z0-9-]*)([^>]*)>|<!--.*?-->",
            Pattern.DOTALL);
    /**
     * Takes the key attribute in single or double quotes; the value stops at the first quote of
     * either kind.
     */
    private static final Pattern KEY = Pattern.compile("key\\s*=\\s*['\"]([^'\"]*)['\"]");
    /**
     * Matches decimal, hex and named entities; a bare & with no closing semicolon is left alone.
     */
    private static final Pattern ENTITY = Pattern.compile("&(#[0-9]+|#[xX][0-9a-fA-F]+|[a-zA-Z]+);");

    private final String mSource;
    private final EditorDataSource mDataSource;
    private final LeRichEditor mListener;
    private final Context mContext;
    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();

    HtmlToSpannedConverter(String source, EditorDataSource dataSource, LeRichEditor listener, Context context) {
        mSource = source == null ? "" : source;
        mDataSource = dataSource;
        mListener = listener;
        mContext = context;
    }

    Spanned convert() {
        // Stack of open style tags; a style still open when the source ends gets no span.
        ArrayList<int[]> open = new ArrayList<int[]>(); // {style kind, start}
        Matcher m = TAG.matcher(mSource);
        int pos = 0;
        while (m.find()) {
            // Text before the tag is appended before the tag acts, so spans and newlines land at
            // the right offsets.
            appendText(mSource.substring(pos, m.start()));
            pos = m.end();
            if (m.group(2) == null) {
                continue; // comment
            }
            boolean closing = m.group(1).length() > 0;
            String name = m.group(2).toLowerCase(Locale.US);
            String attrs = m.group(3);

            if (name.equals("ln-photo") || name.equals("ln-file") || name.equals("ln-audio")) {
                if (closing) {
                    continue;
                }
                String end = "</" + m.group(2) + ">";
                // The close tag is searched case-insensitively from the end of the start tag; the
                // first one found ends the attachment.
                int close = mSource.toLowerCase(Locale.US).indexOf(end.toLowerCase(Locale.US), pos);
                String tag;
                if (close >= 0) {
                    tag = mSource.substring(m.start(), close + end.length());
                    pos = close + end.length();
                } else {
                    // Without a close tag, the start tag is kept with a close tag added, and
                    // parsing goes on right after the start tag.
                    tag = m.group() + end;
                }
                handleAttachment(name, tag, key(attrs));
                // region resets the matcher to start at pos, which skips the attachment's inner
                // text; without it find would go on inside the tag.
                m.region(pos, mSource.length());
            } else if (name.equals("ln-text")) {
                if (closing) {
                    continue;
                }
                int close = mSource.toLowerCase(Locale.US).indexOf("</ln-text>", pos);
                String inner = "";
                if (close >= 0) {
                    inner = mSource.substring(pos, close);
                    pos = close + "</ln-text>".length();
                }
                // Inner text is passed raw, as the resource's description may replace it.
                handleLnText(m.group(), key(attrs), inner);
                m.region(pos, mSource.length());
            } else if (name.equals("br")) {
                mBuilder.append('\n');
            } else if (name.equals("p") || name.equals("div") || name.equals("li")
                    || name.equals("h1") || name.equals("h2") || name.equals("h3")
                    || name.equals("h4") || name.equals("h5") || name.equals("h6")) {
                // a block starts and ends on its own line
                int len = mBuilder.length();
                // Both branches add a newline only when text exists and doesn't already end in
                // one, so "<p>a</p><p>b</p>" gives "a\nb\n" and a leading block adds nothing.
                if (len > 0 && mBuilder.charAt(len - 1) != '\n' && (closing || name.equals("li"))) {
                    mBuilder.append('\n');
                } else if (!closing && len > 0 && mBuilder.charAt(len - 1) != '\n') {
                    mBuilder.append('\n');
                }
            } else if (name.equals("b") || name.equals("strong")) {
                // Kinds 0, 1 and 2 stand for bold, italic and underline in style().
                style(open, closing, 0);
            } else if (name.equals("i") || name.equals("em")) {
                style(open, closing, 1);
            } else if (name.equals("u")) {
                style(open, closing, 2);
            }
            // any other tag is dropped, its text kept
        }
        // Writes the text after the last tag; pos may already be at the end after an attachment.
        appendText(mSource.substring(Math.min(pos, mSource.length())));
        return mBuilder;
    }

    /**
     * Opening pushes the current length, and closing pops the latest open entry of the same kind,
     * so "<b><i>x</b>y</i>" gives bold on "x" and italic on "xy". A close with no matching open
     * does nothing, and an empty range gets no span.
     */
    private void style(ArrayList<int[]> open, boolean closing, int kind) {
        if (!closing) {
            open.add(new int[] { kind, mBuilder.length() });
            return;
        }
        for (int i = open.size() - 1; i >= 0; i--) {
            int[] o = open.get(i);
            if (o[0] == kind) {
                open.remove(i);
                if (mBuilder.length() > o[1]) {
                    Object span = kind == 0 ? new StyleSpan(Typeface.BOLD)
                            : kind == 1 ? new StyleSpan(Typeface.ITALIC) : new UnderlineSpan();
                    mBuilder.setSpan(span, o[1], mBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                return;
            }
        }
    }

    private static String key(String attrs) {
        Matcher m = KEY.matcher(attrs == null ? "" : attrs);
        return m.find() ? m.group(1) : null;
    }

    private LeResourcesBean resource(String key) {
        // With no key or no data source, as in the nested converter of handleLnText, no resource
        // spans are set.
        if (key == null || mDataSource == null) {
            return null;
        }
        return mDataSource.getResourceBean(key);
    }

    private void handleAttachment(String name, String tag, String key) {
        int start = mBuilder.length();
        // The tag text itself goes into the editor under its image so it can be written back
        // unchanged; without a resource, only NoNeedEscape is set and the raw tag shows as text.
        mBuilder.append(tag);
        int end = mBuilder.length();
        LeResourcesBean res = resource(key);
        if (res != null) {
            if (name.equals("ln-photo")) {
                String imagePath = res.getThumbAbslutePath(mContext);
                if (mContext != null) {
                    setSpan(new ImageSpan(Html.getBlankDrawable(mContext, imagePath)), start, end);
                }
                // The placeholder above reserves the image's size; ImageBufferSpan gets the path
                // and the resource.
                setSpan(new ImageBufferSpan(imagePath, res), start, end);
                setSpan(clickable(res), start, end);
            } else {
                Drawable drawable = name.equals("ln-audio") ? ImageUtils.getAudioDrawable(res)
                        : ImageUtils.getFileDrawable(res);
                if (drawable != null) {
                    // Intrinsic size becomes the bounds that ImageSpan measures by; a null
                    // drawable leaves the tag without image or click span.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    setSpan(new ImageSpan(drawable), start, end);
                    setSpan(clickable(res), start, end);
                }
            }
        }
        setSpan(new NoNeedEscape(), start, end);
    }

    private ImageClickableSpan clickable(LeResourcesBean res) {
        ImageClickableSpan span = new ImageClickableSpan(res);
        span.setOnImageClickListener(mListener);
        return span;
    }

    /**
     * The text of an ln-text block is its resource's description (the note keeps the tags empty);
     * without a resource, the text found between the tags is used.
     */
    private void handleLnText(String startTag, String key, String inner) {
        LeResourcesBean res = resource(key);
        String text;
        if (res != null && res.getDescription() != null) {
            text = res.getDescription();
        } else {
            // A fresh converter with no data source parses the inner markup, and toString drops
            // its spans, so only plain text remains.
            text = new HtmlToSpannedConverter(inner, null, null, null).convert().toString();
        }
        int start = mBuilder.length();
        mBuilder.append(text);
        int end = mBuilder.length();
        // LeTagSpan keeps the original start tag with its attributes so toMyHtml can wrap the text
        // in it again.
        setSpan(new LeTagSpan(startTag, "</ln-text>"), start, end);
        if (res != null) {
            setSpan(new LeLnText(res), start, end);
        }
    }

    private void setSpan(Object span, int start, int end) {
        // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside the span.
        mBuilder.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** Appends text between tags: whitespace runs become one space (as in HTML), entities decoded. */
    private void appendText(String raw) {
        if (raw.length() == 0) {
            return;
        }
        StringBuilder sb = new StringBuilder(raw.length());
        for (int i = 0; i < raw.length(); i++) {
            char c = raw.charAt(i);
            if (c == ' ' || c == '\n' || c == '\r' || c == '\t') {
                int len = sb.length();
                // The last char written, here or earlier, decides: after a space or newline, or at
                // the very start, whitespace is dropped, so "a \n\t b" gives "a b".
                char prev = len > 0 ? sb.charAt(len - 1)
                        : (mBuilder.length() > 0 ? mBuilder.charAt(mBuilder.length() - 1) : '\n');
                if (prev != ' ' && prev != '\n') {
                    sb.append(' ');
                }
            } else {
                sb.append(c);
            }
        }
        // Entities are decoded after collapsing, so &nbsp; or &#10; keep the whitespace they stand
        // for.
        mBuilder.append(decodeEntities(sb.toString()));
    }

    private static String decodeEntities(String s) {
        if (s.indexOf('&') < 0) {
            return s;
        }
        Matcher m = ENTITY.matcher(s);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            String e = m.group(1);
            String r;
            // "&#x41;" and "&#65;" both give "A"; an unknown name such as "&copy;" is left as
            // written.
            if (e.startsWith("#x") || e.startsWith("#X")) {
                r = codePoint(e.substring(2), 16, m.group());
            } else if (e.startsWith("#")) {
                r = codePoint(e.substring(1), 10, m.group());
            } else if (e.equals("lt")) {
                r = "<";
            } else if (e.equals("gt")) {
                r = ">";
            } else if (e.equals("amp")) {
                r = "&";
            } else if (e.equals("quot")) {
                r = "\"";
            } else if (e.equals("apos")) {
                r = "'";
            } else if (e.equals("nbsp")) {
                r = "\u00A0";
            } else {
                r = m.group();
            }
            // quoteReplacement keeps a decoded $ or backslash from being read as a group
            // reference.
            m.appendReplacement(out, Matcher.quoteReplacement(r));
        }
        m.appendTail(out);
        return out.toString();
    }

    /** Text of a numeric entity; one that is not a valid code point is kept as written. */
    private static String codePoint(String digits, int radix, String fallback) {
        try {
            // NumberFormatException on too many digits is also an IllegalArgumentException, so an
            // overflowing number keeps the entity as written.
            return new String(Character.toChars(Integer.parseInt(digits, radix)));
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
