// Stand-in for the MATLAB Runtime's Java API (see README): only what Belrevik calls.
package com.mathworks.toolbox.javabuilder;

/** An object that holds a resource until it is disposed. */
public interface Disposable
{
    void dispose();
}
