package com.esri.gw.index.common;

/**
 * A latitude/longitude box, written as the text {@code minLon,minLat,maxLon,maxLat}.
 */
public class Extent {

    private final double minLon;
    private final double minLat;
    private final double maxLon;
    private final double maxLat;

    public Extent(double minLon, double minLat, double maxLon, double maxLat) {
        this.minLon = minLon;
        this.minLat = minLat;
        this.maxLon = maxLon;
        this.maxLat = maxLat;
    }

    /** The extent of the text {@code minLon,minLat,maxLon,maxLat}; null unless it holds four numbers. */
    public static Extent extentFromString(String text) {
        if (text == null) {
            return null;
        }
        // split drops trailing empty strings, so "1,2,3,4," still gives four parts.
        String[] parts = text.split(",");
        if (parts.length != 4) {
            return null;
        }
        try {
            // Spaces around each number are trimmed; values are not range-checked and min may
            // exceed max.
            return new Extent(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()),
                Double.parseDouble(parts[2].trim()), Double.parseDouble(parts[3].trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The north-west corner. */
    public Coordinate getUpperLeft() {
        // Coordinate takes latitude first: for -120,30,-100,45 this is (45, -120).
        return new Coordinate(maxLat, minLon);
    }

    /** The south-east corner. */
    public Coordinate getLowerRight() {
        return new Coordinate(minLat, maxLon);
    }

    @Override
    public String toString() {
        return minLon + "," + minLat + "," + maxLon + "," + maxLat;
    }
}
