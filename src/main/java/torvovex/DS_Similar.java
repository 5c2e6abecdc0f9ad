package torvovex;

class DS_Similar implements DS_Common_Interface {
	String kw_str; // 검색단어
	int prev_num; // 이전 similar 개수
	int next_num; // 이후 similar 개수
	int fld_no; // Field Number
	char[] db_list; // 검색 DB 목록
	
	
	/**
	 * Mirrors DS_Scan, with the same field layout and defaults.
	 */
	public DS_Similar()
    {
    	kw_str ="";
        prev_num = 0;
        next_num = 0;
        fld_no = 0;
        db_list = new char[MAXDBNUM + 1];
    }

	
	public String getDb_list() {
		// Unset slots come back as the char value zero, not trimmed.
		return String.copyValueOf(db_list);
	}

	public int getPrev_num() {
		return prev_num;
	}

	public int getNext_num() {
		return next_num;
	}

	public int getFld_no() {
		return fld_no;
	}

	public String getKw_str() {
		return kw_str;
	}

}
