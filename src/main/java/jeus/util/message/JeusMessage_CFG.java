/*
 * Int constants, each equal to the number in its name, kept in the same package as
 * JeusMessageBundles, whose getMessage takes an int id. Five of them (100, 101, 102, 200 and 1100)
 * have a same-named _LEVEL partner from java.util.logging: FINE for 100 and 1100, FINER for the
 * rest. The others have no level.
 */
package jeus.util.message;

import java.util.logging.Level;

public class JeusMessage_CFG {
	public static final int _0001 = 1;
	public static final int _0003 = 3;
	public static final int _100 = 100;
	public static final Level _100_LEVEL = Level.FINE;
	public static final int _101 = 101;
	public static final Level _101_LEVEL = Level.FINER;
	public static final int _102 = 102;
	public static final Level _102_LEVEL = Level.FINER;
	public static final int _200 = 200;
	public static final Level _200_LEVEL = Level.FINER;
	public static final int _301 = 301;
	public static final int _302 = 302;
	public static final int _303 = 303;
	public static final int _304 = 304;
	public static final int _307 = 307;
	public static final int _308 = 308;
	public static final int _309 = 309;
	public static final int _310 = 310;
	public static final int _311 = 311;
	public static final int _312 = 312;
	public static final int _313 = 313;
	public static final int _314 = 314;
	public static final int _315 = 315;
	public static final int _316 = 316;
	public static final int _1100 = 1100;
	public static final Level _1100_LEVEL = Level.FINE;
}
