/*
 * Holds a set of points with one spatial reference code and turns them into other forms:
 * reprojected in place, a bounding extent, a JSON array of coordinate arrays, an OGC filter string
 * built from that extent, or another geometry type. The point list is created lazily and shared by
 * reference with converted geometries, so later edits to either side affect both.
 */
package com.esri.gw.tools.wfs.geom;

import com.esri.gw.tools.wfs.EsriFeatureTypeEnum;
import com.esri.gw.tools.wfs.SRTransformations;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Multipoint implements AbstractGeometry
{
    private static final String pointsKey  = ("").intern() ;
     
    List<Point> points ;
    /**
     * Stays -1 unless given through the constructor or setWkid.
     */
    int         wkid   = - 1  ;
    
    public Multipoint() { }

    public Multipoint(int wkid) {
        this.wkid=wkid;
    }
    
    // get/set
    public List<Point> getPoints() { return points ; }
    public void setPoints(List<Point> points) { this.points = points ; }
    /**
     * Creates the list on first use; null points are ignored.
     */
    public void addPoint(Point point)
    {
        if(points==null)
            points = new ArrayList<Point>();
        if(point!=null)
            points.add(point) ;
    }
    
    @Override
    public int getWkid() {
        return this.wkid;
    }

    @Override
    public void setWkid(int wkid) {
        this.wkid=wkid;
    }

    @Override
    public boolean  transform(int fromWkid, int toWkid, List<String> errorMessages) {
        // Each point's own wkid is the source reference, not fromWkid; if a projection fails,
        // points before it stay converted and this geometry's wkid is left unchanged.
        if(points!=null)
        {
            for(Point  p: points)
            {
            	double xy[] = {p.getX(), p.getY()} ;
    			boolean result= com.esri.gw.tools.wfs.SRTransformations.project(xy, 1, p.getWkid(), toWkid, errorMessages);
    			if(!result)
    				return false ;
                p.setX(xy[0]) ;
                p.setY(xy[1]) ;
                p.setWkid(toWkid);
            }
        }
        setWkid(toWkid);
        return true ;
    }
    
    @Override
    public EsriFeatureTypeEnum getEsriGeometryType() {
        return EsriFeatureTypeEnum.esriGeometryMultipoint ;
    }
    
    @Override
    public Extent getFullExtent(List<String> errorMessages) {
    	// The extent starts empty in this geometry's reference and grows by each point's extent.
    	Extent e = new Extent(this.wkid) ;
    	if(points!=null)
    	{
    		for(Point p:points)
    			e.addExtent(p.getFullExtent(errorMessages), errorMessages);
    	}
    	return e;
    }
    
    /**
     * obj must be a JSONObject; the points array is added only if every point printed, so one
     * failure adds nothing and returns false.
     */
    @Override
    public boolean print2Json(Object obj, List<String> errorMessages)
    {
    	boolean result = true ;
    	if(points!=null)
    	{
    		JSONArray  jarray = new JSONArray() ;
    		for(Point p:points)
    		{
    			JSONArray j = new JSONArray() ;
    			if(p.print2Json(j, errorMessages))
    				jarray.put(j);
    			else
    				result=false ;
    		}
    		if(result)
    			((JSONObject)obj).put(pointsKey, jarray) ;
    	}
		return result;
    }
    
    @Override
    public String getOGCFilterString(String geometryName, String wfsVersions, List<String> errorMessages)
    {
    	// The filter covers the bounding box of the points, not the points themselves.
    	return getFullExtent(errorMessages).getOGCFilterString(geometryName, wfsVersions, errorMessages) ;
    }
    
    @Override
    public String print2Gml() {
    	return "" ;
    }
    
    @Override
	public AbstractGeometry convertGeometryTypeTo(EsriFeatureTypeEnum type) 
    {
    	switch(type)
    	{
    	case esriGeometryPoint:
    		// Returns the first point, or null when the list is null or empty.
    		if(points!=null)
    			for(Point p:points)
    				return p ;
    		return null ;
    	case esriGeometryMultipoint: 
    		return this ;
    	case esriGeometryPolyline:
    			// A null list gives a polyline with no lines; otherwise one line through the
    			// points in order.
    			Polyline polyline = new Polyline(wkid) ;
    			if(points!=null)
    			{
    				Line l = new Line(wkid) ;
    				for(Point p:points)
    					l.addPoint(p);
    				polyline.addLine(l);
        			return polyline ;
    			}
        		return polyline ;
    	case esriGeometryPolygon:
    			 MultiPolygon  multiPolygon = new MultiPolygon(wkid) ;
    			 if(points!=null)
    			 {
    				 Polygon  r = new Polygon(wkid) ;
    				 
    				 Line l = new Line(wkid) ;
    				 for(Point p:points)
    					 l.addPoint(p);
    				 // The first point is repeated so the ring closes, e.g. A,B,C becomes A,B,C,A.
    				 if(!points.isEmpty())
    					 l.addPoint(points.get(0)); // Close it!
    				 r.addLine(l);
    				 multiPolygon.addPolygon(r);
        			 return multiPolygon ;
    			 }
    			 return multiPolygon;
    	default:
    		return null ;
    	}
	}
    
    
}
