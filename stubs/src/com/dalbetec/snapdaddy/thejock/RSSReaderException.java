package com.dalbetec.snapdaddy.thejock;

/**
 * Stand-in for the RSS library's checked exception: the feed could not be fetched or parsed.
 */
public class RSSReaderException extends Exception {

	public RSSReaderException(Throwable cause) {
		super(cause);
	}
}
