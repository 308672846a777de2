/*
 * Holds shared constants: two field indexes and an NMEA sentence prefix.
 */
package com.xi;

public class Constants {
	public static final int LAT_INDEX=3;
	public static final int LONG_INDEX=5;
	public static final String NMEA_PREFIX="$GPRMC";
}
