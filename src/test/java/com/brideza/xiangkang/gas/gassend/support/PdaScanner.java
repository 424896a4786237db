package com.brideza.xiangkang.gas.gassend.support;

import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.smartdevicesdk.device.DeviceInfo;

import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

/**
 * The PDA's own serial scanner (model ww808_emmc, which scans with it instead of the camera):
 * a file stands for its port; scanned(code) is the module sending a code.
 */
public final class PdaScanner {
    public final File port;

    public PdaScanner() {
        try {
            port = File.createTempFile("scanner", ".port");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ShadowBuild.setModel("ww808_emmc");
        ApplicationGas.devInfo = new DeviceInfo("PDA3501", port.getAbsolutePath(), 9600);
    }

    public void scanned(String code) {
        try {
            Files.write(port.toPath(), (code + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
