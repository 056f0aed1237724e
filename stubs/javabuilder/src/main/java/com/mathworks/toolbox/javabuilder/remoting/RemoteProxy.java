/*
 * Stand-in for the javabuilder library (the MATLAB Java builder's runtime classes), with GNU Octave
 * in place of the MATLAB runtime.
 */
package com.mathworks.toolbox.javabuilder.remoting;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Makes a component callable over Java RMI through its remote interface.
 */
public class RemoteProxy
{
    /** The exported proxies, held so that they stay exported until they are disposed. */
    private static final Set<Remote> sExported = Collections.synchronizedSet(new HashSet<Remote>());

    /**
     * Exports over RMI a proxy that implements the remote interface and hands each call to the
     * component's public method of the same name and parameter types. Its dispose also unexports
     * it.
     * @param impl The component.
     * @param remoteInterface The remote interface.
     * @return The proxy's RMI stub.
     * @exception RemoteException The proxy could not be exported.
     */
    public static <T extends Remote> T newProxyFor(final Object impl, Class<T> remoteInterface)
        throws RemoteException
    {
        InvocationHandler handler = new InvocationHandler()
                                    {
                                        public Object invoke(Object proxy, Method method,
                                                             Object[] args) throws Throwable
                                        {
                                            try {
                                                return impl.getClass()
                                                    .getMethod(method.getName(),
                                                               method.getParameterTypes())
                                                    .invoke(impl, args);
                                            } catch(InvocationTargetException e) {
                                                throw new RemoteException(e.getCause().getMessage(),
                                                                          e.getCause());
                                            } finally {
                                                if ("dispose".equals(method.getName())) {
                                                    sExported.remove(proxy);
                                                    UnicastRemoteObject.unexportObject(
                                                        (Remote)proxy, true);
                                                }
                                            }
                                        }
                                    };
        Remote proxy = (Remote)Proxy.newProxyInstance(remoteInterface.getClassLoader(),
                                                      new Class[] {remoteInterface}, handler);
        sExported.add(proxy);
        return remoteInterface.cast(UnicastRemoteObject.exportObject(proxy, 0));
    }
}
