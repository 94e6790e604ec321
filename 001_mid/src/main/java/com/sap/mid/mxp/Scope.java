package com.sap.mid.mxp;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** 
 * <code>Scope</code> is the main entry point into the Java API for reading MXP media sets. 
 *  
 * A <code>Scope</code> maintains the attach status of data carriers - these can be attached to 
 * the <code>Scope</code> and detached from it. A <code>Scope</code> also provides access to 
 * various data units and items on the attached data carriers. Moreover it provides you with 
 * information about various data units and items.<p>
 *
 * A <code>Scope</code> also may contain a set of <i>symbolic paths</i>, which serve the purpose 
 * of associating an absolute file system path to a symbol that can be used in conjunction 
 * with a data unit path of <i>compositePath</i> type. If a symbol is set, the scope uses it 
 * to resolve <i>compositePath</i> data unit paths. If a symbol is to be resolved but 
 * it is not defined, the file is considered missing.<p>
 *
 * The data carrier attach/detach methods as well as the symbolic paths setter method 
 * throw: <ul>
 * <li><code>NullPointerException</code>, if arguments are <code>null</code>, and </li>
 * <li><code>IllegalArgumentException</code>, anonymous/unnamed file/symbol 
 * provided.</li></ul>
 *
 * The methods that use data carriers or symbolic paths to access data units do NOT throw any 
 * exceptions in case files or directories are missing or not accessible.<br>
 * For information about such problems use <code>{@link #getIssues}</code> or 
 * <code>{@link #getIssues( DataCarrierId )}</code>.<br>
 * Use <code>{@link #hasIssues}</code>  to quickly determine whether there were any problems 
 * due to missing or unreadable files or directories.<br>
 * Note that the <code>Scope</code> maintains data carrier/symbolic path issues for you, and 
 * keeps them consistent with the attach/detach status of data carriers, and added/removed 
 * symbolic paths.<p>
 * 
 * The <code>Scope</code> methods in general throw the following <b>runtime</b> 
 * exceptions:<ul>
 * <li><code>NullPointerException</code> - when the arguments are <code>null</code>, and</li> 
 * <li><code>IllegalArgumentException</code> - for anonymous/unnamed data carrier ID, file &amp; 
 * symbol.</li>
 * </ul>
 */
public interface Scope extends Serializable {
	/** 
     * Attempts to attach a data carrier denoted by the info file specified. If the data carrier is 
     * already attached, then nothing happens. 
     *
     * @param dcFile a non-null file pointing to the (root) directory of the data carrier, or to the 
     *               MXP info file.
     * 
     * @return the successfully attached data carrier's ID 
     * @throws IOException if I/O error occurs while parsing/reading the info file provided.
     * @throws MXPException if the info file provided represents an invalid data carrier.
     */
	DataCarrierId attach( File dcFile ) throws IOException, MXPException;
	
	/** 
	 * Attempts to detach the data carrier specified. If the data carrier was not part of 
	 * the <code>Scope</code>'s inventory, the <code>Scope</code> remains unaltered.
	 *
	 * @param dcId a non-null data carrier ID.
	 * @return true if the data carrier was detached by this method.
	 */
	boolean detach( DataCarrierId dcId );
	
	/**
     * Disposes of a data carrier within the <code>Scope</code>.
     * 
     * @param rootDcId a pointer to the root DC of the DC to be disposed
     * 
     * @return <code>true</code> if the data carrier was scheduled for disposal.
     */
    boolean dispose( DataCarrierId rootDcId );
	
    /** 
     * Attaches and detaches multiple data carriers and removes multiple data carrier files
     * in one operation.<P>
     * 
     * This method does not throw; it returns a map of files and exception 
     * instances describing errors that occurred.
     * 
     * @param toDetach   a collection of data carrier IDs to be detached. If <code>null</code>, no 
     *                   detach operation is performed.
     * @param toDispose  a collection of data carrier IDs to be disposed of. If <code>null</code>, no 
     *                   disposal is performed.
     * @param toAttach   a collection of info files to be attached. If <code>null</code>, no 
     *                   attach operation is performed.
     * 
     * @return a map of files to be attached/detached/removed to exception instances, describing 
     * failures.
     */
    Map<File, Exception> multitach( Collection<DataCarrierId> toDetach, 
                                    Collection<DataCarrierId> toDispose, 
                                    Collection<File>          toAttach );
	
	/** Returns the directly managed data carriers of this <code>Scope</code>.  */
	Collection<DataCarrierId> getDataCarriers();
	
	/** 
     * Utility method that returns the path of a data carrier.
     * 
     * @param dcId a non-null data carrier ID. 
     * @return <ul><li>the directory corresponding to an attached DC's root node, or</li>
     *             <li><code>null</code> otherwise (allows the ID to be anonymous).</li>
     *             </ul> 
     *             
     * @throws NullPointerException if <code>dcId</code> is <code>null</code>.
	 */
	File getDataCarrierPath( DataCarrierId dcId );
    
    /** 
	 * Utility method that returns the text information attached to a data carrier, via the 
	 * <code>text</code> element.
	 * 
	 * @param dcId a non-null data carrier ID.
	 * @return <ul><li>the textual information, or</li>
	 *             <li><code>null</code> if probably there is no information about the DC 
	 *             specified.</li></ul>  
	 * @throws NullPointerException if <code>dcId</code> is <code>null</code>
	 */
	String getDataCarrierText( DataCarrierId dcId );
	
	
	/** 
	 * Returns the logical item specified by the supplied ID, if there is any.
	 * 
	 * @param itemId a non-null <code>LogicalItemId</code>. This is allowed to be an anonymous 
	 * ID, but then <code>null</code> is returned. 
	 * @return <ul> <li>a Kit/LDU, if found, or</li>
	 *              <li><code>null</code> otherwise.</li></ul>
  	 * @throws NullPointerException if <code>itemId</code> is <code>null</code>.
	 */
	LogicalItem getLogicalItem( LogicalItemId itemId );

    /** 
     * Returns a list of all logical items whose attributes match the supplied attribute-value 
     * pairs in form of an attribute mask.
     *
     * @param logicalItemAttributeMask  a map of attribute name-value pairs as a mask. The search 
     * algorithm searches for logical items that have the <b>same</b> attributes specified in the 
     * mask.<ul>
     * <li>( name, BLANK ) means that the item can but does not have to contain such an attribute 
     *     (the value is ignored),</li>
     * <li>( BLANK, BLANK ) means that the item can have also attributes not present in the mask.</li>
     * </ul>
     *
     * @return a list of matching <code>logical item-s ID-s</code>, or 
     * a non-null empty list.
     */
    List<LogicalItemId> getLogicalItems( Map<String,String> logicalItemAttributeMask );
    
    /** 
     * A kit has subitems. A kit may be referenced by other kits too. This method retrieves all 
     * logical items, subject to the first parameter (null means all items) <b>considering 
     * transitivity</b>. 
     * 
     * The 2nd parameter serves to narrow the list of logical items returned, by specifying the 
     * desired attributes of the (final) item sought. 
     *
     * @param logicalItemId             the ID of an item, or a kit. 
     * @param logicalItemAttributeMask  see above, same as the 1-parameter version. 
     *
     * @return a list of the matching logical items.
     */
    List<Object> getLogicalItems( LogicalItemId logicalItemId, 
                                  Map<String,String> logicalItemAttributeMask );
    
    /** 
     * Locates the data unit of the logical data unit whose ID is provided. 
     * 
     * @param ldu a non-null <code>LogicalItemId</code>; this <code>Scope</code> should have a
     * LogicalDataUnit with this ID, otherwise <code>null</code> is returned. 
     * 
     * @return <ul><li>the file content wrapped in an object, or</li>
     * <li><code>null</code> if the data unit cannot be found.</li></ul>
     *  
     * @throws NullPointerException if <code>ldu</code> is <code>null</code>.
     */
    Object locateDataUnit( LogicalItemId ldu );
    
    /** 
     * Convenience method for quickly checking whether there were any missing data carriers or 
     * symbolic paths. 
     * 
     * @see <code>{@link #getIssues()}</code> and <code>{@link #getIssues(DataCarrierId)}</code> 
     */
    boolean hasIssues();
    
    /** 
     * Returns all issues related to the current mapping. 
     * 
     * @return A set of all issues that are currently associated 
     * with the data carriers directly attached to this <code>Scope</code>
     * 
     * @see <code>{@link #getIssues(DataCarrierId)}</code>
     */
    Set<Issue> getIssues();
    
    /** 
     * Returns all issues recorded for the DC specified. 
     *
     * @param dcId a non-null data carrier ID.
     *
     * @return <ul><li>A non-null collection of issues related to the data carrier denoted by the 
     * ID specified</li>
     *             <li>an empty collection if the data carrier exists in the current 
     * <code>Scope</code> and has no issues, or</li>
     *             <li><code>NULL</code> if no such data carrier exists in the current 
     * <code>Scope</code> and hence no information can be provided about issues.</li></ul>
     * 
     * @throws NullPointerException if <code>dcId</code> is <code>null</code>.
     * 
     * @see <code>{@link #getIssues()}</code> or <code>{@link #hasIssues()}</code>
     */
    Set<Issue> getIssues( DataCarrierId dcId );
    
    /** 
     * Associate the symbol specified <code>symbolicName</code> with a file system directory 
     * pointing to an existing read-only directory. 
     * 
     * @param symbolicName a non-null symbolic path. 
     * @param absolutePath <ul><li>a non-null directory in which the <code>Scope</code> is allowed 
     * to search for data units to resolve symbolic composite data unit paths. I/O reading errors 
     * are ignored, and missing data units or symbolic root paths are normal and are reported to 
     * the user via <code>getIssues</code>.</li> 
     *                     <li><code>null</code> to remove or "unset" the symbolic path specified</li>
     *                     </ul>
     * 
     * @throws NullPointerException if <code>symbolicName</code> is <code>null</code>.
     * @throws IllegalArgumentException if <code>symbolicName</code> is blank, or 
     *    <code>absolutePath</code> is not a directory, or it's not readable. 
     */
    void setSymbolicPath( String symbolicName, File absolutePath );
    
    /** 
     * Return all path-ids that are currently associated with a path. 
     * 
     * @return a non-null set of path IDs; might be empty, if no path is set through 
     * <code>setSymbolicPath</code>, or all invocations used <code>null</code> as 2nd parameter. 
     */
    Set<String> getSymbolicPaths();
    
    /** 
     * Provides the actual path of a path-id.
     * 
     * @param symbolicName the symbol of the path to be retrieved. 
     * @return <ul><li>an absolute path if the path name is set and was set using an existing 
     *                 directory, or</li>
     *             <li><code>null</code> in any other case. Note that such a problem is noted via 
     *                 <code>getIssues</code> too.</li></ul>
     * 
     * @throws NullPointerException if <code>symbolicName</code> is <code>null</code>.
     */
    File getSymbolicPath( String symbolicName );
    
}
