/*
 * Caps a document's length by refusing any insertion that would take it past the limit.
 */
package com.rennovio.launcher.ui.renderers;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text field document that refuses text past its limit.
 */
public class JTextFieldLimit extends PlainDocument {

    private final int limit;

    public JTextFieldLimit(final int limit) {
        this.limit = limit;
    }

    @Override
    public void insertString(final int offset, final String str, final AttributeSet attr) throws BadLocationException {
        // An insertion is kept or dropped whole: with a limit of 5 and 3 characters present,
        // pasting "abc" would make 6, so nothing is inserted. Null text is ignored.
        if (str != null && getLength() + str.length() <= limit) {
            super.insertString(offset, str, attr);
        }
    }
}
