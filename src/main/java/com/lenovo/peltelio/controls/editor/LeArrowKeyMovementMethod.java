/*
 * Keeps the framework's caret movement but watches taps on ClickableSpans. The span under the
 * finger at down is remembered, and an up over that same span moves the caret past it and calls
 * its onClick instead of passing the event on. getSpanAt maps the touch to a text offset through
 * the widget's Layout.
 */
package com.lenovo.peltelio.controls.editor;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.ArrowKeyMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Arrow-key movement for the editor that also makes attachment spans (ClickableSpan) clickable: a
 * tap that goes down and up on the same span clicks it, anything else edits as usual.
 */
public class LeArrowKeyMovementMethod extends ArrowKeyMovementMethod {

    /**
     * One shared instance, so mPressedSpan is shared by every widget using it.
     */
    private static LeArrowKeyMovementMethod sInstance;

    /**
     * Set on down and cleared on up and cancel; moves don't change it.
     */
    private ClickableSpan mPressedSpan;

    public static MovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new LeArrowKeyMovementMethod();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mPressedSpan = getSpanAt(widget, buffer, event);
        } else if (action == MotionEvent.ACTION_UP) {
            ClickableSpan span = getSpanAt(widget, buffer, event);
            if (span != null && span == mPressedSpan) {
                mPressedSpan = null;
                // the caret goes after the attachment, then the span handles the click
                Selection.setSelection(buffer, buffer.getSpanEnd(span));
                span.onClick(widget);
                // Returning true skips super, so the framework's own handling of this up does not
                // follow the click.
                return true;
            }
            mPressedSpan = null;
        } else if (action == MotionEvent.ACTION_CANCEL) {
            mPressedSpan = null;
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    private ClickableSpan getSpanAt(TextView widget, Spannable buffer, MotionEvent event) {
        Layout layout = widget.getLayout();
        if (layout == null) {
            return null;
        }
        // Event coordinates become layout coordinates: padding subtracted, scroll added.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int line = layout.getLineForVertical(y);
        // A touch left or right of the line's text matches no span, even though an offset could be
        // found.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int off = layout.getOffsetForHorizontal(line, x);
        // A zero-width range also returns spans that start or end at off.
        ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
        if (links.length == 0) {
            return null;
        }
        // an offset right at a span's end belongs to the span only if x is inside its glyphs
        for (ClickableSpan link : links) {
            int start = buffer.getSpanStart(link);
            int end = buffer.getSpanEnd(link);
            if (off > start && off < end) {
                return link;
            }
            float startX = layout.getPrimaryHorizontal(start);
            // When the span ends on a later line, the line's right edge bounds it on this line.
            float endX = layout.getLineForOffset(end) == line ? layout.getPrimaryHorizontal(end)
                    : layout.getLineRight(line);
            if (x >= Math.min(startX, endX) && x <= Math.max(startX, endX)) {
                return link;
            }
        }
        return null;
    }
}
