package br.com.bribevia.database;

/**
 * One column of a RowDS: the column name, the Java type name and the value read.
 */
public class ItemDS {
    private String name;
    private String type;
    private Object value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    /**
     * Prints only the value, so the name and type never show and a null value prints as null.
     */
    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
