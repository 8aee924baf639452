/*
 * An immutable latitude/longitude pair; the constructor takes latitude first, which is why Extent
 * builds its corners as (maxLat, minLon).
 */
package com.esri.gw.index.common;

/**
 * A point given by latitude and longitude.
 */
public class Coordinate {

    private final double lat;
    private final double lon;

    public Coordinate(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
