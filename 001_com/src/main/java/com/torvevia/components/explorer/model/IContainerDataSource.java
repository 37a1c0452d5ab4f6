package com.torvevia.components.explorer.model;

import java.io.Serializable;

/**
 * Describes where a node's children live (handed to the data source with each children query).
 */
public interface IContainerDataSource extends Serializable
{
}
