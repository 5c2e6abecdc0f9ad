/*
 * Names four position codes, 0 to 3, matching DS_FIRST through DS_LAST in DS_Common_Interface.
 */
package torvovex;

class DS_Where {   
	static final int DS_FIRST = 0;
	static final int DS_NEXT = 1; 
	static final int DS_PREV = 2; 
	static final int DS_LAST = 3;

	public DS_Where() {
	}
}
