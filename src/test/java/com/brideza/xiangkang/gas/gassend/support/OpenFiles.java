package com.brideza.xiangkang.gas.gassend.support;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** Which files this test process holds open, read from /proc/self/fd (Linux). */
public final class OpenFiles {

    private OpenFiles() {
    }

    /** Whether this process holds the file open: a descriptor in /proc/self/fd names it. */
    public static boolean held(File f) {
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                if (Files.readSymbolicLink(fd.toPath()).equals(f.toPath().toRealPath())) return true;
            } catch (IOException gone) {
                // closed while listed
            }
        }
        return false;
    }
}
