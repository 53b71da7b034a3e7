package jeus.config;

public class ConfigUtil {

	/** @return true for TRUE; null and FALSE are false */
	public static boolean valueOf(Boolean value) {
		// Calling equals on the TRUE constant avoids unboxing, so null never throws.
		return Boolean.TRUE.equals(value);
	}
}
