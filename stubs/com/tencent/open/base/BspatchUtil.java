// Stand-in for the QQ open SDK's BspatchUtil: applies a bsdiff patch to a file, through the
// jbsdiff library from Maven Central.
package com.tencent.open.base;

import io.sigpipe.jbsdiff.Patch;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

public class BspatchUtil {

    /**
     * Writes oldPath patched by patchPath to newPath; newPath may be the patch file itself, as
     * both inputs are read before the output is written. Returns false when the patch does not
     * apply.
     */
    public static boolean patch(String oldPath, String newPath, String patchPath) {
        try {
            byte[] old = Files.readAllBytes(new File(oldPath).toPath());
            byte[] patch = Files.readAllBytes(new File(patchPath).toPath());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Patch.patch(old, patch, out);
            FileOutputStream file = new FileOutputStream(newPath);
            try {
                out.writeTo(file);
            } finally {
                file.close();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
