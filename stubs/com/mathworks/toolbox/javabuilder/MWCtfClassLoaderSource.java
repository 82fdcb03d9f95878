// Stand-in for the MATLAB Runtime's Java API (see README): only what Belrevik calls.
package com.mathworks.toolbox.javabuilder;

import java.io.InputStream;

/** Reads a component's archive as a class-path resource beside a class. */
public class MWCtfClassLoaderSource implements MWCtfSource
{
    private final Class<?> fClass;

    public MWCtfClassLoaderSource(Class<?> cls)
    {
        fClass = cls;
    }

    public InputStream open(String ctfName) throws MWException
    {
        InputStream ctf = fClass.getResourceAsStream(ctfName);
        if (ctf == null)
            throw new MWException("Component archive not found: resource " + ctfName + " beside class " + fClass.getName());
        return ctf;
    }
}
