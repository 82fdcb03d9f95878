// Stand-in for the MATLAB Runtime's Java API (see README): only what Belrevik calls.
package com.mathworks.toolbox.javabuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/** Reads a component's archive from a folder. */
public class MWCtfDirectorySource implements MWCtfSource
{
    private final String fPath;

    public MWCtfDirectorySource(String path)
    {
        fPath = path;
    }

    public InputStream open(String ctfName) throws MWException
    {
        File ctf = new File(fPath, ctfName);
        try {
            return new FileInputStream(ctf);
        } catch (FileNotFoundException e) {
            throw new MWException("Component archive not found: " + ctf.getAbsolutePath());
        }
    }
}
