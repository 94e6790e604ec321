package com.sap.mid.mxp;

/**
 * Represents an absolute path to a data unit.
 */
public final class AbsolutePath implements Path
{
	private final String path;
	
	public AbsolutePath(String path)
	{
		this.path = path;
	}
	

	/**
	 * Returns the absolute path to the data unit.
	 * @return a pathname
	 */
	public String getPath()
	{
		return path;
	}

}
