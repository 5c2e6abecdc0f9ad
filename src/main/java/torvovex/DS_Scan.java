package torvovex;

class DS_Scan implements DS_Common_Interface {
	String kw_str; // 검색단어
	int prev_num; // 이전 scan 개수
	int next_num; // 이후 scan 개수
	int fld_no; // Field Number
	char[] db_list; // 검색 DB 목록
    
    /**
     * db_list has MAXDBNUM + 1 slots, like DS_Brief.
     */
    public DS_Scan()
    {
    	kw_str ="";
        prev_num = 0;
        next_num = 0;
        fld_no = 0;
        db_list = new char[MAXDBNUM + 1];
    }
}
