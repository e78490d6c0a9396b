package app.nativelib;

import com.zendarix.ads.StringConcat;
import com.zendarix.ads.TextConcat;

import java.util.Arrays;

public class LibraryNotFoundException extends RuntimeException {

    /**
     * @param libName The searched library name.
     * @param searched The ABIs looked for.
     * @param available The ABIs that were found instead.
     */
    public LibraryNotFoundException(String libName,
                                    String[] searched, String[] available) {
        super(TextConcat.concat(StringConcat.concat("Could not find '", libName, "'. Looked for: ")
                .append(Arrays.toString(searched)).append(", but only found: "),
                Arrays.toString(available), "."));
    }
}
