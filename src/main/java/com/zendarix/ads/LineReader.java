/*
 * Reads newline-terminated lines from a byte stream through an 8192-byte buffer, and accepts only
 * the UTF-8 charset. readLine scans the buffered window from pos to end for a '\n'. If none is
 * found, it copies the partial line into a growing byte stream and refills until one appears, and
 * fillBuffer resets pos and end on each refill. close and readLine both lock on the input stream,
 * and a null buffer marks the reader as closed.
 */
package com.zendarix.ads;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class LineReader implements Closeable {
    public final InputStream inputStream;
    /**
     * Set to null by close, and readLine checks this to reject later reads.
     */
    public byte[] buffer;
    /**
     * Index of the next unread byte; the valid window runs up to but excluding end.
     */
    public int pos;
    public int end;
    public final Charset charset;

    public LineReader(InputStream inputStream, Charset encoding) {
        // A null encoding ends construction with a NullPointerException through throw null.
        if (encoding == null) {
            throw null;
        } else if (encoding.equals(Encodings.UTF_8)) {
            this.inputStream = inputStream;
            this.charset = encoding;
            this.buffer = new byte[8192];
        } else {
            throw new IllegalArgumentException("Unsupported encoding");
        }
    }

    public void close() throws IOException {
        synchronized (this.inputStream) {
            if (this.buffer != null) {
                this.buffer = null;
                this.inputStream.close();
            }
        }
    }

    public String readLine() throws IOException {
        synchronized (this.inputStream) {
            if (this.buffer == null) {
                throw new IOException("LineReader is closed");
            }
            // Refills when the window is empty; at end of stream fillBuffer throws EOFException,
            // so callers see the end as an exception, never as a null line.
            if (this.pos >= this.end) {
                fillBuffer();
            }
            int i = this.pos;
            while (i != this.end) {
                if (this.buffer[i] == (byte) 10) {
                    // Drops a '\r' just before the '\n' unless the '\n' is the first unread byte;
                    // e.g. bytes "ab\r\n" at pos 0 give "ab" with length 2 and leave pos at 4.
                    int i2 = i != this.pos && this.buffer[i + -1] == (byte) 13 ? i - 1 : i;
                    String str = new String(this.buffer, this.pos, i2 - this.pos, this.charset.name());
                    this.pos = i + 1;
                    return str;
                }
                i++;
            }
            // Line continues past the buffer: accumulate chunks, dropping a trailing '\r' on output
            ByteArrayOutputStream out = new ByteArrayOutputStream(this.end - this.pos + 80) {
                public String toString() {
                    int length = (this.count <= 0 || this.buf[this.count + -1] != (byte) 13) ? this.count : this.count - 1;
                    try {
                        return new String(this.buf, 0, length, LineReader.this.charset.name());
                    } catch (UnsupportedEncodingException e) {
                        // The constructor admits only one charset, so its name is expected to
                        // resolve and this branch is treated as impossible.
                        throw new AssertionError(e);
                    }
                }
            };
            while (true) {
                out.write(this.buffer, this.pos, this.end - this.pos);
                // Marks the window empty before refilling, so if fillBuffer throws EOFException
                // the next readLine sees pos >= end and refills rather than rereading bytes
                // already copied into out.
                this.end = -1;
                fillBuffer();
                i = this.pos;
                while (i != this.end) {
                    if (this.buffer[i] == (byte) 10) {
                        // Skips an empty write when '\n' is the first byte of the new chunk; a
                        // '\r' that ended the previous chunk is still stripped by the custom
                        // toString.
                        if (i != this.pos) {
                            out.write(this.buffer, this.pos, i - this.pos);
                        }
                        this.pos = i + 1;
                        return out.toString();
                    }
                    i++;
                }
            }
        }
    }

    /**
     * Called only from readLine while the stream lock is held, and may fill fewer bytes than the
     * buffer length.
     */
    public final void fillBuffer() throws IOException {
        int result = this.inputStream.read(this.buffer, 0, this.buffer.length);
        if (result == -1) {
            throw new EOFException();
        }
        this.pos = 0;
        this.end = result;
    }
}
