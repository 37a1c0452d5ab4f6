/*
 * Collects characters in a growable char array; when it is full, it grows by a fixed pace plus the
 * size of any incoming array, and StringAppender takes it as a chunk and reads only its first
 * length() characters.
 */
package org.json;

public final class CharArrayAppender {

    private char[] m_chs;
    private int m_pos;
    private final int m_expandPace;

    public CharArrayAppender(int initialCapacity, int expandPace) {
        m_chs = new char[initialCapacity];
        m_expandPace = expandPace;
    }


    public CharArrayAppender append(char ch) {
        if (m_pos>=m_chs.length) {
            // Example: with pace 16 and a full 8-slot buffer, the new capacity is 24.
            int capacity = m_pos+m_expandPace;
            ensuareCapacity(capacity);
        }
        m_chs[m_pos++] = ch;

        return this;
    }


    public CharArrayAppender append(char[] chs) {
        // Grows when the incoming chars would run past the last slot; the new size adds the pace
        // and the whole incoming length to the old size.
        if (m_pos+chs.length-1>=m_chs.length) {
            int capacity = m_chs.length+m_expandPace+chs.length;
            ensuareCapacity(capacity);
        }
        System.arraycopy(chs, 0, m_chs, m_pos, chs.length);
        m_pos += chs.length;
        return this;
    }

    public void ensuareCapacity(int capacity) {
        char[] chs = new char[m_chs.length];
        System.arraycopy(m_chs, 0, chs, 0, m_chs.length);
        m_chs = new char[capacity];
        System.arraycopy(chs, 0, m_chs, 0, chs.length);
    }

    public int length() {
        return m_pos;
    }
    

    // Returns the backing buffer; only the first length() chars are valid
    public char[] getChars() {
        return m_chs;
    }

}
