package torvovex;

/**
 *	
 *	Java Client API 를 이용하여 어플리케이션을 작성 하는 경우
 *	TestClient 클래스을 참고하여 작성하시면 됩니다.
 *
 */
public class TestClient  implements DS_Common_Interface
{

	public static void main(String[] args) throws Exception {

		//---------------------------------------------
		//===============변수 선언 부분 ==================
		//---------------------------------------------
		TestClient tc = new TestClient();
		    
		JavaExternalAPI japi = new JavaExternalAPI();
		    
		String host_addr    = System.getProperty("torvovex.host", "203.0.113.4");
		int port            = 2010;
		int timeout         = 10;
		String inputStr     = "검색";

		
		//기본 검색 DB 는 1번으로 한다
		String dbNo         = "1";			

		//기본 출력 갯수는 10 개로 한다 
		int pageNum         = 10;
		boolean debugState  = true;
		boolean debugResult = false;
		
		// At least the search word is required; with no arguments the program exits with status 1.
		if( args.length == 0 ){
			System.out.println("사용법(1) : java -jar TorvoVex.jar [검색어]" );
			System.out.println("사용법(2) : java -jar TorvoVex.jar [HOST IP] [PORT] [검색어] [디버그모드]" );
			System.out.println("사용법(3) : java -jar TorvoVex.jar [HOST IP] [PORT] [검색어] [디버그모드] [검색DB] [출력갯수]" );
			System.exit( 1 );
		}
		    
		    
		// With one argument, the default host and port are used and the word is uppercased.
		if( args.length == 1 ){	
			//검색어 하나만 있으면..
			inputStr = args[0].toUpperCase();
			System.out.println("질의어: " + inputStr );
			System.out.println("서버 HOST " + host_addr + " 에서 검색 합니다." );
		}
		    
		if( args.length > 1 ){	
			
			// A first argument without a dot is not taken as a host, so the usage text is printed
			// and the program exits.
			if( args[0].indexOf(".") < 0 )
			{
				System.out.println("사용법(1) : java -jar TorvoVex.jar [검색어]" );
				System.out.println("사용법(2) : java -jar TorvoVex.jar [HOST IP] [PORT] [검색어] [디버그모드]" );
				System.out.println("사용법(3) : java -jar TorvoVex.jar [HOST IP] [PORT] [검색어] [디버그모드] [검색DB] [출력갯수]" );
				System.exit( 1 );
			}
			
			host_addr = args[0];
		
			try{
				// A non-numeric port exits with the usage text rather than throwing.
				port    = Integer.parseInt( args[1] );
			}catch( Exception e ){
				System.out.println("사용법(1) : java -jar TorvoVex.jar [검색어]" );
				System.out.println("사용법(2) : java -jar TorvoVex.jar [HOST IP] [PORT] [검색어] [디버그모드]" );
				System.out.println("사용법(3) : java -jar TorvoVex.jar [HOST IP] [PORT] [검색어] [디버그모드] [검색DB] [출력갯수]" );
				System.exit( 1 );
			}
		}
		
		// The search word is only replaced when a third argument exists.
		if( args.length > 2 && args[2] != null ){
			inputStr = args[2].toUpperCase();
		}
		
		if( args.length > 3 && args[3] !=  null){
			// The debug flag accepts true, all or false; any other value keeps the defaults and
			// only prints a notice.
			if( args[3].equals( "true") ){
				debugState = true;
			}
			else if( args[3].equals("all" )){
				debugState = true;
				debugResult = true;
			}
			else if( args[3].equals( "false")){
				debugState  = false;
				debugResult = false;
			}
			else{
				System.out.println( inputStr + " 하나의 검색어 만으로 검색 합니다." );
			}
		}
		
		if( args.length > 4 ){
			//검색 DB 지원 (숫자만 허용)
			
			for( int i=0; i< args[4].length(); i++){
				char k  = args[4].charAt(i);
			
				// Only ASCII digits 0 to 9 are accepted; each digit names a separate DB.
				if( k< 48 || k> 57 ){
					System.out.println("사용법(3) : java -jar TorvoVex.jar [HOST IP] [PORT] [검색어] [디버그모드] [검색DB] [출력갯수]" );
							System.exit( 1 );			
				}
			}
			dbNo    = args[4];
		}
		
		if( args.length > 5 ){
			
			try{
				// Any integer is accepted here, including zero or negative values.
				pageNum = Integer.parseInt( args[5] ); //검색 출력 갯수 
			}catch( Exception e ){
				System.out.println("사용법(3) : java -jar TorvoVex.jar [HOST IP] [PORT] [검색어] [디버그모드] [검색DB] [출력갯수]" );
				System.exit( 1 );		
			}
		}
	
		// Debug settings must be applied before the handle is created and the search is sent.
		japi.setDebugState( debugState );  // 디버그 상태 설정
		japi.setDebugResult( debugResult ); // true 설정시 검색 결과를 콘솔에 모두 출력 함       
		int ret = 0;

		//---------------------------------------------
		//===============기초 핸들 생성 부분 ==============
		//---------------------------------------------            
		DS_Handle hptr = japi.DS_GetSearchHandle();
		
		//---------------------------------------------
		//===============검색엔진 옵션 설정 부분 ===========
		//---------------------------------------------
		//---------------------------------------------
		//핸들 생성후 반드시 검색시에 셋팅 해줘야 하는 옵션
		tc.Set_System_Option( japi , hptr , dbNo );
		// The search word, page size and start number must be set before sending, or the brief
		// request goes out empty.
		tc.Set_User_Option( japi , hptr , inputStr , pageNum );

		System.out.println("================ 실행 서버 환경 ====================");
		System.out.println("검색 HOST    : " + host_addr );
		System.out.println("검색 PORT    : " + port );
		System.out.println("검색 TIMEOUT : " + timeout );
	    System.out.print("검색 DB      : " );
	    // Prints each DB digit with commas between them, for example "12" prints 1,2.
	    for( int i=0; i< dbNo.length(); i++){
	    	if( i != 0 )
	    		System.out.print(","); 
	    	System.out.print( dbNo.substring( i,i+1) );
	    }
	    
	    System.out.println(" 번 DB");
	    
		//---------------------------------------------
		//===============검색요청 부분 호출 ==============
		//---------------------------------------------
	    // ret 값은 여기서 결과 값을 처리 한다.
	    ret = tc.sendSearchMsg( japi, hptr , DS_BRIEF, host_addr, port ,timeout );
	    
	    if( ret < 0 ){
	    	// Each listed case exits directly; only the read case has a break, and unlisted codes
	    	// fall to the generic message.
	    	switch( ret )
	    	{
	    		case E_SOCK_CREATE_ERROR: // 소켓 생성 에러
	    			  System.out.println("서버 주소 확인하세요");
	    			  System.exit(0);
	    		case E_SOCK_CONNECT_ERROR: // 소켓 연결 에러
	    			  System.out.println("소켓 연결 실패. 네트웍 및 엔진 확인하세요.");
	    			  System.exit(0);
	    		case E_SOCK_READ_ERROR: // 소켓 읽기 에러
	    			  System.out.println("소켓 읽기 실패. 다음에 하세요");                
	    			  System.exit(0);
	    			  break;
	    		case E_SOCK_TIMEOUT: // 소켓 타임 아웃
	    			  System.out.println("소켓 타임 아웃 . 다시 해보세요");
	    			  System.exit(0);
	    		case E_STREAM_EMPTY: // 스트림 없음
	    			  System.out.println("검색결과가 없습니다. 다른 검색어로 이용해 보세요");
	    			  System.exit(0);
	    		default:
	    			  break;
	    	}
	    	
	    	System.out.println("에러가 발생 하였습니다.");
			System.exit( 0 );
	    }
						
	    //정상적으로 모두 수행 되었다면 결과 셋트 수를 확인 하고
	    //결과가 있으면 resultPrint 를 호출 해서 결과를 출력 한다
			    
	 	int count = tc.resultCount(tc,japi,hptr);
	 	// A non-positive set count means nothing can be read from result_set.
	 	if( count <= 0 )
	 	{
	 		System.out.println("검색 결과가 없습니다.... ");
	 		System.exit(0);
	 	}
	 	else
	 	{
	 		//---------------------------------------------
	 		//===============결과처리 부분 호출  ==============
	 		//---------------------------------------------
	 		tc.resultPrint(tc, japi, hptr );								
		}

		System.out.println("============= 실행 완료 =============");
	}    
	
