package com.esri.arcgis.portal.admin.core.util;

import com.esri.arcgis.discovery.logging.Logger;
import com.esri.arcgis.portal.util.TemplateEditor;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Rewrites the files registered under the given keys, applying the replacement patterns
 * through a TemplateEditor. Failures for single files are logged and skipped.
 * */
public class URLUpdaterCallable<V>  implements Callable<V>
{
	
	protected List<String> keys;
	protected Map<String, String> files;
	protected Map<String, String> patterns;
	protected Logger logger;
	

	public URLUpdaterCallable(List<String> keys, Map<String, String> files, Map<String, String> patterns, Logger logger)
	{
		this.keys=keys;
		this.files=files;
		this.patterns=patterns;
		this.logger=logger;
	}
	
	/**
	 * Always returns null. A failing key is logged at debug level and the rest are still
	 * processed.
	 */
	@Override
	public V call() throws Exception
	{
		
		for(String key:keys)
		{
			try
			{
				// A key with no entry in files passes null as the second argument.
				TemplateEditor editor=new TemplateEditor(key,files.get(key));
				editor.replace(patterns);
				editor.write();
			}
			catch(Exception e)
			{
				logger.debug(e);
			}
		}
		return null;
	}

}
