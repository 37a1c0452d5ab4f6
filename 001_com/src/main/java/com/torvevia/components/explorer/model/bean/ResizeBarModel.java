/*
 * Adds no state or behavior beyond its BaseComponentModel base.
 */
package com.torvevia.components.explorer.model.bean;

public class ResizeBarModel extends BaseComponentModel {

	private static final long serialVersionUID = -4799823891190239366L;

}
