package com.qq.tools.encrypt;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the AB config that the app hides inside the raw image icon_dk_ar. Hidden data is not
 * decoded in this build: read always fails, and ToolsUtil.readLocalPic logs that and skips the
 * step, so the app goes on with its other AB source.
 */
public class Util_ImageMasker {

    public String content;

    public void read(InputStream is) throws IOException {
        throw new IOException("hidden AB config is not decoded");
    }
}
