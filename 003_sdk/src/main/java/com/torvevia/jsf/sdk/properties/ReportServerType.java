package com.torvevia.jsf.sdk.properties;

/**
 * This class lists the report server types,
 * which specify whether the report is processed on a report application server (RAS) or a page server.
 */
public class ReportServerType
{

	/**
	 * the report is processed on a report application server
	 */
	public static final int ReportApplicationServer = 0;
	
	/**
	 * the report is processed on a page server 
	 */
	public static final int PageServer = 1;

}
