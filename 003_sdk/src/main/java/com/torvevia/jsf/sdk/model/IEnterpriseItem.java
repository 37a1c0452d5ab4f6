package com.torvevia.jsf.sdk.model;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 * Interface for set/get properties to be used as value for component &lt;car:listItems ../&gt;
 * 
 */
public interface IEnterpriseItem extends IItemSource {
	/**
	 * This property is used for the "value" attribute of the car:listItems ../&gt; component to pass an enterprise InfoObject
	 * 
	 * @return value ID of the InfoObject
	 */
	public String getItemID();

	/**
	 * This property is used for the "value" attribute of the car:listItems ../&gt; component to pass an enterprise InfoObject
	 * 
	 * @param itemID
	 *            String: value ID
	 */
	public void setItemID(String itemID);

	/**
	 * This property is used for the "value" attribute of the car:listItems ../&gt; component to pass an enterprise InfoObject
	 * 
	 * @param infoObject - Enterprise InfoObject
	 */
	public void setInfoObject(IInfoObject infoObject);

	/**
	 * This property is used for the "value" attribute of the car:listItems ../&gt; component to get an enterprise InfoObject
	 * 
	 * @return value infoObject - Enterprise InfoObject
	 */
	public IInfoObject getInfoObject();

	/**
	 * Retrieve Report Source: converts value of InfoObject attribute 'value' to object source.
	 * 
	 * @return Object - report source
	 * @throws SDKException
	 */
	public Object getReportSource() throws SDKException;

	/**
	 * Retrieve Report Source: converts value of InfoObject attribute 'value' to object source.
	 * 
	 * @param serverType - report server type
	 * @return Object - report source
	 * @throws SDKException
	 */
	public Object getReportSource(int serverType) throws SDKException;
	
	/**
	 * This property is used for the "value" attribute of the car:listItems ../&gt; component to pass an enterprise InfoObject
	 * 
	 * @param serverType report server type
	 */
	public void setReportServerType(int serverType);

	/**
	 * This property is used for the "value" attribute of the car:listItems ../&gt; component to pass an enterprise InfoObject
	 * 
	 * @return report server type
	 */
	public int getReportServerType();
}
