/*
 * Runs three library jobs in turn and prints what each gives. It compares two semantic versions,
 * substitutes a variable in a template through an operator handler, then builds a small file tree
 * in a temporary work directory, zips it and unzips it while printing each entry. The three jobs
 * share no state.
 */
import com.pelnelio.java.utils.FileUtils;
import com.pelnelio.java.utils.SdkSemanticVersion;
import com.pelnelio.java.utils.TemporaryFile;
import com.pelnelio.java.utils.api.ICanceler;
import com.pelnelio.java.utils.variables.engine.CoreOperatorHandler;
import com.pelnelio.java.utils.variables.engine.VariableSubstitutionEngine;
import com.pelnelio.java.utils.zip.ZipUtils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

/** Calls a few of the library's jobs on its own input and prints the results. */
public class Example {
    public static void main(String[] args) throws Exception {
        SdkSemanticVersion a = SdkSemanticVersion.create("1.10.0-rc.1");
        SdkSemanticVersion b = SdkSemanticVersion.create("1.9.2");
        // Minor parts compare as numbers, so 10 beats 9 and a is printed as the newer even though
        // it carries a prerelease tag.
        System.out.println("newer of " + a + " and " + b + ": " + (a.compareTo(b) > 0 ? a : b));

        VariableSubstitutionEngine engine = new VariableSubstitutionEngine();
        // The handler is set before substitute is called, because the template's ':toUpper' suffix
        // is meant for it.
        engine.setOperatorHandler(CoreOperatorHandler.INSTANCE);
        System.out.println(engine.substitute("Hello ${name:toUpper}!", Map.<String, Object>of("name", "world")));

        // Closing the work directory at the end of the block deletes it and everything below it,
        // as the temporary-file test checks.
        try (TemporaryFile work = TemporaryFile.directory("example")) {
            Path src = Files.createDirectories(work.path().resolve("src/docs"));
            FileUtils.writeFileContents(src.resolve("readme.txt").toFile(), "hello");
            FileUtils.writeFileContents(src.getParent().resolve("main.txt").toFile(), "main");
            File zip = work.path().resolve("src.zip").toFile();
            // Zips src, the parent of src/docs, so the archive holds main.txt and docs/readme.txt.
            ZipUtils.zipDirectory(zip, src.getParent().toFile(), ICanceler.NEVER_CANCEL);
            // The callback prints each entry as the archive is written out under out.
            ZipUtils.unzip(zip.toURI().toURL(), work.path().resolve("out").toFile(), null, false,
                    entry -> System.out.println("unzipped " + entry));
        }
    }
}
