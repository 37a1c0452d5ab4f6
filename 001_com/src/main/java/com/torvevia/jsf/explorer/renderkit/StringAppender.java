/*
 * Collects text as a list of chunks and joins them only in toString, keeping a running character
 * count so the result array is sized exactly once. Single chars are stored as Character objects
 * and everything else as strings.
 */
package com.torvevia.jsf.explorer.renderkit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class StringAppender {
    private List m_chunks;
    private int m_length;
    
    /**
     * Backs the chunks with an ArrayList of the given initial capacity; the no-argument
     * constructor uses a LinkedList.
     */
    public StringAppender(int initialChunkSize) {
        m_chunks = new ArrayList(initialChunkSize);
    }
    
    public StringAppender() {
        m_chunks = new LinkedList();
    }    
    
    public StringAppender append(char ch) {
        m_chunks.add(new Character(ch));
        ++m_length;
        return this;
    }
    
    public StringAppender append(int i) {
        return append( Integer.toString( i ) );
    }
    public StringAppender append(boolean b) {
        return append( Boolean.valueOf( b ) );
    }    

    public int length() {
        return m_length;
    }
    
    /**
     * Stores null as the text "null" and copies a char array into a new string, so later changes
     * to the array do not reach the output.
     */
    public StringAppender append(Object object) {
        String string;
        if (object == null) {
            string = "null";
        } else if(object instanceof char[]) {
            string = new String((char[])object);
        } else {
            string = object.toString();
        }
        m_chunks.add(string);
        m_length += string.length();
        return this;
    }
    
    /**
     * A non-empty string chunk as long as the whole content must be the only non-empty chunk and
     * is returned as is. Otherwise chunks are copied in order, e.g. "ab" then 'c' fill one
     * char[3].
     */
    public String toString() {
        if (m_length == 0) {
            return ""; // more efficient than new String(new char[0])
        }
        char[] ch = null;
        
        int pos = 0;
        for (Iterator iter = m_chunks.iterator(); iter.hasNext(); ) {
            Object chunk = iter.next();
            if (chunk instanceof String) {
                String str = (String)chunk;
                int chunkSize = str.length();
                if (chunkSize != 0) {
                    if (chunkSize == m_length) {
                        // This chunk holds the whole content, no need to create a char[].
                        return str;
                    }
                    
                    if (ch == null) {
                        ch = new char[m_length];
                    }
                    
                    str.getChars(0, chunkSize, ch, pos);
                    pos += chunkSize;
                }
            } else {
                if (ch == null) {
                    ch = new char[m_length];
                }
                
                ch[pos] = ((Character)chunk).charValue();
                ++pos;
            }
        }
        
        return new String(ch);
    }
}
