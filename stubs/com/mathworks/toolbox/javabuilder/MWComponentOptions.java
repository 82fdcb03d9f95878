// Stand-in for the MATLAB Runtime's Java API (see README): only what Belrevik calls.
package com.mathworks.toolbox.javabuilder;

/** Where a component's archive is read from and where it is unpacked. */
public class MWComponentOptions
{
    private final MWCtfExtractLocation fExtractLocation;
    private MWCtfSource fCtfSource;

    public MWComponentOptions(MWCtfExtractLocation extractLocation, MWCtfSource ctfSource)
    {
        fExtractLocation = extractLocation;
        fCtfSource = ctfSource;
    }

    public MWComponentOptions(MWComponentOptions other)
    {
        this(other.fExtractLocation, other.fCtfSource);
    }

    public MWCtfExtractLocation getExtractLocation()
    {
        return fExtractLocation;
    }

    public MWCtfSource getCtfSource()
    {
        return fCtfSource;
    }

    public void setCtfSource(MWCtfSource ctfSource)
    {
        fCtfSource = ctfSource;
    }
}
