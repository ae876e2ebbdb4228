/*
 * Keeps an ordered list of RowDS rows. add and size both go through getList, so they work on
 * whatever list setList last installed.
 */
package br.com.bribevia.database;

import java.util.List;
import java.util.Vector;

public class DataSet {

    private List<RowDS> list = new Vector();

    public void add(RowDS row) {
        this.getList().add(row);
    }

    public int size() {
        return this.getList().size();
    }

    public List<RowDS> getList() {
        return list;
    }

    public void setList(List<RowDS> list) {
        this.list = list;
    }

}
