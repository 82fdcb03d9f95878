// Stand-in for the MATLAB Runtime's Java API (see README): its remoting proxy.
package com.mathworks.toolbox.javabuilder.remoting;

import com.mathworks.toolbox.javabuilder.MWException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.rmi.Remote;
import java.rmi.RemoteException;

/** Serves a component to remote callers through its remote interface. */
public class RemoteProxy
{
    /**
     * Returns an implementation of remoteInterface that calls the component's method of the same
     * name and parameter types, passing an MWException on as a RemoteException with its message.
     * A server exports it with UnicastRemoteObject and binds it in an RMI registry.
     */
    public static <T extends Remote> T newProxyFor(Object component, Class<T> remoteInterface)
    {
        return remoteInterface.cast(Proxy.newProxyInstance(remoteInterface.getClassLoader(),
            new Class<?>[] {remoteInterface}, (proxy, method, args) -> {
                try {
                    return component.getClass().getMethod(method.getName(), method.getParameterTypes())
                        .invoke(component, args);
                } catch (InvocationTargetException e) {
                    if (e.getCause() instanceof MWException)
                        throw new RemoteException(e.getCause().getMessage());
                    throw e.getCause();
                }
            }));
    }
}
