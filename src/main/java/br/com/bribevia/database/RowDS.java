package br.com.bribevia.database;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class RowDS {
    private List<ItemDS> row = new Vector();
    /**
     * TreeMap keeps names sorted, and a duplicate name replaces the earlier map entry while the
     * positional list keeps both items.
     */
    private Map<String, ItemDS> data  = new TreeMap();

    public void add(ItemDS item) {
        this.row.add(item);
        this.data.put(item.getName(), item);
    }

    /**
     * Copies items in insertion order; an empty row yields a zero-length array.
     */
    public ItemDS[] toArray() {
        ItemDS[] itens = new ItemDS[row.size()];
        itens = this.row.toArray(itens);
        return itens;
    }

    public ItemDS[] getArray() {
        return toArray();
    }

    /**
     * retorna um mapa de ItemDS
     * @return Map
     */
    public Map<String, ItemDS> getData() {
        return this.data;
    }

    /**
     * retorna o valor da coluna, caso não exista retorna null
     * @param name
     * @return Object
     */
    public Object getColumn(String name) {
        ItemDS item = this.data.get(name);
        return item != null ? item.getValue() : null;
    }

    /**
     * retorna o valor da coluna na posição informada
     * @param pos
     * @return Object
     */
    public Object getColumn(int pos) {
        // Throws IndexOutOfBoundsException when pos is outside 0..size-1, so only a null item
        // stored at a valid index gives null.
        ItemDS item = this.row.get(pos);
        return item != null ? item.getValue() : null;
    }

    /**
     * retorna linha como vetor de item
     * @return List<ItemDS>
     */
    public List<ItemDS> getRow() {
        return row;
    }

    public void setRow(List<ItemDS> row) {
        this.row = row;
        this.data = new TreeMap();
        for (ItemDS item : row) {
            this.data.put(item.getName(), item);
        }
    }

    @Override
    public String toString() {
        // Throws on an empty row; shows only the first column.
        return row.get(0).toString();
    }
}
