package torvovex;

class ResultSet_Header{
	int result_type; //   문자열 2byte 
	int setnum; //  set 개수, Integer: 8byte
	int totalnum; //  전체 검색 결과 개수, Integer: 8byte
	int stream_size; //  Result set 전체 메시지의 길이, Integer: 8byte
	
	

	/**
	 * -1 marks no search done yet; resultCount treats setnum <= 0 as no results.
	 */
	public ResultSet_Header() {
		
		setnum = -1;	
		result_type = -1;
		totalnum = -1;
		stream_size = -1;
	}
	
	/**
	 * This constructor leaves counts at zero, not -1, and result_set sized to in.
	 */
	public ResultSet_Header( int in ) {
	
		result_set = new ResultSet_Set[in];	
		
	}



    public int getResult_type() {
		return result_type;
	}

	public int getSetnum() {
		return setnum;
	}

	public int getTotalnum() {
		return totalnum;
	}

	public int getStream_size() {
		return stream_size;
	}

	public ResultSet_Set[] result_set; // dbresultset
}
