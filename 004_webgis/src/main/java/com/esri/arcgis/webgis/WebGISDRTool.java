package com.esri.arcgis.webgis;

import com.esri.arcgis.webgis.service.WebGISDRService;
import com.esri.arcgis.webgis.service.impl.WebGISDRManager;

import java.io.File;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Command-line launcher of the backup/restore tool: runs an operation on the site a properties file
 * describes and prints the result JSON. The regions file is looked for beside the properties file.
 */
public final class WebGISDRTool {

	private WebGISDRTool() {
	}

	public static void main(String[] args) throws Exception {
		// A wrong argument count exits with status 2 before anything is read.
		if (args.length != 2) {
			System.err.println("usage: WebGISDRTool config|export|import <properties-file>");
			System.exit(2);
		}
		// Locale.ROOT keeps case folding independent of the default locale. An unknown operation
		// makes valueOf throw.
		WebGISRequestType op = WebGISRequestType.valueOf(args[0].toUpperCase(Locale.ROOT));
		// Making the path absolute ensures getParentFile is not null when a bare file name is
		// given.
		File props = new File(args[1]).getAbsoluteFile();
		String regions = new File(props.getParentFile(), WebGISConstants.CLOUD_REGIONS_FILE).getPath();
		WebGISDRService dr = WebGISDRManager.getInstanceFromConfigFile(props.getPath(), regions);
		JSONObject out = op == WebGISRequestType.CONFIG ? dr.getWebGISConfig().toJSON()
				: op == WebGISRequestType.EXPORT ? dr.exportWebGIS() : dr.importWebGIS();
		// Output is indented by two spaces.
		System.out.println(out.toString(2));
	}
}
