// Stand-in for the MATLAB Runtime's Java API (see README): only what Belrevik calls.
package com.mathworks.toolbox.javabuilder;

/** An error raised by a MATLAB function or by the runtime that runs it. */
public class MWException extends Exception
{
    public MWException(String message)
    {
        super(message);
    }
}
