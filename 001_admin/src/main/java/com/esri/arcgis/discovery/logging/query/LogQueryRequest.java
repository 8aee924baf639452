/*
 * Immutable value of one log query. The constructor stores each argument as given, and the getters
 * return it unchanged.
 */
package com.esri.arcgis.discovery.logging.query;

import com.esri.arcgis.discovery.logging.Level;

/** A query of the logs: time span, lowest level, filter and page size; any value may be null. */
public class LogQueryRequest {
	/**
	 * The boxed fields may be null, meaning unset, so check them before unboxing. Only the
	 * aggregated flag always has a value; it is false unless passed true.
	 */
	private final Long startTime;
	private final Long endTime;
	private final Level level;
	private final LogQueryFilter filter;
	private final Integer pageSize;
	private final boolean aggregated;

	public LogQueryRequest(Long startTime, Long endTime, Level level, LogQueryFilter filter, Integer pageSize,
			boolean aggregated) {
		this.startTime = startTime;
		this.endTime = endTime;
		this.level = level;
		this.filter = filter;
		this.pageSize = pageSize;
		this.aggregated = aggregated;
	}

	public Long getStartTime() {
		return startTime;
	}

	public Long getEndTime() {
		return endTime;
	}

	public Level getLevel() {
		return level;
	}

	public LogQueryFilter getFilter() {
		return filter;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public boolean isAggregated() {
		return aggregated;
	}
}
