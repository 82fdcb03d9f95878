package Belrevik;

import com.mathworks.toolbox.javabuilder.pooling.Poolable;

import java.rmi.RemoteException;

/**
 * Remote interface to Belrevik.  Contains the methods of the component
 * that can be called remotely.  In addition,
 * the dispose() method has been declared, so the user has a mechanism
 * by which he can dispose the object once he has finished using it.
 */
public interface BelrevikClassRemote extends Poolable
{
    /**
     * Deletes the underlying server object.
     * @throws RemoteException
     */
    public void dispose() throws java.rmi.RemoteException;

    /**
     * Provides the standard interface for calling the <code>demo_zlf_boundingbox</code>
     * MATLAB function with up to 7 inputs. Any outputs
     * returned by the MATLAB function are returned in the Object array.
     *
     * @see BelrevikClass
     *
     * @throws RemoteException
     * @return Array of length 0 containing the function outputs. Outputs
     *         are returned as type <code>Object</code>. 
     *
     */
    public Object[] demo_zlf_boundingbox(Object... varargin) throws java.rmi.RemoteException;

    /**
     * Provides the standard interface for calling the <code>Lung_Region_Segmentation</code>
     * MATLAB function with up to 3 inputs. Any outputs
     * returned by the MATLAB function are returned in the Object array.
     *
     * @see BelrevikClass
     *
     * @throws RemoteException
     * @return Array of length nargout containing the function outputs. Outputs
     *         are returned as type <code>Object</code>. 
     *
     */
    public Object[] Lung_Region_Segmentation(int nargout, Object... varargin) throws java.rmi.RemoteException;

    /**
     * Provides the standard interface for calling the <code>mha_write_volume</code>
     * MATLAB function with up to 3 inputs. Any outputs
     * returned by the MATLAB function are returned in the Object array.
     *
     * @see BelrevikClass
     *
     * @throws RemoteException
     * @return Array of length 0 containing the function outputs. Outputs
     *         are returned as type <code>Object</code>. 
     *
     */
    public Object[] mha_write_volume(Object... varargin) throws java.rmi.RemoteException;

    /**
     * Provides the standard interface for calling the <code>morphology_airway_segmentation</code>
     * MATLAB function with up to 4 inputs. Any outputs
     * returned by the MATLAB function are returned in the Object array.
     *
     * @see BelrevikClass
     *
     * @throws RemoteException
     * @return Array of length nargout containing the function outputs. Outputs
     *         are returned as type <code>Object</code>. 
     *
     */
    public Object[] morphology_airway_segmentation(int nargout, Object... varargin) throws java.rmi.RemoteException;

}
