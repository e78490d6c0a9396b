package app.nativelib;

import com.zendarix.ads.StringConcat3;
import com.zendarix.ads.TextConcat2;

import java.util.Arrays;

public class LibraryNotFoundException extends RuntimeException {

    /**
     * @param libName The searched library name.
     * @param searched The ABIs looked for.
     * @param available The ABIs that were found instead.
     */
    public LibraryNotFoundException(String libName,
                                    String[] searched, String[] available) {
        super(TextConcat2.concat(StringConcat3.concat("Could not find '", libName, "'. Looked for: ")
                .append(Arrays.toString(searched)).append(", but only found: "),
                Arrays.toString(available), "."));
    }
}
