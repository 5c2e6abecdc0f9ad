package torvovex;

class DS_Full implements DS_Common_Interface {
	String kw_str; // 검색단어
	int db_no; // DB Number
	int doc_no; // Doc Number
	int exp_mode; // 확장 검색 여부
    /**
     * All fields start empty or zero until options are set on the handle.
     */
    public DS_Full()
    {
    	kw_str = "";
        db_no = 0;
        doc_no = 0;
        exp_mode = 0;
    }


}
