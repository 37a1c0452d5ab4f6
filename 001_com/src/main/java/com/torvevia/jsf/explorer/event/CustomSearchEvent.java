package com.torvevia.jsf.explorer.event;

import com.torvevia.components.explorer.ui.impl.SearchUINode;
import com.torvevia.jsf.explorer.components.BaseRepositoryExplorerEvent;

import javax.faces.component.UIComponent;

/**
 * Custom action event for CustomSearch type
 */
public class CustomSearchEvent extends BaseRepositoryExplorerEvent
{
  private static final long serialVersionUID = -9031985076198720730L;

  private String m_searchTypeId;

  private String m_matchingScheme;

  private String m_searchText;

  /**
   * Constructor
   * 
   * @param source The UIComponent that initiates the event
   * @param node The node on which the event occurs  
   * @param customSearchTypeId The search type Id defined by a custom search plugin.
   * @param matchingScheme The matching scheme associated with the search
   * @param searchText The text of the search
   */
  public CustomSearchEvent(UIComponent source, SearchUINode node,
    String customSearchTypeId, String matchingScheme, String searchText)
  {
    super(source);
    // The search node is kept in the inherited treeNode field.
    this.treeNode = node;
    // The three search strings are stored as given; null is not checked.
    m_searchTypeId = customSearchTypeId;
    m_matchingScheme = matchingScheme;
    m_searchText = searchText;
  }

  /**
   * Returns the type of event, CustomSearch event
   * 
   * @see IRepositoryExplorerEvent#getType
   */
  public IRepositoryExplorerEvent.EventTypeEnum getType()
  {
    // Always CustomSearch, never the plain Search type.
    return IRepositoryExplorerEvent.EventTypeEnum.CustomSearch;
  }

  /**
   * Get searchtype id.
   * 
   * @return the search type id
   */
  public String getSearchTypeId()
  {
    return this.m_searchTypeId;
  }

  /**
   * Get matching scheme.
   * 
   * @return the matching scheme
   */
  public String getSearchMatchingScheme()
  {
    return this.m_matchingScheme;
  }

  /**
   * Get text to search for.
   * 
   * @return the search text
   */
  public String getSearchText()
  {
    return this.m_searchText;
  }

}
