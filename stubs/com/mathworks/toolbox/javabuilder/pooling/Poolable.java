// Stand-in for the MATLAB Runtime's Java API (see README): only what Belrevik calls.
package com.mathworks.toolbox.javabuilder.pooling;

/** A component interface that can be called remotely through RMI. */
public interface Poolable extends java.rmi.Remote
{
}
