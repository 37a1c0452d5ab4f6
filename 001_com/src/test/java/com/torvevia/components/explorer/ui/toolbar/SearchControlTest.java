/*
 * Checks that SearchControl gives back its configured search types without the null entries.
 */
package com.torvevia.components.explorer.ui.toolbar;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.torvevia.components.explorer.ui.SearchType;
import com.torvevia.components.explorer.ui.impl.SearchTypeDefinition;

public class SearchControlTest
{

    @Test
    public void validatedListDropsNullEntriesAndKeepsOrder() {
        SearchType all = new SearchType(SearchTypeDefinition.SEARCH_BY_ALL, true);
        SearchType custom = new SearchType("mine", "Mine", true);
        // Nulls are placed before and between the real types to show that the order is kept.
        List types = new ArrayList(Arrays.asList(new Object[] { null, all, null, custom }));
        SearchControl control = new SearchControl();
        control.setSearchTypes(types);

        // The validated list must be a separate list, since the configured one still holds all
        // four entries.
        assertEquals(Arrays.asList(new Object[] { all, custom }), control.getValidatedSearchTypeList());
        assertEquals("the configured list is left alone", 4, types.size());
    }
}
