/*
 * Writer that gathers characters until a newline and then discards the gathered line, so nothing
 * written is kept. flush and close discard any partial line the same way.
 */
package util;

import java.io.Writer;

/**
 * Collects written characters into lines; each completed line is taken from the buffer and dropped.
 */
@Deprecated
public final class LineBufferWriter extends Writer {
    public StringBuilder buffer = new StringBuilder(128);

    public LineBufferWriter() { }

    public final void flushLine() {
        if (buffer.length() > 0) {
            this.buffer.toString();
            this.buffer.delete(0, this.buffer.length());
        }
    }

    @Override
    public final void write(char[] buffer, int offset, int count) {
        // Only '\n' ends a line and is not stored. For example, writing "ab\ncd" drops "ab" and
        // keeps "cd" until the next flush or close; '\r' stays in the buffer.
        for (int i = 0; i < count; ++i) {
            char character = buffer[offset + i];

            if (character == '\n') {
                flushLine();
            } else {
                this.buffer.append(character);
            }
        }
    }

    @Override
    public final void close() {
        flushLine();
    }

    @Override
    public final void flush() {
        flushLine();
    }
}
