/*
 * Holds one submitted form as two lists: main tables, which are saved first, and slave tables,
 * which can be linked to a main table's ID. Both lists start empty, and the setters replace them.
 */
package com.rensaTo.formDef.data;

import java.util.ArrayList;
import java.util.List;

public class FormData
{
    private List<FormTable>      main = new ArrayList<FormTable>();
    private List<SlaveFormTable> sub  = new ArrayList<SlaveFormTable>();

    public void addToMain(FormTable formTable)
    {
        main.add(formTable);
    }

    public void addToSub(SlaveFormTable formTable)
    {
        sub.add(formTable);
    }

    public List<FormTable> getMain()
    {
        return main;
    }

    public void setMain(List<FormTable> main)
    {
        this.main = main;
    }

    public List<SlaveFormTable> getSub()
    {
        return sub;
    }

    public void setSub(List<SlaveFormTable> sub)
    {
        this.sub = sub;
    }
}
