package util;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public final class FileIo {
    private FileIo() {
    }

    public static String readText(File file, Charset charset) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), charset);
    }

    public static void writeText(OutputStream stream, String text, Charset charset) throws IOException {
        stream.write(text.getBytes(charset));
    }

    /** The elements in their given order, each once. */
    public static Set<String> asSet(String[] elements) {
        return new LinkedHashSet<>(Arrays.asList(elements));
    }

    /**
     * Closes the stream while error is being thrown; a failure of that close is attached to error
     * as a suppressed exception instead of replacing it.
     */
    public static void addSuppressed(Closeable stream, Throwable error) {
        try {
            stream.close();
        } catch (Throwable closeError) {
            error.addSuppressed(closeError);
        }
    }
}
