package torvovex;

public interface DS_Common_Interface 
{
   /**
    * Sizes here are fixed widths of the server message; changing any of them shifts every field
    * that follows in the byte layout.
    */
   public static final int MAXDBNUM = 64;
   public static final int NSRTFLD = 5;
   public static final int FIELDIDLEN = 4;
   public static final int FIELDNAMELEN = 30;
   public static final int INXTERM = 20;

   /**
    * Stream type codes identify the request or result kind; TestClient passes DS_BRIEF as the
    * search mode.
    */
   public static final int DS_INFO = 10;
   public static final int DS_BRIEF = 20;
   public static final int DS_FULL = 30;
   public static final int DS_SCAN = 40;
   public static final int DS_SIMILAR = 50;
   public static final int DS_ERROR = 90;

   public static final int SOCK_MAX_READ_BUF = 1024;
   public static final int MAX_QUERY_LEN = 512;
   public static final int IP_SIZE = 15;

   /**
    * Integers travel as decimal text padded to these widths, so 2 digits fit INT_SIZE2 and 8 fit
    * INT_SIZE8.
    */
   public static final int INT_SIZE2 = 2;
   public static final int INT_SIZE8 = 8;
   public static final String DS_EMPTY_STR = "";

   /**
    * Error codes are negative so callers can test ret < 0 before looking at the specific value.
    */
   public static final int E_SOCK_INIT_ERROR =  -101; // 소켓 사용을 위한 초기화 에러
   public static final int E_SOCK_CREATE_ERROR =   -102; // 소켓 생성 에러
   public static final int E_SOCK_CONNECT_ERROR =   -103; // 소켓 연결	 에러
   public static final int E_SOCK_SEND_ERROR =   -104; // 소켓 전송	 에러
   public static final int E_SOCK_READ_ERROR =   -105; // 소켓 읽기	 에러
   public static final int E_SOCK_SELECT_ERROR =   -106; // 소켓 정보 조사 에러
   public static final int E_SOCK_TIMEOUT =   -107; // 소켓 타임 아웃
   public static final int E_MSG_CONV_ERROR =   -108; // 메시지 변환 에러
   public static final int E_STREAM_EMPTY =   -109; // 스트림 없음

   public static final int E_MALLOC_ERROR =   -121; // 핸들 할당 실패
   public static final int E_ENGINE_ERROR =   -122; // 엔진 에러
   public static final int E_HANDLE_NOT_FOUND =   -131; // 핸들을 찾을 수 없음
   public static final int E_STREAM_NOT_MAKED =   -132; // 스트림 미생성
   public static final int E_SEARCH_NOT_EXECUTED =   -133; // 검색이 수행되지 않음
   public static final int E_INVALID_WHERE =   -134; // 이동 파라매터 오류
   public static final int E_INVALID_OPTION =   -135; // 옵션 타입  오류
   public static final int E_INVALID_VALUE =   -136; // 옵션 값   오류
   public static final int E_POS_NOT_FOUND =   -137; // 위치 정보 오류
   public static final int E_EOC =  -138; // EOC(End Of Message)
    
   public static final int DS_BRIEF_SIZE = 1653;
   public static final int DS_FULL_SIZE = 536;
   public static final int DS_SCAN_SIZE = 108;
   public static final int DS_SIMILAR_SIZE = 600;
   public static final int DS_FIELD_SIZE = 42;
   public static final int DS_DOC_SIZE = 40;
   public static final int DS_SET_SIZE = 24;
   public static final int DS_HEADER_SIZE = 32;
   /**
    * Same values as DS_Where, and both copies must stay equal.
    */
   public static final int DS_FIRST = 0;
   public static final int DS_NEXT = 1;
   public static final int DS_PREV = 2;
   public static final int DS_LAST = 3;
    
   public static final int DS_HEADER_PACKET_SIZE = 28;
    
}
