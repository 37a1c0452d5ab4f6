package com.torvevia.components.explorer.model.impl;

import com.torvevia.components.explorer.model.ILocalizable;
import com.torvevia.components.explorer.ui.impl.CellValue;
import com.torvevia.components.explorer.ui.impl.UINode;

/**
 * The selection check box column; the list renderer draws its cells and header itself.
 */
public class CheckboxColumn extends BaseColumn
{
    private static final long serialVersionUID = 1L;

    public CheckboxColumn(ILocalizable localizable)
    {
        super(null, "checkbox", localizable);
    }

    public CellValue render(UINode node)
    {
        return CellValue.EMPTY_CELL;
    }

    public CellValue renderHeader()
    {
        return CellValue.EMPTY_CELL;
    }

    public int getWidth()
    {
        return 30;
    }
}