	/**
	 * Each character is one DB number, so "13" sets DB 1 and DB 3; DBs above 9 cannot be given.
	 */
	void Set_System_Option( JavaExternalAPI japi , DS_Handle hptr , String dbNo ){    

	    for( int i=0; i< dbNo.length(); i++ ){
		   	// The digits were checked in main, so parseInt does not throw here.
		   	int c = Integer.parseInt(dbNo.substring( i,i+1) );
		   	japi.DS_SetIntOption( hptr, "BRIEF_DBNO", c );     	
	   }
	        
	}
	    
	void Set_User_Option( JavaExternalAPI japi , DS_Handle hptr , String inputStr , int pageNum ) throws Exception{
	     
	    // brief 검색어를 설정한다.
	    japi.DS_SetStrOption( hptr, "BRIEF_KWSTR", inputStr );                 
	    // brief 페이지당 출력 개수와 검색 시작 번호를 설정한다. 
	    japi.DS_SetIntOption( hptr, "BRIEF_PAGENUM", pageNum );
	    // Start numbers count from 1.
	    japi.DS_SetIntOption( hptr, "BRIEF_STARTNUM", 1 );		    
	}

	int sendSearchMsg( JavaExternalAPI japi , DS_Handle hptr ,int mode, String host_addr ,int port ,int timeout ) throws Exception{
	    
	    // A negative return is one of the E_ codes from DS_Common_Interface.
	    return japi.DS_SendSearchMsg( hptr, mode, host_addr , port, timeout );
	}

    int resultCount( TestClient tc , JavaExternalAPI japi, DS_Handle hptr ) throws Exception{
    	
    	
    	// The -1 initial value and an empty result both map to -1.
    	if( hptr.result_header.getSetnum() <= 0 )
    		return -1; 
    		
		return hptr.result_header.getSetnum();	
	}
	
	/**
	 * This assumes at least one set, one doc and one field; index 0 is the first field.
	 */
	void resultPrint( TestClient tc , JavaExternalAPI japi, DS_Handle hptr ) throws Exception{
		int ret =0;
		String kw_str;

		System.out.println("============= 결과 확인 =============");
		
		// Reads back the stored option to confirm what was sent.
		kw_str = japi.DS_GetStrOption(hptr,"BRIEF_KWSTR");
		System.out.println("입력 검색어 = "+ kw_str);

		// 검색된 문서의 전체 결과 개수
		int searchCnt = hptr.result_header.getTotalnum();
		System.out.println("검색된 총 결과수 = "+searchCnt+" 개 입니다.");

		// 첫 번째 셋트, 첫 번째 문서의 필드 정보
		String fieldName = hptr.result_header.result_set[0].docptr[0].fieldptr[0].fieldname;
		System.out.println("첫번째 필드 명칭 = "+fieldName);

		String fieldContent = hptr.result_header.result_set[0].docptr[0].fieldptr[0].fieldcontent;
		System.out.println("첫번째 필드 내용 = "+fieldContent);
	
	}

	
}
