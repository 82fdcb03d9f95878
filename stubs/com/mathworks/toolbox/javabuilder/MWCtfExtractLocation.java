// Stand-in for the MATLAB Runtime's Java API (see README): only what Belrevik calls.
package com.mathworks.toolbox.javabuilder;

import java.io.File;

/** The folder that a component's archive is unpacked into, one subfolder per component. */
public class MWCtfExtractLocation
{
    public static final MWCtfExtractLocation EXTRACT_TO_CACHE =
        new MWCtfExtractLocation(new File(System.getProperty("java.io.tmpdir"), "mcrCache").getPath());

    private final File fFolder;

    public MWCtfExtractLocation(String path)
    {
        fFolder = new File(path);
    }

    public File getFolder()
    {
        return fFolder;
    }
}
