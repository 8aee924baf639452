package com.esri.arcgis.discovery.persistence.objectstore;

/** A store of objects kept by key. */
public interface IObjectStore {
}
