package torvovex;

class DS_Brief implements DS_Common_Interface {
	int srh_mode; // 검색 종류
	int exp_mode; // 확장 검색 여부
	String kw_str; // 검색단어
	String db_str; // 전문 DB
	String cmp_str; // 이전 검색 정보
	int start_num; // 시작 번호
	int page_num; // 페이지 넘버
	int disp_mode; // 속성 정보 출력 여부
	int sort_mode; // 정렬 모드
	char[] sort_fld; // 정렬 필드
	char[] db_list; // 검색 DB 목록

    public DS_Brief()
    {
    	kw_str = "";
    	db_str = "";
        cmp_str = "";
        // Arrays are one longer than the named limit, leaving room for a trailing terminator slot
        // after NSRTFLD or MAXDBNUM entries.
        sort_fld = new char[NSRTFLD + 1];
        db_list = new char[MAXDBNUM + 1];
        srh_mode = 0;
        exp_mode = 0;
        start_num = 0;
        page_num = 0;
    }

    public String getKw_str() {
		return kw_str;
	}

	public String getDb_str() {
		return db_str;
	}

	public String getCmp_str() {
		return cmp_str;
	}

	public String getSort_fld() {
		// Returns every slot, including unset ones, which hold the char value zero rather than
		// being trimmed.
		return String.copyValueOf(sort_fld);
	}

	public String getDb_list() {
		return String.copyValueOf(db_list);
	}

}
