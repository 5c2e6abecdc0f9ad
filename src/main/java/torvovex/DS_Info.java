/*
 * Holds one string field, dummy, which stays null because the constructor sets nothing.
 */
package torvovex;

class DS_Info {
	String dummy;
	public DS_Info()
    {
    }

}
