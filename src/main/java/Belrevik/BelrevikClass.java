package Belrevik;

import com.mathworks.toolbox.javabuilder.Disposable;
import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfDirectorySource;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.internal.MWFunctionSignature;
import com.mathworks.toolbox.javabuilder.internal.MWMCR;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BelrevikClass extends com.mathworks.toolbox.javabuilder.internal.MWComponentInstance<BelrevikClass>
{
    /**
     * Registry of instances not yet disposed, so disposeAllInstances can release any the caller
     * did not. Every read and write of it happens while holding the lock on BelrevikClass.class.
     * Being a set, it holds each instance at most once.
     */
    private static final Set<Disposable> sInstances = new HashSet<Disposable>();

    /**
     * Each signature holds a MATLAB function's name and its declared input and output limits, and
     * every call for that function passes the matching one. This one (no outputs, up to seven
     * inputs) is also what main runs.
     */
    private static final MWFunctionSignature sDemo_zlf_boundingboxSignature = 
        new MWFunctionSignature(/* max outputs = */             0,
                                /* has varargout = */           false,
                                /* function name = */           "demo_zlf_boundingbox",
                                /* max inputs = */              7,
                                /* has varargin = */            false);

    /**
     * At most one output and three inputs; the varargs overload sizes its result from nargout, not
     * from this limit.
     */
    private static final MWFunctionSignature sLung_Region_SegmentationSignature = 
        new MWFunctionSignature(/* max outputs = */             1,
                                /* has varargout = */           false,
                                /* function name = */           "Lung_Region_Segmentation",
                                /* max inputs = */              3,
                                /* has varargin = */            false);

    /**
     * No outputs and at most three inputs, so the varargs overload always returns an empty array.
     */
    private static final MWFunctionSignature sMha_write_volumeSignature = 
        new MWFunctionSignature(/* max outputs = */             0,
                                /* has varargout = */           false,
                                /* function name = */           "mha_write_volume",
                                /* max inputs = */              3,
                                /* has varargin = */            false);

    /**
     * At most two outputs and four inputs.
     */
    private static final MWFunctionSignature sMorphology_airway_segmentationSignature = 
        new MWFunctionSignature(/* max outputs = */             2,
                                /* has varargout = */           false,
                                /* function name = */           "morphology_airway_segmentation",
                                /* max inputs = */              4,
                                /* has varargin = */            false);


    private BelrevikClass(com.mathworks.toolbox.javabuilder.internal.MWMCR mcr)
        throws com.mathworks.toolbox.javabuilder.MWException
    {
        super(mcr);
        // add this to sInstances
        synchronized(BelrevikClass.class) {
            // Registration comes after super(mcr). If the superclass constructor throws, the
            // half-built object is never added to the set.
            sInstances.add(this);
        }
    }

    public BelrevikClass()
        throws com.mathworks.toolbox.javabuilder.MWException
    {
        // Uses the factory's default options, which read the CTF through the class loader of
        // BelrevikMCRFactory.
        this(BelrevikMCRFactory.newInstance());
    }

    /**
     * The same path serves both as the extract location and as the directory the CTF is read from.
     */
    private static MWComponentOptions getPathToComponentOptions(String path)
    {
        return new MWComponentOptions(new MWCtfExtractLocation(path), 
                                        new MWCtfDirectorySource(path));
    }
    
    public BelrevikClass(String pathToCTF) 
        throws com.mathworks.toolbox.javabuilder.MWException
    {
        this(BelrevikMCRFactory.newInstance(getPathToComponentOptions(pathToCTF)));
    }
    
    public BelrevikClass(MWComponentOptions componentOptions)
        throws com.mathworks.toolbox.javabuilder.MWException
    {
        // If these options carry no CTF source, the factory fills in its default one.
        this(BelrevikMCRFactory.newInstance(componentOptions));
    }

    public void dispose()
    {
        try {
            // The finally block removes the instance from the registry even when super.dispose()
            // throws. A failed dispose is therefore not repeated by disposeAllInstances.
            super.dispose();
        } finally {
            synchronized(BelrevikClass.class) {
                sInstances.remove(this);
            }
        }
    }

    /**
     * Invoke the main entry point of this deployed component with the specified
     * input arguments.
     */
    public static void main(String [] args)
    {
        try {
            // This creates a bare MCR, not a BelrevikClass. It is never entered in sInstances, so
            // disposeAllInstances cannot reach it, and it is disposed directly after runMain.
            com.mathworks.toolbox.javabuilder.internal.MWMCR mcr = BelrevikMCRFactory.newInstance();
            // The demo_zlf_boundingbox signature is the entry point run with the command-line
            // args.
            mcr.runMain( sDemo_zlf_boundingboxSignature, args );
            mcr.dispose();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    /**
     * Calls dispose method for every component instance that hasn't already been
     * disposed explicitly.
     */
    public static void disposeAllInstances()
    {
        // Takes the same class lock as the constructor and dispose(), so no other thread can add
        // or remove an instance while the set is walked. The lock is reentrant, so the nested lock
        // taken by each element's dispose() does not block here.
        synchronized(BelrevikClass.class) {
            // Each dispose() removes its instance from sInstances, so the loop walks a copy.
            for (Disposable c : new HashSet<Disposable>(sInstances))
                c.dispose();
            // Emptying the set afterwards means a second call finds nothing to dispose.
            sInstances.clear();
        }
    }


    /**
     * Provides the interface for calling the <code>demo_zlf_boundingbox</code>
     * MATLAB function where the lhs arguments are a List of
     * <code>MWArray</code> with a maximum size of length and the rhs arguments are
     * a List of <code>Object</code>, where each object is a <code>String</code>,
     * a numeric type, or a <code>MWArray</code>. Any outputs returned in the lhs
     * List are of type <code>MWArray</code>.
     *
     * @param   lhs  List in which to return outputs. Number of outputs (nargout) is
     *               determined by allocated size of this List. Outputs are
     *               returned as type <code>MWArray</code>.
     * @param   rhs  List containing inputs. Number of inputs (nargin) is
     *               determined by the allocated size of this List. Inputs may be
     *               supplied as any type accepted by the <code>MWArray</code>
     *               constructors, such as <code>String</code>, numeric types,
     *               or <code>MWArray</code>
     * @throws <code>MWException</code> An error has occurred during the
     *               function call, or while collecting or returning its output.
     *
     */
    public void demo_zlf_boundingbox(List lhs, List rhs) throws com.mathworks.toolbox.javabuilder.MWException
    {
        // The lists go through unchanged; rhs is not passed through getRhsCompat, unlike in the
        // varargs overload.
        fMCR.invoke(lhs, rhs, sDemo_zlf_boundingboxSignature);
    }


    /**
     * Provides the interface for calling the <code>demo_zlf_boundingbox</code>
     * MATLAB function where the lhs arguments are an array of <code>Object</code>
     * and the rhs arguments are an array of <code>Object</code>, where each object
     * is a <code>String</code>, a numeric type, or a <code>MWArray</code>. Any
     * outputs returned in the lhs array are of type <code>MWArray</code>.
     *
     * @param   lhs  Array in which to return outputs. Number of outputs (nargout)
     *               is determined by allocated size of this array. Outputs are
     *               returned as type <code>MWArray</code>.
     * @param   rhs  Array containing inputs. Number of inputs (nargin) is
     *               determined by the allocated size of this array. Inputs may be
     *               supplied as any type accepted by the <code>MWArray</code>
     *               constructors, such as <code>String</code>, numeric types,
     *               or <code>MWArray</code>
     * @throws <code>MWException</code> An error has occurred during the
     *               function call, or while collecting or returning its output.
     *
     */
    public void demo_zlf_boundingbox(Object[] lhs, Object[] rhs) throws com.mathworks.toolbox.javabuilder.MWException
    {
        // Arrays.asList gives fixed-size views backed by the arrays. So nargout equals lhs.length,
        // and outputs written through the view land in the caller's lhs array.
        fMCR.invoke(Arrays.asList(lhs), Arrays.asList(rhs), sDemo_zlf_boundingboxSignature);
    }


    /**
     * Provides the interface for calling the <code>demo_zlf_boundingbox</code>
     * MATLAB function where the rhs arguments are an array of <code>Object</code>,
     * where each object is a <code>String</code>, a numeric type, or a
     * <code>MWArray</code>. No outputs are requested; the returned array is
     * empty. If no inputs are required, pass an empty array as the argument.
     *
     * @param   rhs  Array containing inputs. Number of inputs (nargin) is
     *               determined by the allocated size of this array. Inputs may be
     *               supplied as any type accepted by the <code>MWArray</code>
     *               constructors, such as <code>String</code>, numeric types,
     *               or <code>MWArray</code>
     * @throws <code>MWException</code> An error has occurred during the
     *               function call, or while collecting or returning its output.
     *
     */
    public Object[] demo_zlf_boundingbox(Object ... rhs) throws com.mathworks.toolbox.javabuilder.MWException
    {
        // This is zero-length because the signature declares no outputs, so the returned array is
        // always empty.
        Object[] lhs = new Object[0];
        // Unlike the two-array overload, the varargs inputs go through getRhsCompat with this
        // function's signature before the call.
        fMCR.invoke(Arrays.asList(lhs), MWMCR.getRhsCompat(rhs, sDemo_zlf_boundingboxSignature), sDemo_zlf_boundingboxSignature);
        return lhs;
    }


    /**
     * Provides the interface for calling the <code>Lung_Region_Segmentation</code>
     * MATLAB function where the lhs arguments are a List of
     * <code>MWArray</code> with a maximum size of length and the rhs arguments are
     * a List of <code>Object</code>, where each object is a <code>String</code>,
     * a numeric type, or a <code>MWArray</code>. Any outputs returned in the lhs
     * List are of type <code>MWArray</code>.
     *
     * @param   lhs  List in which to return outputs. Number of outputs (nargout) is
     *               determined by allocated size of this List. Outputs are
     *               returned as type <code>MWArray</code>.
     * @param   rhs  List containing inputs. Number of inputs (nargin) is
     *               determined by the allocated size of this List. Inputs may be
     *               supplied as any type accepted by the <code>MWArray</code>
     *               constructors, such as <code>String</code>, numeric types,
     *               or <code>MWArray</code>
     * @throws <code>MWException</code> An error has occurred during the
     *               function call, or while collecting or returning its output.
     *
     */
    public void Lung_Region_Segmentation(List lhs, List rhs) throws com.mathworks.toolbox.javabuilder.MWException
    {
        fMCR.invoke(lhs, rhs, sLung_Region_SegmentationSignature);
    }


    /**
     * Provides the interface for calling the <code>Lung_Region_Segmentation</code>
     * MATLAB function where the lhs arguments are an array of <code>Object</code>
     * and the rhs arguments are an array of <code>Object</code>, where each object
     * is a <code>String</code>, a numeric type, or a <code>MWArray</code>. Any
     * outputs returned in the lhs array are of type <code>MWArray</code>.
     *
     * @param   lhs  Array in which to return outputs. Number of outputs (nargout)
     *               is determined by allocated size of this array. Outputs are
     *               returned as type <code>MWArray</code>.
     * @param   rhs  Array containing inputs. Number of inputs (nargin) is
     *               determined by the allocated size of this array. Inputs may be
     *               supplied as any type accepted by the <code>MWArray</code>
     *               constructors, such as <code>String</code>, numeric types,
     *               or <code>MWArray</code>
     * @throws <code>MWException</code> An error has occurred during the
     *               function call, or while collecting or returning its output.
     *
     */
    public void Lung_Region_Segmentation(Object[] lhs, Object[] rhs) throws com.mathworks.toolbox.javabuilder.MWException
    {
        // As with the other Object[] overloads, outputs reach the caller's lhs array through the
        // Arrays.asList view.
        fMCR.invoke(Arrays.asList(lhs), Arrays.asList(rhs), sLung_Region_SegmentationSignature);
    }


    /**
     * Provides the interface for calling the <code>Lung_Region_Segmentation</code>
     * MATLAB function where the rhs arguments are an array of <code>Object</code>,
     * where each object is a <code>String</code>, a numeric type, or a
     * <code>MWArray</code>.
     *
     * @param   nargout  Number of outputs to return. 
     * @param   rhs  Array containing inputs. Number of inputs (nargin) is
     *               determined by the allocated size of this array. Inputs may be
     *               supplied as any type accepted by the <code>MWArray</code>
     *               constructors, such as <code>String</code>, numeric types,
     *               or <code>MWArray</code>
     * @return  Array of length nargout containing the function outputs. Outputs
     *          are returned as type <code>MWArray</code>.
     * @throws <code>MWException</code> An error has occurred during the
     *               function call, or while collecting or returning its output.
     *
     */
    public Object[] Lung_Region_Segmentation(int nargout, Object ... rhs) throws com.mathworks.toolbox.javabuilder.MWException
    {
        // One slot per requested output; the call fills this array through the Arrays.asList view,
        // and it is returned as is. A negative nargout throws NegativeArraySizeException before
        // the function runs. The signature declares at most one output.
        Object[] lhs = new Object[nargout];
        fMCR.invoke(Arrays.asList(lhs), MWMCR.getRhsCompat(rhs, sLung_Region_SegmentationSignature), sLung_Region_SegmentationSignature);
        return lhs;
    }


    /**
     * Provides the interface for calling the <code>mha_write_volume</code>
     * MATLAB function where the lhs arguments are a List of
     * <code>MWArray</code> with a maximum size of length and the rhs arguments are
     * a List of <code>Object</code>, where each object is a <code>String</code>,
     * a numeric type, or a <code>MWArray</code>. Any outputs returned in the lhs
     * List are of type <code>MWArray</code>.
     *
     * @param   lhs  List in which to return outputs. Number of outputs (nargout) is
     *               determined by allocated size of this List. Outputs are
     *               returned as type <code>MWArray</code>.
     * @param   rhs  List containing inputs. Number of inputs (nargin) is
     *               determined by the allocated size of this List. Inputs may be
     *               supplied as any type accepted by the <code>MWArray</code>
     *               constructors, such as <code>String</code>, numeric types,
     *               or <code>MWArray</code>
     * @throws <code>MWException</code> An error has occurred during the
     *               function call, or while collecting or returning its output.
     *
     */
    public void mha_write_volume(List lhs, List rhs) throws com.mathworks.toolbox.javabuilder.MWException
    {
        fMCR.invoke(lhs, rhs, sMha_write_volumeSignature);
    }


    /**
     * Provides the interface for calling the <code>mha_write_volume</code>
     * MATLAB function where the lhs arguments are an array of <code>Object</code>
     * and the rhs arguments are an array of <code>Object</code>, where each object
     * is a <code>String</code>, a numeric type, or a <code>MWArray</code>. Any
     * outputs returned in the lhs array are of type <code>MWArray</code>.
     *
     * @param   lhs  Array in which to return outputs. Number of outputs (nargout)
     *               is determined by allocated size of this array. Outputs are
     *               returned as type <code>MWArray</code>.
     * @param   rhs  Array containing inputs. Number of inputs (nargin) is
     *               determined by the allocated size of this array. Inputs may be
     *               supplied as any type accepted by the <code>MWArray</code>
     *               constructors, such as <code>String</code>, numeric types,
     *               or <code>MWArray</code>
     * @throws <code>MWException</code> An error has occurred during the
     *               function call, or while collecting or returning its output.
     *
     */
    public void mha_write_volume(Object[] lhs, Object[] rhs) throws com.mathworks.toolbox.javabuilder.MWException
    {
        // Outputs, if any, reach the caller's lhs array through the Arrays.asList view.
        fMCR.invoke(Arrays.asList(lhs), Arrays.asList(rhs), sMha_write_volumeSignature);
    }


    /**
     * Provides the interface for calling the <code>mha_write_volume</code>
     * MATLAB function where the rhs arguments are an array of <code>Object</code>,
     * where each object is a <code>String</code>, a numeric type, or a
     * <code>MWArray</code>. No outputs are requested; the returned array is
     * empty. If no inputs are required, pass an empty array as the argument.
     *
     * @param   rhs  Array containing inputs. Number of inputs (nargin) is
     *               determined by the allocated size of this array. Inputs may be
     *               supplied as any type accepted by the <code>MWArray</code>
     *               constructors, such as <code>String</code>, numeric types,
     *               or <code>MWArray</code>
     * @throws <code>MWException</code> An error has occurred during the
     *               function call, or while collecting or returning its output.
     *
     */
    public Object[] mha_write_volume(Object ... rhs) throws com.mathworks.toolbox.javabuilder.MWException
    {
        // This is zero-length to match the signature's zero outputs, so the caller always gets an
        // empty array back.
        Object[] lhs = new Object[0];
        fMCR.invoke(Arrays.asList(lhs), MWMCR.getRhsCompat(rhs, sMha_write_volumeSignature), sMha_write_volumeSignature);
        return lhs;
    }


    /**
     * Provides the interface for calling the <code>morphology_airway_segmentation</code>
     * MATLAB function where the lhs arguments are a List of
     * <code>MWArray</code> with a maximum size of length and the rhs arguments are
     * a List of <code>Object</code>, where each object is a <code>String</code>,
     * a numeric type, or a <code>MWArray</code>. Any outputs returned in the lhs
     * List are of type <code>MWArray</code>.
     *
     * @param   lhs  List in which to return outputs. Number of outputs (nargout) is
     *               determined by allocated size of this List. Outputs are
     *               returned as type <code>MWArray</code>.
     * @param   rhs  List containing inputs. Number of inputs (nargin) is
     *               determined by the allocated size of this List. Inputs may be
     *               supplied as any type accepted by the <code>MWArray</code>
     *               constructors, such as <code>String</code>, numeric types,
     *               or <code>MWArray</code>
     * @throws <code>MWException</code> An error has occurred during the
     *               function call, or while collecting or returning its output.
     *
     */
    public void morphology_airway_segmentation(List lhs, List rhs) throws com.mathworks.toolbox.javabuilder.MWException
    {
        fMCR.invoke(lhs, rhs, sMorphology_airway_segmentationSignature);
    }


    /**
     * Provides the interface for calling the <code>morphology_airway_segmentation</code>
     * MATLAB function where the lhs arguments are an array of <code>Object</code>
     * and the rhs arguments are an array of <code>Object</code>, where each object
     * is a <code>String</code>, a numeric type, or a <code>MWArray</code>. Any
     * outputs returned in the lhs array are of type <code>MWArray</code>.
     *
     * @param   lhs  Array in which to return outputs. Number of outputs (nargout)
     *               is determined by allocated size of this array. Outputs are
     *               returned as type <code>MWArray</code>.
     * @param   rhs  Array containing inputs. Number of inputs (nargin) is
     *               determined by the allocated size of this array. Inputs may be
     *               supplied as any type accepted by the <code>MWArray</code>
     *               constructors, such as <code>String</code>, numeric types,
     *               or <code>MWArray</code>
     * @throws <code>MWException</code> An error has occurred during the
     *               function call, or while collecting or returning its output.
     *
     */
    public void morphology_airway_segmentation(Object[] lhs, Object[] rhs) throws com.mathworks.toolbox.javabuilder.MWException
    {
        // Outputs reach the caller's lhs array through the Arrays.asList view. For example, a
        // two-element lhs receives both declared outputs.
        fMCR.invoke(Arrays.asList(lhs), Arrays.asList(rhs), sMorphology_airway_segmentationSignature);
    }


    /**
     * Provides the interface for calling the <code>morphology_airway_segmentation</code>
     * MATLAB function where the rhs arguments are an array of <code>Object</code>,
     * where each object is a <code>String</code>, a numeric type, or a
     * <code>MWArray</code>.
     *
     * @param   nargout  Number of outputs to return. 
     * @param   rhs  Array containing inputs. Number of inputs (nargin) is
     *               determined by the allocated size of this array. Inputs may be
     *               supplied as any type accepted by the <code>MWArray</code>
     *               constructors, such as <code>String</code>, numeric types,
     *               or <code>MWArray</code>
     * @return  Array of length nargout containing the function outputs. Outputs
     *          are returned as type <code>MWArray</code>.
     * @throws <code>MWException</code> An error has occurred during the
     *               function call, or while collecting or returning its output.
     *
     */
    public Object[] morphology_airway_segmentation(int nargout, Object ... rhs) throws com.mathworks.toolbox.javabuilder.MWException
    {
        // One slot per requested output, filled through the Arrays.asList view; the signature
        // declares at most two. For example, nargout 2 yields a two-element array. A negative
        // nargout throws NegativeArraySizeException before the call.
        Object[] lhs = new Object[nargout];
        fMCR.invoke(Arrays.asList(lhs), MWMCR.getRhsCompat(rhs, sMorphology_airway_segmentationSignature), sMorphology_airway_segmentationSignature);
        return lhs;
    }
}
