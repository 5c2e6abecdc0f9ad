package torvovex;

class ResultStream{
	/**
	 * Starts empty so a failed read still leaves a non-null array.
	 */
	public ResultStream(){
		resultByte = new byte[0];
	}
	
	String errorCode = "0"; // error code read server
	byte[] resultByte; // result message.
	

}
