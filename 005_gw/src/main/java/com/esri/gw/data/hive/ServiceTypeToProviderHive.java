package com.esri.gw.data.hive;

/**
 * The hosting site of each service type.
 */
public class ServiceTypeToProviderHive
{
}
