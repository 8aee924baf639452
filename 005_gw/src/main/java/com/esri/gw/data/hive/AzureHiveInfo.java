package com.esri.gw.data.hive;

/**
 * Where an Azure hosting site serves.
 */
public class AzureHiveInfo
{
}
