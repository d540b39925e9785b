/*
 * Extends the platform text field so that cut, copy and paste run through its own handling. The
 * selected range is read first, or the whole text when the field is unfocused. A non-empty cut or
 * paste selection is widened to cover the last clickable span it touches. Clipboard text is
 * rebuilt with image-span ranges removed. After the framework action runs, a registered cut
 * listener receives the clickable and image spans found in the original selection.
 */
package com.lenovo.peltelio.controls.editor;

import android.content.Context;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import java.util.HashSet;
import java.util.Set;

public class LeEditText extends EditText implements OnLongClickListener {
    /**
     * Lowercase HTML tag names, filled once by the static block when the class loads.
     */
    private static final Set<String> WHITE_LIST_TAGS = new HashSet<String>();

    /**
     * Called by redressCursorPosition after a cut or paste over a non-empty selection; when null,
     * nothing is notified.
     */
    private OnCutListener mOnCutListener;

    public LeEditText(Context context) {
        this(context, null);
        // Only this constructor sets the IME flag; the long-click listener is registered by the
        // two-argument constructor it delegates to.
        setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
    }

    public LeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnLongClickListener(this);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // The defaults cover the whole text, so an unfocused field copies everything. The min/max
        // calls order a reversed selection and clamp a missing one (-1) to 0.
        int select_start = 0;
        int select_end = length();
        if (isFocused()) {
            int selStart = getSelectionStart();
            int selEnd = getSelectionEnd();
            select_start = Math.max(0, Math.min(selStart, selEnd));
            select_end = Math.max(0, Math.max(selStart, selEnd));
        }
        CharSequence copyStr = getText().subSequence(select_start, select_end);
        switch (id) {
        case android.R.id.cut:
            // The plain text goes on the clipboard first; for a non-empty selection,
            // redressCursorPosition then replaces it with the widened range.
            getCopyContent(copyStr);
            redressCursorPosition(id);
            break;

        case android.R.id.copy:
            // The framework copy runs first, then the clipboard is overwritten with the image-free
            // plain text.
            super.onTextContextMenuItem(id);
            getCopyContent(copyStr);
            break;

        case android.R.id.paste:
            redressCursorPosition(id);
            break;

        default:
            super.onTextContextMenuItem(id);
            break;
        }
        // Every menu id is reported as handled, including those passed to super.
        return true;
    }

    private void redressCursorPosition(int id) {
        int cursorStart = getSelectionStart();
        int cursorEnd = getSelectionEnd();
        // An empty selection needs no widening, so the framework action runs unchanged and the
        // listener is not called.
        if (cursorStart == cursorEnd) {
            super.onTextContextMenuItem(id);
        } else {
            Editable editor = getText();
            // Spans are gathered over the selection before it is widened, so the listener receives
            // only these.
            ImageSpan[] imageSpans = getText().getSpans(cursorStart,
                    cursorEnd, ImageSpan.class);
            ClickableSpan[] clickableSpans = getText().getSpans(cursorStart,
                    cursorEnd, ClickableSpan.class);
            if (clickableSpans != null && clickableSpans.length > 0) {
                // Only the last clickable span is used. For example, a selection of 5..8 with that
                // span at 3..10 becomes 3..10, so that link is not cut in part.
                int lastend = editor.getSpanEnd(clickableSpans[clickableSpans.length - 1]);
                int start = editor.getSpanStart(clickableSpans[clickableSpans.length - 1]);
                cursorEnd = cursorEnd < lastend ? lastend : cursorEnd;
                cursorStart = start < cursorStart ? start : cursorStart;
                setSelection(cursorStart, cursorEnd);
            }
            // This is taken before the framework cut removes the text.
            CharSequence cutStr = getText().subSequence(Math.min(cursorStart, cursorEnd),
                    Math.max(cursorStart, cursorEnd));
            super.onTextContextMenuItem(id);
            if (id == android.R.id.cut) {
                getCopyContent(cutStr);
            }
            if (mOnCutListener != null) {
                mOnCutListener.onCut(clickableSpans, imageSpans);
            }
        }
    }

    /**
     * Ranges under ImageBufferSpan, then under ImageSpan, are deleted from a copy so that the
     * characters behind images stay off the clipboard. Only plain text is stored, so styling is
     * lost.
     */
    private void getCopyContent(CharSequence copyStr) {
        ClipboardManager clip = (ClipboardManager)getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        SpannableStringBuilder copy = new SpannableStringBuilder(copyStr);
        Object[] spansAll = copy.getSpans(0, copy.length(), ImageBufferSpan.class);
        for(Object span : spansAll) {
            int st = copy.getSpanStart(span);
            int ed = copy.getSpanEnd(span);
            // Skips spans that an earlier deletion left empty or detached.
            if(st >= 0 && ed > st) {
                copy.replace(st, ed, "");
            }
        }
        Object[] spans = copy.getSpans(0, copy.length(), ImageSpan.class);
        for(Object span : spans) {
            int st = copy.getSpanStart(span);
            int ed = copy.getSpanEnd(span);
            if(st >= 0 && ed > st) {
                copy.replace(st, ed, "");
            }
        }
        clip.setText(copy.toString());
    }

    public void setOnCutListener(OnCutListener listener) {
        mOnCutListener = listener;
    }

    public interface OnCutListener {
        public void onCut(ClickableSpan[] clickables, ImageSpan[] images);
    }

    @Override
    public boolean onLongClick(View v) {
        int cursorStart = getSelectionStart();
        int cursorEnd = getSelectionEnd();
        // A non-empty selection collapses to the start of the text. Returning false leaves the
        // long click unconsumed, so default handling still runs.
        if (cursorEnd - cursorStart > 0) {
            setSelection(0, 0);
        }
        return false;
    }

    static {
        WHITE_LIST_TAGS.add("span");
        WHITE_LIST_TAGS.add("p");
        WHITE_LIST_TAGS.add("div");
        WHITE_LIST_TAGS.add("b");
        WHITE_LIST_TAGS.add("body");
        WHITE_LIST_TAGS.add("html");
        WHITE_LIST_TAGS.add("head");
        WHITE_LIST_TAGS.add("meta");
        WHITE_LIST_TAGS.add("script");
        WHITE_LIST_TAGS.add("link");
        WHITE_LIST_TAGS.add("a");
        WHITE_LIST_TAGS.add("br");
        WHITE_LIST_TAGS.add("hr");
        WHITE_LIST_TAGS.add("u");
        WHITE_LIST_TAGS.add("strike");
        WHITE_LIST_TAGS.add("em");
        WHITE_LIST_TAGS.add("cite");
        WHITE_LIST_TAGS.add("i");
        WHITE_LIST_TAGS.add("big");
        WHITE_LIST_TAGS.add("small");
        WHITE_LIST_TAGS.add("font");
        WHITE_LIST_TAGS.add("tt");
        WHITE_LIST_TAGS.add("sup");
        WHITE_LIST_TAGS.add("sub");
        WHITE_LIST_TAGS.add("img");
        WHITE_LIST_TAGS.add("table");
        WHITE_LIST_TAGS.add("tbody");
        WHITE_LIST_TAGS.add("tr");
        WHITE_LIST_TAGS.add("td");
        WHITE_LIST_TAGS.add("style");
    }
}
