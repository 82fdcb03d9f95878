package Belrevik;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfClassLoaderSource;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.internal.MWMCR;

/**
 * The BelrevikMCRFactory creates the MCR instances used by
 * <code>BelrevikClass</code>.
 * @see com.mathworks.toolbox.javabuilder.internal.MWMCR
 */
public class BelrevikMCRFactory
{
    /**
     * Prevents construction.
     */
    private BelrevikMCRFactory() {}


    /**
     * Component identifier. 
     */
    private static final String sComponentId = "Morphy_BD188E597E8F44773BF51AAB4DC3CA2B";

    private static final String sComponentName = "Belrevik";

    private static final MWComponentOptions sDefaultComponentOptions;

    static {
        // Extracts to the cache and reads the CTF through this class's class loader.
        sDefaultComponentOptions = 
            new MWComponentOptions(
                MWCtfExtractLocation.EXTRACT_TO_CACHE, 
                new MWCtfClassLoaderSource(BelrevikMCRFactory.class));
    }


    /** 
     * Creates and returns a new instance of the MCR.
     * @param componentOptions The componentOptions to use.
     * @return The MCR for use with Belrevik instances.
     * @throws <code>MWException</code> An error has occurred during the function call.
     * @see com.mathworks.toolbox.javabuilder.internal.MWMCR 
     */
    public static MWMCR newInstance(MWComponentOptions componentOptions) throws MWException {
        // A null componentOptions throws NullPointerException here. The default source is set on a
        // new options object, so the caller's object is left as it was.
        if (null == componentOptions.getCtfSource()) {
            //  CTF source is not set - default to using our CTFSource
            componentOptions = new MWComponentOptions(componentOptions);
            componentOptions.setCtfSource(sDefaultComponentOptions.getCtfSource());
        } 

        // Built fresh on each call, then passed along with the component name and id.
        int[] minimumRequiredLibraryVersion = {8,0,0};
        return MWMCR.newInstance(componentOptions, BelrevikMCRFactory.class, sComponentName, 
            sComponentId, minimumRequiredLibraryVersion);
    }

    /** 
     * Creates and returns a new instance of the MCR using the default
     * component options.
     * @return The MCR for use with Belrevik instances.
     * @throws <code>MWException</code> An error has occurred during the function call.
     * @see com.mathworks.toolbox.javabuilder.internal.MWMCR
     */
    public static MWMCR newInstance() throws MWException {
        // The default options always carry a CTF source, so the branch that fills one in is
        // skipped.
        return BelrevikMCRFactory.newInstance(sDefaultComponentOptions);
    }


}
