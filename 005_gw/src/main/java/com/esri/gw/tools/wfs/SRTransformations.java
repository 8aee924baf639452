package com.esri.gw.tools.wfs;

import java.util.List;

/**
 * Projects x,y pairs between WGS 84 (4326) and spherical Web Mercator (3857, also numbered 102100, 102113 and
 * 900913).
 */
public class SRTransformations
{
    private static final double RADIUS = 6378137;

    /**
     * Mercator y grows without bound toward the poles; this is the usual latitude limit of the
     * square Web Mercator map.
     */
    private static final double MAX_LATITUDE = 85.0511287798;

    private static boolean isWebMercator(int wkid)
    {
        return wkid == 3857 || wkid == 102100 || wkid == 102113 || wkid == 900913;
    }

    /**
     * Projects the first {@code count} pairs of {@code xy} in place. False, with one message and {@code xy} unchanged,
     * for a pair of spatial references it cannot project between or a latitude beyond the Mercator range.
     */
    public static boolean project(double[] xy, int count, int fromWkid, int toWkid, List<String> errorMessages)
    {
        if (fromWkid == toWkid || (isWebMercator(fromWkid) && isWebMercator(toWkid)))
        {
            return true;
        }
        if (fromWkid == 4326 && isWebMercator(toWkid))
        {
            // Every latitude is checked before any pair changes, so a failure leaves xy untouched.
            for (int i = 0; i < count; i++)
            {
                if (Math.abs(xy[2 * i + 1]) > MAX_LATITUDE)
                {
                    return fail(errorMessages, "Latitude " + xy[2 * i + 1] + " lies beyond the Web Mercator range");
                }
            }
            for (int i = 0; i < count; i++)
            {
                xy[2 * i] = RADIUS * Math.toRadians(xy[2 * i]);
                // Spherical Mercator: for example, longitude 180 gives x = 20037508.34 and
                // latitude 0 gives y = 0.
                xy[2 * i + 1] = RADIUS * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(xy[2 * i + 1]) / 2));
            }
            return true;
        }
        if (isWebMercator(fromWkid) && toWkid == 4326)
        {
            for (int i = 0; i < count; i++)
            {
                // This is the inverse of the forward formulas; it has no range check, because any
                // x,y gives a latitude inside ±90.
                xy[2 * i] = Math.toDegrees(xy[2 * i] / RADIUS);
                xy[2 * i + 1] = Math.toDegrees(2 * Math.atan(Math.exp(xy[2 * i + 1] / RADIUS)) - Math.PI / 2);
            }
            return true;
        }
        return fail(errorMessages, "No projection from wkid " + fromWkid + " to wkid " + toWkid);
    }

    private static boolean fail(List<String> errorMessages, String message)
    {
        if (errorMessages != null)
        {
            errorMessages.add(message);
        }
        return false;
    }
}
