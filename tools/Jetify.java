/*
 * Copies every file of the jar named by the first argument into the folder named by the second,
 * keeping entry paths. Class files are rewritten through ASM so that internal names under the
 * support prefix move to the androidx prefix; other files are copied unchanged.
 */
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * Unpacks a jar into a folder with its android.support.v4.app references pointed at
 * androidx.fragment.app, as Android's jetifier does for Glide 3. Usage: Jetify in.jar outDir
 */
public class Jetify {
    public static void main(String[] args) throws Exception {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                // Internal names use slashes, so "android/support/v4/app/Fragment" becomes
                // "androidx/fragment/app/Fragment"; names outside the prefix pass through
                // unchanged.
                return name.startsWith("android/support/v4/app/")
                        ? "androidx/fragment/app/" + name.substring("android/support/v4/app/".length()) : name;
            }
        };
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(Path.of(args[0])))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                if (entry.isDirectory()) continue;
                // This reads only the current entry's bytes.
                byte[] bytes = in.readAllBytes();
                if (entry.getName().endsWith(".class")) {
                    // Flags 0 keeps the input's max stack and frames instead of recomputing them.
                    ClassWriter writer = new ClassWriter(0);
                    new ClassReader(bytes).accept(new ClassRemapper(writer, remapper), 0);
                    bytes = writer.toByteArray();
                }
                Path out = Path.of(args[1], entry.getName());
                // Directory entries are skipped, so each file creates its own parent folders.
                Files.createDirectories(out.getParent());
                Files.write(out, bytes);
            }
        }
    }
}
