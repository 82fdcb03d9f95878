// Stand-in for the MATLAB Runtime's Java API (see README): only what Belrevik calls.
package com.mathworks.toolbox.javabuilder;

import java.io.InputStream;

/** Where a component's archive (a .ctf file) is read from. */
public interface MWCtfSource
{
    /** Opens the archive of the given file name; a missing one is an MWException naming where it looked. */
    InputStream open(String ctfName) throws MWException;
}
