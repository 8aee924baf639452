package com.esri.gw.util.circuitbreaker;

import java.util.function.Supplier;

import org.apache.commons.lang3.concurrent.EventCountCircuitBreaker;

/**
 * Runs a call to a cloud service behind a circuit breaker.
 */
public class GWAWSCircuitBreaker
{
	/**
	 * Runs the call. An open breaker refuses it; a failure counts against the breaker and is rethrown
	 * unchanged. A null breaker just runs the call.
	 */
	public static <T> T execute(Supplier<T> call, EventCountCircuitBreaker breaker)
	{
		// checkState() is false while the breaker is open.
		if (breaker != null && !breaker.checkState())
		{
			throw new IllegalStateException("Circuit breaker is open");
		}
		try
		{
			return call.get();
		}
		catch (RuntimeException e)
		{
			if (breaker != null)
			{
				breaker.incrementAndCheckState();
			}
			throw e;
		}
	}
}
