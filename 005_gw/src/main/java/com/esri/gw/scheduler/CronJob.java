package com.esri.gw.scheduler;

/**
 * A job run on a schedule.
 */
public class CronJob
{
}
