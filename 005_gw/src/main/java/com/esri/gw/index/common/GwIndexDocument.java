package com.esri.gw.index.common;

import java.util.ArrayList;
import java.util.List;

/**
 * A document of the index: its fields in order, a field name may repeat, and the document boost.
 */
public class GwIndexDocument {

    private final List<IndexFieldItf> fields = new ArrayList<>();
    /**
     * Starts at 1.0, not the float default 0.
     */
    private float boost = 1.0f;

    public void add(IndexFieldItf field) {
        fields.add(field);
    }

    public List<IndexFieldItf> getFields() {
        return fields;
    }

    public float getBoost() {
        return boost;
    }

    public void setBoost(float boost) {
        this.boost = boost;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("{");
        for (IndexFieldItf field : fields) {
            // Length above 1 means a field follows the opening brace, so the first field gets no
            // comma.
            if (text.length() > 1) {
                text.append(", ");
            }
            text.append(field.name()).append('=').append(field.stringValue());
        }
        return text.append('}').toString();
    }
}
