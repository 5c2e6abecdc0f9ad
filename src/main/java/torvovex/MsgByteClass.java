package torvovex;

/*
 *class for getting msg and msg size  
 *
 */
class MsgByteClass {
	/**
	 * sendMsg stays null unless the sized constructor is used.
	 */
	public MsgByteClass(){
		
	}
	public MsgByteClass( int in ){
		sendMsg = new byte[ in ];
	}
	
	int sendMsgSize; // msg size
	byte[] sendMsg; // msg to send server

}
