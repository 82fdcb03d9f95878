// Stand-in for the MATLAB Runtime's Java API (see README): only what Belrevik calls.
package com.mathworks.toolbox.javabuilder.internal;

/**
 * Names a MATLAB function of a component. The declared limits are not checked here: the function
 * itself refuses too many inputs or outputs when it is called.
 */
public class MWFunctionSignature
{
    public final String name;

    public MWFunctionSignature(int maxOutputs, boolean hasVarargout, String functionName,
                               int maxInputs, boolean hasVarargin)
    {
        name = functionName;
    }
}
