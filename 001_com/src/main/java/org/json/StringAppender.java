/*
 * Builds a string from a list of chunks (Strings, single Characters and CharArrayAppender buffers)
 * and keeps a running total length. The chunks are joined into one char array only when toString
 * is called. Other objects are converted with toString when appended, and null becomes "null".
 */
package org.json;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class StringAppender {

    private List m_chunks;

    /**
     * Sum of all chunk lengths; toString sizes its result array from it.
     */
    private int m_length;

    public StringAppender(int initialChunkSize) {
        m_chunks = new ArrayList(initialChunkSize);
    }


    public StringAppender() {
        m_chunks = new LinkedList();
    }


    public StringAppender append(char ch) {
        m_chunks.add(new Character(ch));
        m_length++;
        return this;
    }


    public StringAppender append(int i) {
        // Goes through the Object overload, so 42 is stored as the two-char String "42".
        return append(Integer.toString(i));
    }


    public StringAppender append(CharArrayAppender appender) {
        m_chunks.add(appender);
        // The appender's current length is counted here; toString later copies that many
        // characters from its buffer.
        m_length += appender.length();
        return this;
    }

    public StringAppender append(boolean b) {
        // Boxed and stored through the Object overload as "true" or "false".
        return append(Boolean.valueOf(b));
    }

    public int length() {
        return m_length;
    }


    public StringAppender append(Object object) {
        String string;

        if (object==null) {
            string = "null";
        }
        else if (object instanceof char[]) {
            string = new String((char[])object);
        }
        else {
            string = object.toString();
        }

        m_chunks.add(string);
        m_length += string.length();
        return this;
    }

    public String toString() {
        // Empty content returns without allocating an array.
        if (m_length==0) {
            return "";
        }
        char[] ch = null;
        int pos = 0;
        Iterator iter = m_chunks.iterator();
        while(iter.hasNext()) {
            Object chunk = iter.next();

            if (chunk instanceof String) {
                String str    = (String)chunk;
                int    chunkSize = str.length();
                if (chunkSize==0) {
                    continue;
                }

                // A single chunk holding all the content is returned directly
                if (chunkSize==m_length) {
                    return str;
                }
                // The array is made lazily, on the first non-empty chunk that does not hold all
                // the content.
                if (ch==null) {
                    ch = new char[m_length];
                }
                str.getChars(0, chunkSize, ch, pos);
                pos += chunkSize;
            }
            else if (chunk instanceof CharArrayAppender) {
                CharArrayAppender appender  = (CharArrayAppender)chunk;
                int               chunkSize = appender.length();
                if (chunkSize==0) {
                    continue;
                }

                if (chunkSize==m_length) {
                    // Only the valid prefix of the backing buffer is copied.
                    return new String(appender.getChars(), 0, m_length);
                }
                if (ch==null) {
                    ch = new char[m_length];
                }
                System.arraycopy(appender.getChars(), 0, ch, pos, chunkSize);
                pos += chunkSize;
            }
            else {
                // Any other chunk is a Character from append(char) and fills one slot.
                if (ch==null) {
                    ch = new char[m_length];
                }
                ch[pos++] = ((Character)chunk).charValue();
            }
        }
        return new String(ch);
    }
}
