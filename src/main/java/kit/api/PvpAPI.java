/*
 * Declares an empty public class with no fields or methods.
 */
package kit.api;

public class PvpAPI {
	
}
