// JDK single-file program, run by android-libs' pom (exec-maven-plugin) with ASM on its class path.
// args: <output dir> <jar>...   Unzips the annotation processor jars (arouter-compiler 1.5.2 and its
// dependencies) into one folder for javac's -processorpath. arouter-compiler only knows the support
// library's Fragment ("android.support.v4.app.Fragment", a String constant inlined into its processors)
// and stops with "The @Route is marked on unsupported class" on an AndroidX Fragment; that constant
// becomes "androidx.fragment.app.Fragment", as AGP's jetifier does for annotation processors.
import java.io.*;
import java.nio.file.*;
import java.util.zip.*;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

public class PatchProcessor {
    static final String OLD = "android.support.v4.app.Fragment", NEW = "androidx.fragment.app.Fragment";

    public static void main(String[] a) throws IOException {
        Path out = Paths.get(a[0]);
        int patched = 0;
        for (int i = 1; i < a.length; i++) {
            try (ZipInputStream zin = new ZipInputStream(new FileInputStream(a[i]))) {
                for (ZipEntry z; (z = zin.getNextEntry()) != null; ) {
                    if (z.isDirectory()) continue;
                    Path p = out.resolve(z.getName());
                    Files.createDirectories(p.getParent());
                    byte[] b = zin.readAllBytes();
                    if (z.getName().endsWith(".class") && new String(b, "ISO-8859-1").contains(OLD)) {
                        ClassWriter w = new ClassWriter(0);
                        new ClassReader(b).accept(new ClassRemapper(w, new Remapper() {
                            @Override
                            public Object mapValue(Object value) {
                                return OLD.equals(value) ? NEW : super.mapValue(value);
                            }
                        }), 0);
                        b = w.toByteArray();
                        patched++;
                    }
                    Files.write(p, b);
                }
            }
        }
        System.out.println("PatchProcessor: " + (a.length - 1) + " jars -> " + out + ", patched classes: " + patched);
    }
}
