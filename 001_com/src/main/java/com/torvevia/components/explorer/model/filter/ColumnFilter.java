package com.torvevia.components.explorer.model.filter;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The filter of a column: the options offered, the ones chosen, and the option that means "no
 * filter".
 */
public class ColumnFilter implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String property;
    private final List filterOptions;
    private final FilterOption noFilterOption;
    private Set filteredBy;

    /**
     * @param property the property the chosen option values are matched against
     * @param filterOptions the FilterOptions offered
     * @param noFilterOption the option that removes the filter (may be null)
     */
    public ColumnFilter(String property, List filterOptions, FilterOption noFilterOption)
    {
        this.property = property;
        this.filterOptions = filterOptions;
        this.noFilterOption = noFilterOption;
    }

    public String getProperty() { return property; }
    public List getFilterOptions() { return filterOptions; }
    public FilterOption getNoFilterOption() { return noFilterOption; }

    /** The chosen FilterOptions (null or empty: none). */
    public Set getFilteredBy() { return filteredBy; }
    public void setFilteredBy(Set filteredBy) { this.filteredBy = filteredBy; }

    /** The values of the chosen options, without the no-filter option; empty when it is chosen. */
    public Set getFilteredValues()
    {
        Set values = new HashSet();
        if (filteredBy == null || (noFilterOption != null && filteredBy.contains(noFilterOption)))
            return values;
        for (Iterator it = filteredBy.iterator(); it.hasNext();)
            values.add(((FilterOption) it.next()).getValue());
        return values;
    }
}
