/*
 * Pairs a message byte buffer, empty or sized by the argument, with an error number.
 */
package torvovex;

class HeaderAndStream {
	public HeaderAndStream(){
		msgStreamByte = new byte[0];
	}
	
	public HeaderAndStream( int in){
		msgStreamByte = new byte[in];
	}
	byte[] msgStreamByte;
	int error_no;
}
