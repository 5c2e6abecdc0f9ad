package torvovex;

class DS_Header implements DS_Common_Interface {
    char[] user_ip; // user ip
    char[] stream_type; // stream type no(2byte)
    char[] stream_size; // stream size(8byte)
    
    
    /**
     * Each array holds its fixed width plus one extra slot.
     */
    public DS_Header()
    {
    	user_ip = new char[IP_SIZE+1];
    	stream_type = new char[INT_SIZE2+1];
        stream_size = new char[INT_SIZE8+1];
    }

   
}
