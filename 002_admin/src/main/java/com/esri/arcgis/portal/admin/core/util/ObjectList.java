package com.esri.arcgis.portal.admin.core.util;

import org.json.JSONArray;
import org.json.JSONObject;
import com.esri.arcgis.discovery.json.JSONSerializable;

import java.util.List;

/**
 * Wraps a list of JSONSerializable objects so that it serializes as a JSON array
 * stored under the given resource name.
 */
public class ObjectList<T extends JSONSerializable> implements JSONSerializable
{
	private List<T> list;
	private String resourceName;
	
	
	/**
	 * The list is kept by reference, not copied.
	 */
	public ObjectList(List<T> _list,String _resourceName)
	{
		list=_list;
		resourceName=_resourceName;
	}
	
	public List<T> get(){
		return list;
	}
	
	@Override
	public JSONObject toJSON()
	{
		JSONObject jsonObj=new JSONObject();
		JSONArray jsonArr=new JSONArray();
		if (list!=null)
		{
			for(JSONSerializable item: list)
				jsonArr.put(item.toJSON());
		}
		jsonObj.put(resourceName, jsonArr);
		return jsonObj;
	}

}
