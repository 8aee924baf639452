/*
 * Describes one schema field as a mutable bean. The name is fixed at construction, while the
 * indexing type, store type, sort type, analyzer and sortable flag are set afterwards and start
 * null or false. Shadow fields are ShadowFieldDescriptor instances, which are themselves
 * FieldDescriptors pointing back at their parent, added one at a time to a list owned here.
 */
package com.esri.gw.index.config;

import com.esri.gw.index.common.FieldIndexingType;
import com.esri.gw.index.common.FieldSortType;
import com.esri.gw.index.common.FieldStoreType;

import java.util.ArrayList;
import java.util.List;

import org.apache.lucene.analysis.Analyzer;

/**
 * How one field of the index schema is indexed, stored, sorted and analyzed, with its shadow fields.
 */
public class FieldDescriptor {

	private final String fieldName;
	private FieldIndexingType indexingType;
	private FieldStoreType storeType;
	private FieldSortType sortType;
	private Analyzer analyzer;
	/**
	 * This flag is kept apart from sortType, and the class does not tie one to the other.
	 */
	private boolean sortable;
	/**
	 * The list is never null because it is created with the object. getShadowFields returns this
	 * same list, so callers can change it without addShadowField, and duplicates are not checked.
	 */
	private final List<ShadowFieldDescriptor> shadowFields = new ArrayList<ShadowFieldDescriptor>();

	public FieldDescriptor(final String fieldName) {
		this.fieldName = fieldName;
	}

	public String getFieldName() {
		return this.fieldName;
	}

	public boolean hasShadowFields() {
		return !this.shadowFields.isEmpty();
	}

	public List<ShadowFieldDescriptor> getShadowFields() {
		return this.shadowFields;
	}

	public void addShadowField(final ShadowFieldDescriptor shadowField) {
		this.shadowFields.add(shadowField);
	}

	public FieldIndexingType getIndexingType() {
		return this.indexingType;
	}

	public void setIndexingType(final FieldIndexingType indexingType) {
		this.indexingType = indexingType;
	}

	public FieldStoreType getStoreType() {
		return this.storeType;
	}

	public void setStoreType(final FieldStoreType storeType) {
		this.storeType = storeType;
	}

	public FieldSortType getSortType() {
		return this.sortType;
	}

	public void setSortType(final FieldSortType sortType) {
		this.sortType = sortType;
	}

	public Analyzer getAnalyzer() {
		return this.analyzer;
	}

	public void setAnalyzer(final Analyzer analyzer) {
		this.analyzer = analyzer;
	}

	public boolean isSortable() {
		return this.sortable;
	}

	public void setSortable(final boolean sortable) {
		this.sortable = sortable;
	}

	@Override
	public String toString() {
		// Prints the analyzer through its own toString and gives only the count of shadow fields.
		// For example, a field named title before any setter prints "title indexing=null
		// store=null sort=null sortable=false analyzer=null shadowFields=0".
		return this.fieldName + " indexing=" + this.indexingType + " store=" + this.storeType + " sort="
				+ this.sortType + " sortable=" + this.sortable + " analyzer=" + this.analyzer + " shadowFields="
				+ this.shadowFields.size();
	}
}
