package com.rennovio.components.ui.filters;

import java.util.Arrays;
import java.util.List;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * 
 * Class to filter out invalid characters (from a list).
 * 
 */
public class InvalidCharacterFilter extends DocumentFilter {
    /**
     * Characters rejected in shortcut names. A typed or pasted string that contains any of them is
     * refused as a whole.
     */
    private static final List<Character> INVALID_SHORTCUT_NAME_CHARACTERS = Arrays.asList('\\', '/', ':', '*', '?', '"', '<', '>', '|');
    private static final int DEFAULT_MAX_LENGTH = 1000;

    // Convenience method to create a filter for shortcut names
    public static InvalidCharacterFilter createShortcutFilter() {
        return new InvalidCharacterFilter(INVALID_SHORTCUT_NAME_CHARACTERS);
    }

    private List<Character> invalidCharacters;
    private int maxLength;

    /**
     * Constructor
     * @param invalidCharacters - characters you don't want to allow
     */
    public InvalidCharacterFilter(final List<Character> invalidCharacters) {
        this.invalidCharacters = invalidCharacters; 
        this.maxLength = DEFAULT_MAX_LENGTH; 
    }

    /**
     * @return invalid characters for this filter
     */
    public List<Character> getInvalidCharacters() {
        return invalidCharacters;
    }

    public int getMaxLength() {
        return maxLength;
    }

    @Override
    public void insertString( final FilterBypass fb, final int offset, final String string, final AttributeSet attr )
            throws BadLocationException {
        // Both checks are all-or-nothing, so nothing is stripped and nothing is truncated. For
        // example, with 998 characters present and maxLength 1000, a 3-character paste is dropped
        // entirely (998 + 3 = 1001).
        if ( isTextValid( string ) && fb.getDocument().getLength() + string.length() <= maxLength ) {
            fb.insertString( offset, string, attr );
        }
    }

    /**
     * Returns false as soon as any character of the text is in the invalid list. Each check is a
     * linear List.contains, so the cost grows with both lengths.
     */
    private boolean isTextValid( final String text ) {
        // A null text only removes content, so there is nothing to check
        if ( text == null ) {
            return true;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ( invalidCharacters.contains( c ) ) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void replace( final FilterBypass fb, final int offset, final int length, final String string, final AttributeSet attr )
            throws BadLocationException {
        // The length after replacement is current - removed + inserted. For example, 1000 - 5 + 5
        // = 1000 is allowed. A null string only deletes, so the length check is skipped for it.
        if ( isTextValid( string ) && ( string == null || fb.getDocument().getLength() - length + string.length() <= maxLength ) ) {
            fb.replace( offset, length, string, attr );
        }
    }

    /**
     * Set maximum length for this filter
     * @param maxLength maximum allowed length
     */
    public void setMaxLength(final int maxLength) {
        this.maxLength = maxLength;
    }

}
