/*
 * Converts between note HTML and the editor's spanned text. fromHtml hands the whole parse to
 * HtmlToSpannedConverter, whose photo spans use placeholders sized by getBlankDrawable. toMyHtml
 * walks the text back in segments cut at every boundary of the four span kinds it tracks. For each
 * segment it decides whether to copy it raw, rewrap it in its tag pair, or escape it inside b, i
 * and u tags. Both directions rely on the same span classes, so a span kind the converter adds
 * must also be handled here to survive a round trip.
 */
package com.lenovo.peltelio.controls.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import com.lenovo.peltelio.utils.ImageUtils;
import com.lenovo.peltelio.utils.ResourceConstants;

import java.io.File;

/**
 * The note's HTML form and back, a variant of android.text.Html for the editor: the attachment
 * tags (ln-photo, ln-file, ln-audio, ln-text) stay in the text as they are, with image and click
 * spans laid over them, and are written back unescaped.
 */
public class Html {

    /**
     * Shared 1x1 transparent placeholder behind every blank image drawable; never recycled.
     */
    public static Bitmap emptyBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);

    private Html() {
    }

    /**
     * Turns note HTML into editor text. Attachment tags are looked up in dataSource; listener gets
     * the image clicks and the loaded images.
     */
    public static Spanned fromHtml(String source, EditorDataSource dataSource, LeRichEditor listener) {
        // With no listener there is no context either, so the converter skips the placeholder
        // ImageSpan on photos and sets only the buffer and click spans on them.
        HtmlToSpannedConverter converter = new HtmlToSpannedConverter(source, dataSource, listener,
                listener == null ? null : listener.getContext());
        return converter.convert();
    }

    /**
     * A transparent placeholder with the size the image at path will have in the editor (the
     * width capped to the zoom thumbnail width, plus the 8 px margin ImageBufferSpan adds).
     */
    public static Drawable getBlankDrawable(Context context, String path) {
        // Stays 1x1, without the margin, when path is null or the file's size can't be read, so
        // the caller always gets bounds it can lay out.
        int width = 1;
        int height = 1;
        if (path != null) {
            int[] wh = ImageUtils.getBitmapWidthHeightFromFile(new File(path));
            if (wh != null && wh.length >= 2 && wh[0] > 0 && wh[1] > 0) {
                width = wh[0];
                height = wh[1];
                if (width > ResourceConstants.ZOOM_THUMBNAIL_TARGET_WIDTH) {
                    // Height scales by the same ratio, with integer division rounding down: an
                    // image twice the cap's width ends at the cap width and half its height,
                    // before the margin.
                    height = height * ResourceConstants.ZOOM_THUMBNAIL_TARGET_WIDTH / width;
                    width = ResourceConstants.ZOOM_THUMBNAIL_TARGET_WIDTH;
                }
                width += 8;
                height += 8;
            }
        }
        // Every placeholder shares emptyBitmap and only the bounds differ; the bounds alone set
        // the space the ImageSpan reserves in the line.
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), emptyBitmap);
        drawable.setBounds(0, 0, width, height);
        return drawable;
    }

    /**
     * Writes editor text as note HTML: text is escaped (newlines as &lt;br&gt;, runs of spaces as
     * &amp;nbsp;), text marked NoNeedEscape is written as it is, LeTagSpan text is wrapped in its
     * tags, and bold, italic and underline come back as b, i and u.
     */
    public static String toMyHtml(Spanned text) {
        StringBuilder out = new StringBuilder();
        int len = text.length();
        int next;
        // Each pass handles one segment [i, next) in which no tracked span starts or ends, so a
        // tracked span either covers the whole segment or lies outside it.
        for (int i = 0; i < len; i = next) {
            next = nextTransition(text, i, len);

            HtmlToSpannedConverter.NoNeedEscape[] raw = text.getSpans(i, next,
                    HtmlToSpannedConverter.NoNeedEscape.class);
            // Raw text is checked first, so an attachment tag is copied verbatim even when a style
            // span also covers it.
            if (covers(text, raw, i, next)) {
                out.append(text.subSequence(i, next));
                continue;
            }
            LeTagSpan[] tags = text.getSpans(i, next, LeTagSpan.class);
            LeTagSpan tag = null;
            for (LeTagSpan t : tags) {
                // Only a tag span covering the whole segment counts, and the first one found wins.
                if (text.getSpanStart(t) <= i && text.getSpanEnd(t) >= next) {
                    tag = t;
                    break;
                }
            }
            if (tag != null) {
                int start = text.getSpanStart(tag);
                int end = text.getSpanEnd(tag);
                String inner = text.subSequence(start, end).toString();
                if (inner.startsWith("<ln-text")) {
                    // already replaced by its keyed tag (LeRichEditor.getNoteContent)
                    out.append(inner);
                } else {
                    out.append(tag.getStartLeTag());
                    withinStyle(out, text, start, end);
                    out.append(tag.getEndLeTag());
                }
                // Jumps to the tag span's end so the text it wrapped is not written again by later
                // segments.
                next = Math.max(next, end);
                continue;
            }

            Object[] styles = text.getSpans(i, next, Object.class);
            StringBuilder close = new StringBuilder();
            for (Object style : styles) {
                // Spans that only touch or partly overlap the segment are skipped; getSpans also
                // returns every other span type, which the instanceof checks below ignore.
                if (text.getSpanStart(style) > i || text.getSpanEnd(style) < next) {
                    continue;
                }
                if (style instanceof StyleSpan) {
                    // Style flags are tested as bits, so a BOLD_ITALIC span opens with <b><i> and,
                    // through the reversed close list, ends with </i></b>.
                    int s = ((StyleSpan) style).getStyle();
                    if ((s & Typeface.BOLD) != 0) {
                        out.append("<b>");
                        close.insert(0, "</b>");
                    }
                    if ((s & Typeface.ITALIC) != 0) {
                        out.append("<i>");
                        close.insert(0, "</i>");
                    }
                } else if (style instanceof UnderlineSpan) {
                    out.append("<u>");
                    close.insert(0, "</u>");
                }
            }
            withinStyle(out, text, i, next);
            out.append(close);
        }
        return out.toString();
    }

    /** next offset after start where one of the spans toMyHtml cares about begins or ends */
    private static int nextTransition(Spanned text, int start, int limit) {
        // Starts at limit because nextSpanTransition returns limit when a kind has no transition,
        // so the minimum is the nearest boundary of any of the four kinds.
        int next = limit;
        Class<?>[] kinds = { HtmlToSpannedConverter.NoNeedEscape.class, LeTagSpan.class,
                StyleSpan.class, UnderlineSpan.class };
        for (Class<?> kind : kinds) {
            next = Math.min(next, text.nextSpanTransition(start, limit, kind));
        }
        return next;
    }

    /**
     * True when one of the spans reaches over the whole range from start to end.
     */
    private static boolean covers(Spanned text, Object[] spans, int start, int end) {
        for (Object span : spans) {
            if (text.getSpanStart(span) <= start && text.getSpanEnd(span) >= end) {
                return true;
            }
        }
        return false;
    }

    /**
     * Escapes text from start to end into out: "a  b" becomes "a&nbsp; b", a tab becomes "&#9;",
     * and the surrogate pair for U+1F600 becomes "&#128512;" with both chars consumed.
     */
    private static void withinStyle(StringBuilder out, CharSequence text, int start, int end) {
        for (int i = start; i < end; i++) {
            char c = text.charAt(i);
            if (c == '<') {
                out.append("&lt;");
            } else if (c == '>') {
                out.append("&gt;");
            } else if (c == '&') {
                out.append("&amp;");
            } else if (c == '\n') {
                out.append("<br>");
            } else if (c == ' ') {
                // single spaces stay, the rest of a run becomes &nbsp;
                if (i + 1 < end && text.charAt(i + 1) == ' ') {
                    out.append("&nbsp;");
                } else {
                    out.append(' ');
                }
            } else if (c == '\u00A0') {
                out.append("&nbsp;");
            } else if (c > 0x7E || c < ' ') {
                // A high surrogate that is the last char of the range falls through and is written
                // as a single char.
                if (Character.isHighSurrogate(c) && i + 1 < end) {
                    int codePoint = Character.toCodePoint(c, text.charAt(i + 1));
                    if (codePoint >= 0x10000) {
                        out.append("&#").append(codePoint).append(';');
                        i++;
                        continue;
                    }
                }
                if (c > 0x7E) {
                    // plain characters (Chinese text and the like) stay as they are
                    out.append(c);
                } else {
                    out.append("&#").append((int) c).append(';');
                }
            } else {
                out.append(c);
            }
        }
    }
}
