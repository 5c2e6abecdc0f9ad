/*
 * Runs a client for a search server over TCP, using a DS_Handle that carries the search options,
 * the last parsed result and three cursors (set, document, field). DS_GetSearchHandle fills a new
 * handle with defaults, and the DS_Set*Option methods write into its brief, full, scan or similar
 * sections. DS_SendSearchMsg packs the section chosen by openMode into a fixed-layout body, sends
 * a short header and that body over a new socket, and reads back a header of four 8-character
 * decimal numbers plus a body. The reply is parsed into hptr.result_header as a tree of sets,
 * documents and fields. The DS_SetResultPos, DS_SetDocPos and DS_SetFieldPos families then move
 * the cursors down that tree, and the getters read whatever the cursors point at, so they are
 * meant to be called only after a search has filled result_header.
 */
package torvovex;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Arrays;

public class JavaExternalAPI extends JavaInternalAPI implements DS_Common_Interface{

	/**
	 * When true, request packing, socket traffic and received header counts are printed to
	 * standard output.
	 */
	private boolean debugState	= false;
	/**
	 * When true, ds_GetResultSet prints every parsed set, document and field; it is only switched
	 * on through setDebugResult, which also turns on debugState.
	 */
	private boolean debugResult = false;
	
	/******************** Public 함수 선언 ********************/	
	/***************** 디버깅 모드 지정 *****************
	 * 
	 * 디버깅 모드 변환
	 * debug = true(debug on), false(debug off)
	 **************************************************/
	public void setDebugState(boolean debug) {
		// Switching this off leaves debugResult as it was, so per-field result printing can stay
		// on after this is set to false.
		this.debugState = debug;
	}
	
	/**
	 * Only a true argument has any effect: it turns on both flags together. Passing false changes
	 * neither flag, so this method cannot switch result printing off.
	 */
	public void setDebugResult(boolean debug){
		if(debug == true){
			this.debugState = debug;
			this.debugResult = debug;
		}
	}
	
	/******************* 멤버 변수 초기화 ******************
	 * 
	 * 멤버 변수를 초기화하는 함수
	 * Return 값 : 검색핸들 hptr
	 **************************************************/
	public synchronized DS_Handle DS_GetSearchHandle(){
		// Synchronized on this API object, so concurrent callers of this instance create handles
		// one at a time; the handle itself is not guarded afterwards.
		DS_Handle hptr = new DS_Handle();
		
		// The default setters write into hptr.brief, hptr.full, hptr.scan, hptr.similar and their
		// char arrays, so the DS_Handle constructor must already supply those objects.
		ds_DefaultSetting_All(hptr);
		
		return hptr;
	}

	/******************** 설정 변수 입력 *******************
	 * 
	 * Return 값 (1 : 성공), (0보다 작을때 : 실패 코드)
	 *  -135 : NOT_SUPPORT_OPTION
	 *  -136 : INVALID_PARAMETER
	 **************************************************/
	public int DS_SetStrOption(DS_Handle hptr, String optName, String optValue){
		
		// Option names are matched exactly and case-sensitively through compareTo. A null optName
		// or optValue throws NullPointerException. Limits are counted in Java characters, not
		// encoded bytes: USER_IP takes at most 15 characters, the keyword and DB strings at most
		// 512. A rejected value leaves the handle unchanged and returns E_INVALID_VALUE, and an
		// unknown name returns E_INVALID_OPTION.
		if(optName.compareTo("USER_IP") == 0 ){
			if(optValue.length() > 15) {
				return E_INVALID_VALUE;
			}
			hptr.user_ip = optValue;
		} else if(optName .compareTo("BRIEF_KWSTR") == 0 ){
			if(optValue.length() > 512) {
				return E_INVALID_VALUE;
			}
			hptr.brief.kw_str = optValue;
		} else if(optName .compareTo("BRIEF_DBSTR") == 0 ){
			if(optValue.length() > 512) {
				return E_INVALID_VALUE;
			}
			hptr.brief.db_str = optValue;
		} else if(optName .compareTo("BRIEF_CMPSTR") == 0 ){	
			if(optValue.length() > 512) {
				return E_INVALID_VALUE;
			}
			hptr.brief.cmp_str = optValue;
		} else if(optName .compareTo("FULL_KWSTR") == 0 ){
			if(optValue.length() > 512) {
				return E_INVALID_VALUE;
			}
			hptr.full.kw_str = optValue;			
		} else if(optName .compareTo("SCAN_KWSTR") == 0 ){
			if(optValue.length() > 512) {
				return E_INVALID_VALUE;
			}
			hptr.scan.kw_str = optValue;
		} else if(optName .compareTo("SIMILAR_KWSTR") == 0 ){	
			if(optValue.length() > 512) {
				return E_INVALID_VALUE;
			}
			hptr.similar.kw_str = optValue;
		} else {
			return E_INVALID_OPTION;
		}
		return 1;
	}

	public int DS_SetIntOption(DS_Handle hptr, String optName, int optValue){

		// Each option validates its range before storing, so a failed call never modifies the
		// handle. Unknown names return E_INVALID_OPTION, and success returns 1.
		if(optName .compareTo("BRIEF_SORTFLD") == 0 ){
			int idx = 0;
			if(optValue<0 || optValue>=10 ) {
				return E_INVALID_VALUE;
			}
			// sort_fld works as five slots where the character '0' marks an empty one, and each
			// call fills the first empty slot. Example: from the default "00000", setting 3 gives
			// "30000" and then setting 7 gives "37000". Setting the digit 0 writes '0', which
			// still looks empty, so the next call reuses that slot.
			for(idx=0;idx<5;idx++) {
				if(hptr.brief.sort_fld[idx] == '0') {
					break;
				}
			}
			// All five slots are already taken, so the field is rejected rather than dropped
			// silently.
			if(idx == 5) {
				return E_INVALID_VALUE;
			}
			// optValue has been checked to be 0..9, so its decimal text is one character, and that
			// digit is what gets stored.
			hptr.brief.sort_fld[idx]=String.valueOf(optValue).toCharArray()[0];
				
		} else if(optName .compareTo("BRIEF_DBNO") == 0 ){
			if(optValue<1 || optValue >64 ) {
				return E_INVALID_VALUE;
			}
			// Database numbers 1..64 map to flags at indexes 0..63, so selecting DB 1 and then DB
			// 3 makes the list start "101". Calls only add flags; nothing here clears one, and
			// only a fresh handle from DS_GetSearchHandle resets the list to all '0'.
			hptr.brief.db_list[optValue-1] = '1';
 
		} else if(optName .compareTo("BRIEF_SRHMODE") == 0 ){	
			if(optValue < 0  ) {
				return E_INVALID_VALUE;
			}
			hptr.brief.srh_mode = optValue;

		} else if (optName .compareTo("BRIEF_EXPMODE") == 0){
			if(optValue < 0  ) {
				return E_INVALID_VALUE;
			}
			hptr.brief.exp_mode = optValue;
			  
		} else if (optName .compareTo("BRIEF_STARTNUM") == 0){
			// The start number must be at least 1, which matches the default of 1 set in
			// ds_DefaultSetting_Brief.
			if(optValue <= 0  ) {
				return E_INVALID_VALUE;
			}
			hptr.brief.start_num = optValue;
			
		} else if (optName .compareTo("BRIEF_PAGENUM") == 0){
			if(optValue < 0  ) {
				return E_INVALID_VALUE;
			}
			hptr.brief.page_num = optValue;
			
		} else if (optName .compareTo("BRIEF_DISPMODE") == 0){
			if(optValue < 0  ) {
				return E_INVALID_VALUE;
			}
			hptr.brief.disp_mode = optValue;
			
		} else if (optName .compareTo("BRIEF_SORTMODE") == 0){
			if(optValue < 0  ) {
				return E_INVALID_VALUE;
			}
			hptr.brief.sort_mode = optValue;
			
		} else if (optName .compareTo("FULL_DBNO") == 0){
			// Unlike BRIEF_DBNO, FULL_DBNO stores a single database number as an int rather than
			// setting a flag in a list.
			if(optValue <= 0 || optValue >64  ) {
				return E_INVALID_VALUE;
			}
			hptr.full.db_no = optValue;
			
		} else if (optName .compareTo("FULL_DOCNO") == 0){
			if(optValue <= 0 ) {
				return E_INVALID_VALUE;
			}
			hptr.full.doc_no = optValue;
				
		} else if (optName .compareTo("FULL_EXPMODE") == 0){
			if(optValue < 0 ) {
				return E_INVALID_VALUE;
			}
			hptr.full.exp_mode = optValue;
			
		} else if (optName .compareTo("SCAN_DBNO") == 0){
			 if(optValue < 1 || optValue >64 ) {
				 return E_INVALID_VALUE;
			 }
			 // Same 1..64 to index 0..63 flag mapping as BRIEF_DBNO, applied to the scan request's
			 // own list.
			 hptr.scan.db_list[optValue-1] = '1';
			
		} else if (optName .compareTo("SCAN_PREVNUM") == 0){
			if(optValue < 0 ) {
				return E_INVALID_VALUE;
			}
			hptr.scan.prev_num = optValue;
			
		} else if (optName .compareTo("SCAN_NEXTNUM") == 0){
			if(optValue < 0 ) {
				return E_INVALID_VALUE;
			}
			hptr.scan.next_num = optValue;
			
		} else if (optName .compareTo("SCAN_FLDNO") == 0){
			if(optValue < 0 ) {
				return E_INVALID_VALUE;
			}
			hptr.scan.fld_no = optValue;
			
		} else if (optName .compareTo("SIMILAR_DBNO") == 0){
			if(optValue < 1 || optValue >64 ) {
				return E_INVALID_VALUE;
			}
			// Same flag mapping as BRIEF_DBNO, applied to the similar request's own list.
			hptr.similar.db_list[optValue-1] = '1';
			  
		} else if (optName .compareTo("SIMILAR_PREVNUM") == 0){
			if(optValue < 0 ) {
				return E_INVALID_VALUE;
			}
			hptr.similar.prev_num = optValue;

		} else if (optName .compareTo("SIMILAR_NEXTNUM") == 0){
			if(optValue < 0 ) {
				return E_INVALID_VALUE;
			}
			hptr.similar.next_num = optValue;
			  
		} else if (optName .compareTo("SIMILAR_FLDNO") == 0){
			if(optValue < 0 ) {
				return E_INVALID_VALUE;
			}
			hptr.similar.fld_no = optValue;
		} else {
			return E_INVALID_OPTION;
		}
		return 1;
	}
	
	/******************** 설정 변수 가져오기 *******************
	 * 
	 * Return 문자열 (문자열이 ""일 때 : 입력이 잘못된 경우)
	 **************************************************/
	public String DS_GetStrOption(DS_Handle hptr, String optName){
		
		// Returns the stored value itself, or "" for a name not listed here. The integer-valued
		// options are read through DS_GetIntOption instead.
		if(optName .compareTo("USER_IP") == 0) {
			return hptr.user_ip;

		}else if (optName .compareTo("BRIEF_KWSTR") == 0) {
			    return hptr.brief.kw_str;

		}else if (optName .compareTo("BRIEF_DBSTR") == 0) {
			    return hptr.brief.db_str;

		}else if (optName .compareTo("BRIEF_CMPSTR") == 0) {
			    return hptr.brief.cmp_str;

		} else if (optName.compareTo("BRIEF_SORTFLD") == 0) {
				// copyValueOf copies the whole array, so the result also contains the '\0' that
				// the default setter writes after the five slots.
				return String.copyValueOf(hptr.brief.sort_fld);

		} else if (optName.compareTo("BRIEF_DBNO") == 0) {
				// The result is the full flag list, including the '\0' written after index 63 by
				// the default setter.
				return String.copyValueOf(hptr.brief.db_list);

		}else if (optName .compareTo("FULL_KWSTR") == 0) {
				return hptr.full.kw_str;
		
		}else if (optName .compareTo("SCAN_DBNO") == 0) {
				return String.copyValueOf(hptr.scan.db_list);

		}else if (optName .compareTo("SCAN_KWSTR") == 0) {
				return hptr.scan.kw_str;

		}else if (optName .compareTo("SIMILAR_DBNO") == 0) {
				return String.copyValueOf(hptr.similar.db_list);

		}else if (optName .compareTo("SIMILAR_KWSTR") == 0) {
				return hptr.similar.kw_str;
		}
		return "";
	}

	public int DS_GetIntOption(DS_Handle hptr, String optName){

		// Returns -1 for an unknown name. DS_SetIntOption rejects negatives and all defaults are
		// non-negative, so -1 never collides with a stored value.
		if (optName .compareTo("BRIEF_SRHMODE") == 0) {
				return hptr.brief.srh_mode;

		} else if (optName .compareTo("BRIEF_EXPMODE") == 0) {
				return hptr.brief.exp_mode;

		} else if (optName .compareTo("BRIEF_STARTNUM") == 0) {
				return hptr.brief.start_num;

		} else if (optName .compareTo("BRIEF_PAGENUM") == 0) {
				return hptr.brief.page_num;

		} else if (optName .compareTo("BRIEF_DISPMODE") == 0) {
				return hptr.brief.disp_mode;

		} else if (optName .compareTo("BRIEF_SORTMODE") == 0) {
				return hptr.brief.sort_mode;

		} else if (optName .compareTo("FULL_DBNO") == 0) {
				return hptr.full.db_no;

		} else if (optName .compareTo("FULL_DOCNO") == 0) {
				return hptr.full.doc_no;

		} else if (optName .compareTo("FULL_EXPMODE") == 0) {
				return hptr.full.exp_mode;

		} else if (optName .compareTo("SCAN_PREVNUM") == 0) {
				return hptr.scan.prev_num;

		} else if (optName .compareTo("SCAN_NEXTNUM") == 0) {
				return hptr.scan.next_num;

		} else if (optName .compareTo("SCAN_FLDNO") == 0) {
				return hptr.scan.fld_no;

		} else if (optName .compareTo("SIMILAR_PREVNUM") == 0) {
				return hptr.similar.prev_num;

		} else if (optName .compareTo("SIMILAR_NEXTNUM") == 0) {
				return hptr.similar.next_num;

		} else if (optName .compareTo("SIMILAR_FLDNO") == 0) {
				return hptr.similar.fld_no;
		}
		return -1;
	}
	
	/******************** 검색 요청 *******************
	 * 
	 * 검색 요청
	 * Return 값 (1 : 성공), (0보다 작을때 : 실패 코드)
	 * -103 : CONNECT_SERVER_FAIL
	 * -102 : UNKNOWN_HOST_FROM_SERVER_ADDRESS
	 * -109 : SOCKET_NULL(INPUT_STREAM_SIZE_ZERO)
	 * -107 : TIME_OUT
	 * -132 : STREAM_NOT_MAKED
	 * -105 : STREAM_SIZE_SIGN_SHORTAGE
	 *  -1  : CONNECTION_FAIL
	 **************************************************/
	public int DS_SendSearchMsg(DS_Handle hptr, int openMode, String ds_ip, int ds_port, int timeout) throws Exception {

			Socket socket = null;
			DataOutputStream dos = null;
			int ret=0;
			int start=0;
			int size=0;
			byte packet[] = null;
			byte[] stream = null;
			byte[] ds_headerPacket = new byte[DS_HEADER_PACKET_SIZE];
			int error_no;
			
			ResultStream rs = null;
			int send_size = 0;
			
			ResultSet_Header header = new ResultSet_Header();
			
			
			// An unsupported openMode makes no body, so nothing is sent. A value too wide for its
			// field throws IllegalArgumentException.
			ret = ds_MakeSearchStream(hptr, openMode);
			// ds_MakeSearchStream fails only for an openMode that is not one of the four request
			// types; in that case nothing is sent and no socket is opened.
			if(ret < 0){
				return E_STREAM_NOT_MAKED;
			}
			// ds_MakeSearchStream has just replaced hptr.mbClass, so these are the bytes and
			// length for this request.
			packet = hptr.mbClass.sendMsg;
			send_size = hptr.mbClass.sendMsgSize;
			
			byte[] stream_typeChar = intTo2B(openMode);
			byte[] stream_sizeChar = intTo8B(send_size);	
			
			// Header layout: user IP in 16 bytes at offset 0, the open mode in 3 bytes at offset
			// 16, and the body size in 11 bytes at offset 19. Each toGreatByte call writes at the
			// running start offset.
			size = 16;
			ds_headerPacket = toGreatByte(ds_headerPacket, start, size, hptr.user_ip);
			start+=size;
			size = 3;
			ds_headerPacket = toGreatByte(ds_headerPacket, start, size, stream_typeChar);
			start+=size;
			size = 11;
			ds_headerPacket = toGreatByte(ds_headerPacket, start, size, stream_sizeChar);
			
			
			try {
				// A new connection is opened for every request and closed in the finally block, so
				// there is no connection reuse between searches.
				socket = new Socket(ds_ip, ds_port);
				dos = new DataOutputStream(socket.getOutputStream());
				// The header and body go out back to back and are flushed before the reply is
				// read, because the server answers only after it has the whole request.
				dos.write(ds_headerPacket);
				dos.write(packet);
				dos.flush();
				if(debugState){
					System.out.println("\n*** DEBUG_CODE: 소켓 전송 ***");
					System.out.println("DEBUG_ 검색 서버 : "+ ds_ip + " 포트: " + ds_port);
					System.out.println("DEBUG_ 헤더 패킷 : " +ds_headerPacket.length+" bytes");
					System.out.println("DEBUG_ 바디 패킷 : "+ packet.length+" bytes");
					System.out.println("-반드시 헤더 28 bytes, 바디 1619 bytes를 전송하여야 정상.");
				}
				
				// This fills the local header and also replaces hptr.result_header with the new
				// counts before the body is parsed.
				rs = ds_GetHeaderAndStream(hptr, socket, header, timeout);
				// A non-zero code recorded by the reader, such as a timeout, a short read or an
				// empty stream, is passed straight back to the caller.
				error_no = Integer.parseInt(rs.errorCode);
				stream = rs.resultByte;
				
				if(error_no != 0){
					if (debugState) {
						System.out.println("\n*** DEBUG_CODE: 에러 리턴 ***");
						System.out.println("DEBUG_ 리턴 코드값 : " + error_no);
					}
					return error_no;
				}
				
				
				// an 8-byte body carries an error code instead of a result set
				if(stream.length == 8){
					if (debugState) {
						System.out.println("\n*** DEBUG_CODE: 에러 리턴 ***");
						System.out.println("DEBUG_ 리턴 코드값 : " 
								+ new String(stream, "KSC5601"));
					}
					
					// The 8-byte reply is reported as E_STREAM_EMPTY instead of being parsed, and
					// the server's own code only appears in the debug output.
					return E_STREAM_EMPTY;
				}
	
			}catch(UnknownHostException e){
				System.err.println("서버 주소 확인");
				return E_SOCK_CREATE_ERROR;
				
			}catch(IOException e){
				System.err.println("소켓 연결 실패");
				return E_SOCK_CONNECT_ERROR;
			}finally{
				// Closing the socket also closes its streams. The finally block runs on the early
				// returns above as well.
				try {
					if(socket != null) socket.close();
				} catch (Exception e2) {
				}
				try{
					if(dos != null) dos.close();
				}catch (Exception e2) {
				}
				
			}
			
			// The branch depends on the result type the server reported, not on openMode. Only the
			// four known types are parsed into hptr.result_header.
			switch(header.result_type) {
				case DS_BRIEF:
				case DS_FULL:
				case DS_SCAN:
				case DS_SIMILAR:
					// On failure the handle keeps the new header counts together with whatever
					// sets, documents and fields were parsed before the failing check.
					ret = ds_GetResultSet(hptr, stream, header);
					if(ret < 0){
						System.out.println("ERORR ds_GetResult() line");
						return -1;
					}
					break;
				default :
					System.out.println("ResultType 이상. 확인하세요");
					return -1;
			}
	
			return 1;

	}
	
	/******************** Option 가져오기 *******************
	 * 
	 * 방법 2가지
	 * Return 값 (positif(>=0) : Option value), (-133 : Error)
	 **************************************************/
	/******** 검색모드에 따른 검색 결과중 모든 SET(DB)의 건수 합 ********/
	
	public int DS_GetTotalSetCount(DS_Handle hptr){
		// setnum comes from the reply header; before any search, result_header is null and
		// E_SEARCH_NOT_EXECUTED is returned.
		if(hptr.result_header == null) return E_SEARCH_NOT_EXECUTED;
		else return hptr.result_header.setnum;
	}
	
	public int DS_GetTotalDocCount(DS_Handle hptr){
		// totalnum is the server's count from the reply header, stored without any change.
		if(hptr.result_header == null) return E_SEARCH_NOT_EXECUTED;
		else return hptr.result_header.totalnum;
	}
	
	/******************** Set(DB)위치 선정 *******************
	 * 
	 * Return 값 (positive(>=0) : 현재의 Set location(pointer), (음수 : Error)
	 **************************************************/
	public int DS_SetResultPos(DS_Handle hptr, int posMode){
		
		// A search that returned zero sets is treated the same as no search, because there is
		// nowhere to place the cursor.
		if(hptr.result_header == null) {
			return E_SEARCH_NOT_EXECUTED;  
		} else if (hptr.result_header.setnum <= 0){
			return E_SEARCH_NOT_EXECUTED;
		}
        
        // The range test relies on DS_FIRST through DS_LAST being consecutive integers with
        // DS_NEXT and DS_PREV between them.
        if (posMode < DS_FIRST || posMode > DS_LAST) {
        	return E_INVALID_WHERE;
        }
        
        switch(posMode) {
	        case DS_FIRST :
	                hptr.set_cursor=0;
	                break;
	        case DS_NEXT :
	                // Example: with setnum 3 and the cursor at 2, DS_NEXT tests 3 >= 3 and returns
	                // E_EOC. Error returns leave all cursors where they were.
	                if (hptr.set_cursor+1 >= hptr.result_header.setnum){
	                		return E_EOC;
	                } else {
	                		hptr.set_cursor++;
	                }            
	                break;
	        case DS_PREV :
	                if (hptr.set_cursor-1 < 0){
	                		return E_EOC;
	                } else {
	                		hptr.set_cursor--;
	                }
	                break;
	        case DS_LAST :
	                hptr.set_cursor=hptr.result_header.setnum-1;
	                break;
        }
        
        // Any successful move, even DS_FIRST onto the set already selected, resets the document
        // and field cursors so they cannot index past the new set's arrays.
        hptr.doc_cursor=0; 
        hptr.field_cursor=0;
        return hptr.set_cursor;
	}
	
	/******************** Set(DB)위치 찾기(Set ID로) *******************
	 * 
	 * Return 값 (positive(> -1) : 현재의 SET(DB) location(pointer), (음수 : Error)
	 **************************************************/
	public int DS_SetResultFindPos(DS_Handle hptr, int posId){
		
		ResultSet_Set[] result_p1;
		int k;
		
		result_p1 = hptr.result_header == null ? null : hptr.result_header.result_set;
		if(result_p1 == null) {
			return E_SEARCH_NOT_EXECUTED;
		}
		
		boolean result = false;
		// Linear search by set number; the first match wins. On a miss, all cursors are left
		// unchanged.
		for(k=0; k < hptr.result_header.setnum ; k++){
			if(posId == hptr.result_header.result_set[k].setno){
				result = true;
				break;
			}
		}
		
		if(result == false){
			return E_POS_NOT_FOUND;
		}else{
			hptr.set_cursor = k;
			hptr.doc_cursor=0;
			hptr.field_cursor=0;
			return hptr.set_cursor;
		}
	}
	
	/******************** Set(DB) ID읽기 *******************
	 * 
	 * Return 값 (SET(DB) ID)
	 **************************************************/
	public int DS_GetResultId(DS_Handle hptr){
		ResultSet_Set[] result_p1;
		
		result_p1 = hptr.result_header == null ? null : hptr.result_header.result_set;
		
		if(result_p1 == null){
			return E_SEARCH_NOT_EXECUTED;
		}
		
		// Indexes with set_cursor unchecked and relies on the navigation methods having kept it
		// inside result_set.
		return result_p1[hptr.set_cursor].setno;
	}
	
	/******************** Set(DB)의 존재하는 전체 문서 건수 읽기 *******************
	 * 
	 * Return 값 (positive(>=1) : 검색된 전체 문서 건수, (-133 : Error))
	 **************************************************/
	public int DS_GetResultSearchCnt(DS_Handle hptr){
		ResultSet_Set[] result_p1;
		
		result_p1 = hptr.result_header == null ? null : hptr.result_header.result_set;
		if(result_p1 == null){
			return E_SEARCH_NOT_EXECUTED;
		}
		else return result_p1[hptr.set_cursor].searchnum;
	}
	
	/******************** Set(DB)의 가져온 문서 건수 읽기 *******************
	 * 
	 * Return 값 (positive(>=1) : 검색된 요청된 문서 건수, (-133 : Error))
	 **************************************************/
	public int DS_GetResultPresentCnt(DS_Handle hptr){
		ResultSet_Set[] result_p1;
		
		result_p1 = hptr.result_header == null ? null : hptr.result_header.result_set;
		if(result_p1 == null){
			return E_SEARCH_NOT_EXECUTED;
		}
		else return hptr.result_header.result_set[hptr.set_cursor].presentnum;
	}
	
	/******************** Set Set 관련 정보 읽기 *******************
	 * 
	 * Return SET값, SET(DB)가 없을 경우 null
	 **************************************************/
	public ResultSet_Set DS_GetResultInfo(DS_Handle hptr){
		if(hptr.result_header==null){
			return null;
		}else{
			// Returns the live set object held by the handle, so changes made through it are seen
			// by every other getter.
			return hptr.result_header.result_set[hptr.set_cursor];
		}
	}
	
	/******************** 문서 위치 선정 *******************
	 * 
	 * Return 값 (positive(>=0) : 현재의 doc. location(pointer), (음수 : Error)
	 **************************************************/
	public int DS_SetDocPos(DS_Handle hptr, int posMode){
		int prnum;
		
		if(hptr.result_header==null || hptr.result_header.result_set==null){
			return E_SEARCH_NOT_EXECUTED;
		}
		
		if ( (posMode < DS_FIRST) || (posMode > DS_LAST) ) {
			return E_INVALID_WHERE;
		}
        
        // Document moves are bounded by the current set's presentnum, so the caller should place
        // the set cursor first.
        prnum = hptr.result_header.result_set[hptr.set_cursor].presentnum;
        
        // A set that delivered no documents reports E_SEARCH_NOT_EXECUTED even though the search
        // itself ran.
        if(prnum <= 0){
        	return E_SEARCH_NOT_EXECUTED;
        }
        
        switch(posMode) {
	        case DS_FIRST : 
	                hptr.doc_cursor=0;	                
	                break;
	        case DS_NEXT : 
	                // Example: with presentnum 10 and the cursor at 9, DS_NEXT tests 10 >= 10 and
	                // returns E_EOC, leaving the cursor at 9.
	                if (hptr.doc_cursor+1 >= prnum){ 
	                		return E_EOC;
	                } else {
	                		hptr.doc_cursor++;
	                }            
	                break;
	        case DS_PREV : 
	                if(hptr.doc_cursor-1 < 0){ 
	                		return E_EOC;
	                } else {
	                		hptr.doc_cursor--;
	                }
	                break;
	        case DS_LAST :
	                hptr.doc_cursor=prnum-1;
	                break;
		}
		
		// A document move resets only the field cursor; the set cursor is kept.
		hptr.field_cursor=0;
		return hptr.doc_cursor;
	}
	
	/******************** 문서 위치 찾기(문서 ID로) *******************
	 * 
	 * Return 값 (positive(>=0) : 현재의 doc. location(pointer), (음수 : Error)
	 **************************************************/
	public int DS_SetDocFindPos(DS_Handle hptr, int posId){
		int i;
		int prnum;
		ResultSet_Doc[] doc_p;
		
		// Reads result_header without a null check, so it must only be called after a successful
		// search.
		doc_p = hptr.result_header.result_set[hptr.set_cursor].docptr;
		
		if(doc_p==null){
			return E_SEARCH_NOT_EXECUTED;
		}
		
		prnum = hptr.result_header.result_set[hptr.set_cursor].presentnum;
		
		boolean result = false;
		// Matches docid among the delivered documents of the current set only, and the first match
		// wins.
		for(i=0; i < prnum ; i++){
			if(posId == doc_p[i].docid){
				result = true;
				break;
			}
		}
		
		if(result == false){
			return E_POS_NOT_FOUND;
		}
		else{
			hptr.doc_cursor = i;
			hptr.field_cursor=0;
			return hptr.doc_cursor;
		}
	}
	
	/******************** 문서의 DB NO 읽기 *******************
	 * 
	 * Return 값 (positive(>=0) : doc no. location(pointer), (-133 : Error)
	 **************************************************/
	public int DS_GetDocDBNo(DS_Handle hptr){
		ResultSet_Doc[] doc_p1;
		
		// The DS_GetDoc* getters below all read the document at set_cursor and doc_cursor and rely
		// on those cursors being in range.
		doc_p1 = hptr.result_header.result_set[hptr.set_cursor].docptr;
		
		if(doc_p1==null){
			return E_SEARCH_NOT_EXECUTED;
		}
		
		return doc_p1[hptr.doc_cursor].dbno;
	}
	
	/******************** 문서의 DOC ID 읽기 *******************
	 * 
	 * Return 값 (positive(>=0) : doc id. location(pointer), (-133 : Error)
	 **************************************************/
	public int DS_GetDocId(DS_Handle hptr){
		ResultSet_Doc[] doc_p1;
		
		doc_p1 = hptr.result_header.result_set[hptr.set_cursor].docptr;
		
		if(doc_p1==null){
			return E_SEARCH_NOT_EXECUTED;
		}
		
		return doc_p1[hptr.doc_cursor].docid;
	}
	
	/******************** 문서의 검색 order 읽기 *******************
	 * 
	 * Return 값 (positive(>=0) : doc order location(pointer), (-133 : Error)
	 **************************************************/
	public int DS_GetDocOrder(DS_Handle hptr){
		ResultSet_Doc[] doc_p1;
		
		doc_p1 = hptr.result_header.result_set[hptr.set_cursor].docptr;
		
		if(doc_p1==null){
			return E_SEARCH_NOT_EXECUTED;
		}
		
		return doc_p1[hptr.doc_cursor].order;
	}
	
	/******************** 문서의 검색 weight 읽기 *******************
	 * 
	 * Return 값 (positive(>=0) : doc weight location(pointer), (-133 : Error)
	 **************************************************/
	public int DS_GetDocWeight(DS_Handle hptr){
		ResultSet_Doc[] doc_p1;
		
		doc_p1 = hptr.result_header.result_set[hptr.set_cursor].docptr;
		
		if(doc_p1==null){
			return E_SEARCH_NOT_EXECUTED;
		}
		
		return doc_p1[hptr.doc_cursor].weight;
	}
	
	/******************** 문서의 필드 개수 읽기 *******************
	 * 
	 * Return 값 (positive(>=0) : doc field no. location(pointer), (-133 : Error)
	 **************************************************/
	public int DS_GetDocFieldCnt(DS_Handle hptr){
		ResultSet_Doc[] doc_p1;
		
		doc_p1 = hptr.result_header.result_set[hptr.set_cursor].docptr;
		
		if(doc_p1==null){
			return E_SEARCH_NOT_EXECUTED;
		}
		
		// fieldnum is the number of entries in this document's fieldptr and bounds DS_SetFieldPos.
		return doc_p1[hptr.doc_cursor].fieldnum;
	}
	
	/******************** 문서 정보 읽기 *******************
	 * 
	 * Return 필드 값, 문서가 선택되지 않았을 경우 null
	 **************************************************/
	public ResultSet_Doc DS_GetDocInfo(DS_Handle hptr){
		if(hptr.result_header.result_set==null){
			return null;
		}else{
			// Returns the live document object, not a copy of it.
			return hptr.result_header.result_set[hptr.set_cursor].docptr[hptr.doc_cursor];
		}
	}
	
	/******************** Field 위치 선정 *******************
	 * 
	 * Return 값 (positive(>=0) : 현재의 field location(pointer), 음수 : Error)
	 **************************************************/
	public int DS_SetFieldPos(DS_Handle hptr, int posMode){
		int prnum;
		ResultSet_Doc[] doc_p;
		
		if(hptr.result_header==null){
			return E_SEARCH_NOT_EXECUTED;
		}
		
		if(hptr.result_header.result_set==null){
			return E_SEARCH_NOT_EXECUTED;
		}
		
		doc_p = hptr.result_header.result_set[hptr.set_cursor].docptr;
		
		if(doc_p==null){
			return E_SEARCH_NOT_EXECUTED;
		}
		
		if ( (posMode < DS_FIRST) || (posMode > DS_LAST) ) {
			return E_INVALID_WHERE;//error code
		}
        
        // Field moves are bounded by the current document's fieldnum. Unlike the set and document
        // moves, nothing else gets reset here.
        prnum = doc_p[hptr.doc_cursor].fieldnum;
        
        if(prnum <= 0){
        	return E_SEARCH_NOT_EXECUTED;
        }
        
        switch(posMode) {
	        case DS_FIRST : 
	                hptr.field_cursor=0;
	                break;
	        case DS_NEXT : 
	                // Example: with fieldnum 4 and the cursor at 3, DS_NEXT tests 4 >= 4 and
	                // returns E_EOC.
	                if (hptr.field_cursor+1 >= prnum){ 
	                	return E_EOC;
	                } else {
	                	hptr.field_cursor++;
	                }            
	                break;
	        case DS_PREV : 
	                if (hptr.field_cursor-1 < 0){ 
	                		return E_EOC;
	                } else {
	                		hptr.field_cursor--;
	                }
	                break;
	        case DS_LAST :
	                hptr.field_cursor=prnum-1;
	                break;
        }
        
        return hptr.field_cursor;
	}
	
	/******************** Field 위치 찾기(필드 ID로) *******************
	 * 
	 * Return 값 (positive(> -1) : 현재의 field location(pointer), 음수 : Error)
	 **************************************************/
	public int DS_SetFieldFindPos(DS_Handle hptr, String posId){
		int i;
		int prnum;
		ResultSet_Doc[] doc_p;
		ResultSet_Field[] field_p;
		
		doc_p = hptr.result_header.result_set[hptr.set_cursor].docptr;
		
		if(doc_p==null){
			return E_SEARCH_NOT_EXECUTED;
		}
		
		field_p = doc_p[hptr.doc_cursor].fieldptr;
		
		if(field_p == null) {
			return E_SEARCH_NOT_EXECUTED;
		}
		
		prnum = doc_p[hptr.doc_cursor].fieldnum;
		
		
		boolean result = false;
		for(i=0; i < prnum ; i++){
			// Field ids are compared ignoring case, and because they were trimmed at parse time
			// the caller passes them without padding. A null posId throws NullPointerException.
			if(posId.compareToIgnoreCase(field_p[i].fieldid) == 0){
				result = true;
				break;
			}
		}
		
		if(result == false){
			return E_POS_NOT_FOUND;
		}else{
			// Only the field cursor changes; the set and document cursors stay where they were.
			hptr.field_cursor = i;
			return hptr.field_cursor;
		}
	}
	
	/******************** Field ID 읽기 *******************
	 * 
	 * Return field ID
	 **************************************************/
	public String DS_GetFieldId(DS_Handle hptr){
        ResultSet_Doc[] doc_p;
        ResultSet_Field[] field_p;
        
        doc_p = hptr.result_header.result_set[hptr.set_cursor].docptr;
        		
        // Error codes come back as their decimal text, because this getter returns a String.
        if(doc_p==null){
        	return String.valueOf(E_SEARCH_NOT_EXECUTED);
        }
        
        field_p = doc_p[hptr.doc_cursor].fieldptr;
        
        if(field_p == null) {
        	return String.valueOf(E_SEARCH_NOT_EXECUTED);
        }
        
		return field_p[hptr.field_cursor].fieldid;
	}
	
	/******************** Field Name 읽기 *******************
	 * 
	 * Return Field Name
	 **************************************************/
	public String DS_GetFieldName(DS_Handle hptr){
        ResultSet_Doc[] doc_p;
        ResultSet_Field[] field_p;
        
        doc_p = hptr.result_header.result_set[hptr.set_cursor].docptr;
        		
        if(doc_p==null){
        	return String.valueOf(E_SEARCH_NOT_EXECUTED);
        }
        
        field_p = doc_p[hptr.doc_cursor].fieldptr;
        
        if(field_p == null) {
        	return String.valueOf(E_SEARCH_NOT_EXECUTED);
        }
        
		// fieldname was decoded from a 30-byte slot and trimmed while parsing.
		return field_p[hptr.field_cursor].fieldname;
	}
	
	/******************** Field 문자열의 길이 읽기 *******************
	 * 
	 * Return Field Len
	 **************************************************/
	public int DS_GetFieldLen(DS_Handle hptr){
		ResultSet_Doc[] doc_p;
		ResultSet_Field[] field_p;
        
        doc_p = hptr.result_header.result_set[hptr.set_cursor].docptr;
        		
        if(doc_p==null){
        	return E_SEARCH_NOT_EXECUTED;
        }
        
        field_p = doc_p[hptr.doc_cursor].fieldptr;
        
        if(field_p == null) {
        	return E_SEARCH_NOT_EXECUTED;
        }
        
		// fieldlen is the byte length of the content on the wire. The stored content was decoded
		// and trimmed, so its length() can differ from this number.
		return field_p[hptr.field_cursor].fieldlen;
	}
	
	/******************** Field Value 읽기 *******************
	 * 
	 * Return Field Value
	 **************************************************/
	public String DS_GetFieldContent(DS_Handle hptr){
		ResultSet_Doc[] doc_p;
		ResultSet_Field[] field_p;
        
        doc_p = hptr.result_header.result_set[hptr.set_cursor].docptr;
        		
        if(doc_p==null){
        	return String.valueOf(E_SEARCH_NOT_EXECUTED);
        }
        
        field_p = doc_p[hptr.doc_cursor].fieldptr;
        
        if(field_p == null) {
        	return String.valueOf(E_SEARCH_NOT_EXECUTED);
        }
        
		// The content was decoded with the platform default charset and had surrounding whitespace
		// trimmed.
		return field_p[hptr.field_cursor].fieldcontent;
	}
	
	/******************** Field 정보 읽기 *******************
	 * 
	 * Return 필드 값, 필드가 선택되지 않았을 경우 null
	 **************************************************/
	public ResultSet_Field DS_GetFieldInfo(DS_Handle hptr){
		ResultSet_Doc[] doc_p;
		
		doc_p = hptr.result_header.result_set[hptr.set_cursor].docptr;
		
		if(doc_p == null) {
			return null;
		} else {
			// Returns the live field object at all three cursors and relies on them being in
			// range.
			return hptr.result_header.result_set[hptr.set_cursor].docptr[hptr.doc_cursor].fieldptr[hptr.field_cursor];
		}
	}

	/******************** Private 함수 선언 ********************/
	
	/******************** Option 값 초기화 ********************/
	private void ds_DefaultSetting_All(DS_Handle hptr){
		// Each setter writes only its own section, so the order of these calls does not matter.
		ds_DefaultSetting_Info(hptr, hptr.info);
		ds_DefaultSetting_Brief(hptr, hptr.brief);
		ds_DefaultSetting_Full(hptr, hptr.full);
		ds_DefaultSetting_Scan(hptr, hptr.scan);
		ds_DefaultSetting_Similar(hptr, hptr.similar);
		
		// Clearing result_header makes the set-level getters report E_SEARCH_NOT_EXECUTED until a
		// search succeeds.
		hptr.result_header = null;
		hptr.set_cursor = 0;
		hptr.doc_cursor = 0;
		hptr.field_cursor = 0;
	}
	
	/**
	 * No defaults are applied to the info section.
	 */
	private void ds_DefaultSetting_Info(DS_Handle hptr, DS_Info dsInfo){
		
	}
	
	private void ds_DefaultSetting_Brief(DS_Handle hptr, DS_Brief dsBrief){
		int i=0;
		
		// Each string is passed to toHopeSizeString with 512, the same width its slot gets in the
		// packed brief body.
		dsBrief.kw_str = toHopeSizeString(dsBrief.kw_str, 512);
		dsBrief.db_str = toHopeSizeString(dsBrief.db_str, 512);
		dsBrief.cmp_str = toHopeSizeString(dsBrief.cmp_str, 512);
		
		// Five '0' characters mark all sort slots as empty, which is the marker DS_SetIntOption
		// looks for. The '\0' goes at index 5.
		for(i=0; i<5; i++){
			dsBrief.sort_fld[i] = '0';
		}
		dsBrief.sort_fld[i] = '\0';
		
		// All 64 database flags start unselected, so a brief search sends no databases until
		// BRIEF_DBNO is set.
		for(i=0; i<64; i++){
			dsBrief.db_list[i] = '0';
		}
		dsBrief.db_list[i] = '\0';
		
		dsBrief.srh_mode = 0;
		dsBrief.exp_mode = 0;
		// The defaults request results starting at 1 with a page size of 10.
		dsBrief.start_num = 1;
		dsBrief.page_num = 10;
		dsBrief.disp_mode = 0;
		dsBrief.sort_mode = 0;
		
		hptr.brief = dsBrief;
	}
	
	private void ds_DefaultSetting_Full(DS_Handle hptr, DS_Full dsFull){
		dsFull.db_no = 0;
		dsFull.doc_no = 0;
		dsFull.exp_mode = 0;
		// A single NUL character rather than an empty string is the default keyword for full, scan
		// and similar requests.
		dsFull.kw_str = "\0";
		
		hptr.full = dsFull;
	}
	
	private void ds_DefaultSetting_Scan(DS_Handle hptr, DS_Scan dsScan){
		int i;
		
		for(i=0; i<64; i++){
			dsScan.db_list[i] = '0';
		}
		dsScan.db_list[i] = '\0';
		
		// Scan defaults are 2 previous and 50 next entries; the similar defaults below use 2 and
		// 8.
		dsScan.prev_num = 2;
		dsScan.next_num = 50;
		dsScan.fld_no = 0;
		dsScan.kw_str = "\0";
		
		hptr.scan = dsScan;
	}
	
	private void ds_DefaultSetting_Similar(DS_Handle hptr, DS_Similar dsSimilar){
		int i;
		
		for(i=0; i<64; i++){
			dsSimilar.db_list[i] = '0';
		}
		dsSimilar.db_list[i] = '\0';
		
		dsSimilar.prev_num = 2;
		dsSimilar.next_num = 8;
		dsSimilar.fld_no = 0;
		dsSimilar.kw_str = "\0";
		
		hptr.similar = dsSimilar;
	}
	
	/******************** 해당 검색 스트림 만들기 ********************/
	private int ds_MakeSearchStream(DS_Handle hptr, int modeNum){
		
		MsgByteClass msgBriefCls, msgFullCls, msgScanCls, msgSimilarCls;
		int send_size = 0;
		
		int start=0;
		int size=0;
		
		// Each case builds a buffer of the request type's fixed size, fills it at a running
		// offset, and stores it in hptr.mbClass for DS_SendSearchMsg to send.
		switch(modeNum){
			case DS_BRIEF :
				msgBriefCls = new MsgByteClass(DS_BRIEF_SIZE);
				byte[] resultBriefByte = new byte[DS_BRIEF_SIZE];
	
				// Brief layout by offset: kw_str 0, db_str 512, cmp_str 1024 (512 bytes each),
				// sort_fld 1536 (5 bytes), db_list 1541 (64 bytes), then six 8-byte ints at 1605,
				// 1613, 1621, 1629, 1637 and 1645. The content ends at 1653, so DS_BRIEF_SIZE must
				// be at least that.
				size = 512;
				resultBriefByte = toGreatByte(resultBriefByte, start, size, hptr.brief.kw_str);
				start+=size;
				
				resultBriefByte = toGreatByte(resultBriefByte, start, size, hptr.brief.db_str);
				start+=size;
				
				resultBriefByte = toGreatByte(resultBriefByte, start, size, hptr.brief.cmp_str);
				start+=size;
				
				size = 5;
				// The sort string is written into a 5-byte slot, so only the five slot digits are
				// placed and the trailing '\0' element is left out.
				resultBriefByte = toGreatByte(resultBriefByte, start, size, String.copyValueOf(hptr.brief.sort_fld));
				start+=size;
	
				size = 64;
				resultBriefByte = toGreatByte(resultBriefByte, start, size, String.copyValueOf(hptr.brief.db_list));
				start+=size;

				size = 8;
				//srh_mode
				resultBriefByte = int8ByteToFormatSize(hptr.brief.srh_mode, resultBriefByte, start); 
				start+=size;
				
				//exp_mode
				resultBriefByte = int8ByteToFormatSize(hptr.brief.exp_mode, resultBriefByte, start); 
				start+=size;
				
				//start_num
				resultBriefByte = int8ByteToFormatSize(hptr.brief.start_num, resultBriefByte, start); 
				start+=size;
				
				//page_num
				resultBriefByte = int8ByteToFormatSize(hptr.brief.page_num, resultBriefByte, start); 
				start+=size;
				
				//disp_mode
				resultBriefByte = int8ByteToFormatSize(hptr.brief.disp_mode, resultBriefByte, start); 
				start+=size;
				
				//sort_mode
				resultBriefByte = int8ByteToFormatSize(hptr.brief.sort_mode, resultBriefByte, start); 
				
				// The declared size is always the whole fixed buffer, however short the strings
				// inside it are.
				send_size = DS_BRIEF_SIZE;
				msgBriefCls.sendMsg = resultBriefByte;
				msgBriefCls.sendMsgSize = send_size;
				hptr.mbClass = msgBriefCls;
				
				if(debugState){
					System.out.println("\n*** DEBUG_CODE: 전송 패킷 (BRIEF) ***");
					System.out.println("DEBUG_ kwStr : " + hptr.brief.kw_str);
					System.out.println("DEBUG_ dbStr : " + hptr.brief.db_str);
					System.out.println("DEBUG_ cmpStr : " + hptr.brief.cmp_str);
					System.out.println("DEBUG_ dbNo(List) : " + String.copyValueOf(hptr.brief.db_list));
					System.out.println("DEBUG_ pageNum : " + hptr.brief.page_num);
					System.out.println("DEBUG_ startNum : " + hptr.brief.start_num);
					System.out.println("DEBUG_ srhMode : " + hptr.brief.srh_mode);
					System.out.println("DEBUG_ expMode : " + hptr.brief.exp_mode);
					System.out.println("DEBUG_ dispMode : " + hptr.brief.disp_mode);
					System.out.println("DEBUG_ sortFld : " + String.copyValueOf(hptr.brief.sort_fld));
					System.out.println("DEBUG_ sortMode : " + hptr.brief.sort_mode);
				}
				break;
				
			case DS_FULL:
				msgFullCls = new MsgByteClass(DS_FULL_SIZE);
				byte[] resultFullByte = new byte[DS_FULL_SIZE];
				
				// Full layout: db_no at 0, doc_no at 8, exp_mode at 16, then kw_str in 512 bytes
				// at 24, ending at 536.
				size = 8;
				
				//db_no
				resultFullByte = int8ByteToFormatSize(hptr.full.db_no, resultFullByte, start); 
				start+=size;
				
				//doc_no
				resultFullByte = int8ByteToFormatSize(hptr.full.doc_no, resultFullByte, start); 
				start+=size;
				
				//exp_mode
				resultFullByte = int8ByteToFormatSize(hptr.full.exp_mode, resultFullByte, start); 
				start+=size;
				
				size = 512;
				resultFullByte = toGreatByte(resultFullByte, start, size, hptr.full.kw_str);
				
				send_size = DS_FULL_SIZE;
				msgFullCls.sendMsg = resultFullByte;
				msgFullCls.sendMsgSize = send_size;
				hptr.mbClass = msgFullCls;
				
				if(debugState){
					System.out.println("\n*** DEBUG_CODE: 전송 패킷 (FULL) ***");
					System.out.println("DEBUG_ dbNo : " + hptr.full.db_no);
					System.out.println("DEBUG_ docNo : " + hptr.full.doc_no);
					System.out.println("DEBUG_ expMode : " + hptr.full.exp_mode);
					System.out.println("DEBUG_ kwStr : " + hptr.full.kw_str);
				}
				break;
				
			case DS_SCAN :
				msgScanCls = new MsgByteClass(DS_SCAN_SIZE);
				byte[] resultScanByte = new byte[DS_SCAN_SIZE];
				
				// Scan layout: db_list in 64 bytes at 0, the three ints at 64, 72 and 80, and
				// kw_str at 88.
				size = 64;
				
				//db_list
				resultScanByte = toGreatByte(resultScanByte, start, size, String.copyValueOf(hptr.scan.db_list));
				start+=size;
				
				size = 8;
				
				//prev_num
				resultScanByte = int8ByteToFormatSize(hptr.scan.prev_num, resultScanByte, start); 
				start+=size;
				
				//next_num
				resultScanByte = int8ByteToFormatSize(hptr.scan.next_num, resultScanByte, start); 
				start+=size;

				//fld_no
				resultScanByte = int8ByteToFormatSize(hptr.scan.fld_no, resultScanByte, start);
				start+=size;
				
				// The scan keyword slot is only 20 bytes wide, narrower than the 512 characters
				// DS_SetStrOption accepts for SCAN_KWSTR.
				size = 20;
				
				resultScanByte = toGreatByte(resultScanByte, start, size, hptr.scan.kw_str);
				
				send_size = DS_SCAN_SIZE;
				msgScanCls.sendMsg = resultScanByte;
				msgScanCls.sendMsgSize = send_size;
				hptr.mbClass = msgScanCls;

				if(debugState){
					System.out.println("\n*** DEBUG_CODE: 전송 패킷 (SCAN) ***");
					System.out.println("DEBUG_ dbNo(List) : " + String.copyValueOf(hptr.scan.db_list));
					System.out.println("DEBUG_ prev_num : " + hptr.scan.prev_num);
					System.out.println("DEBUG_ next_num : " + hptr.scan.next_num);
					System.out.println("DEBUG_ fieldNo : " + hptr.scan.fld_no);
					System.out.println("DEBUG_ kwStr : " + hptr.scan.kw_str);
				}
				
				break;
				
			case DS_SIMILAR :
				msgSimilarCls = new MsgByteClass(DS_SIMILAR_SIZE);
				byte[] resultSimilarByte = new byte[DS_SIMILAR_SIZE];
				
				// Similar uses the scan layout up to offset 88, then a 512-byte kw_str slot ending
				// at 600. No debug print is made for this mode.
				size = 64;
				
				resultSimilarByte = toGreatByte(resultSimilarByte, start, size, String.copyValueOf(hptr.similar.db_list));
				start+=size;
				
				size = 8;
				
				//prev_num
				resultSimilarByte = int8ByteToFormatSize(hptr.similar.prev_num, resultSimilarByte, start); 
				start+=size;
				
				//next_num
				resultSimilarByte = int8ByteToFormatSize(hptr.similar.next_num, resultSimilarByte, start); 
				start+=size;
				
				//fld_no
				resultSimilarByte = int8ByteToFormatSize(hptr.similar.fld_no, resultSimilarByte, start);
				start+=size;
				
				size = 512;
				
				resultSimilarByte = toGreatByte(resultSimilarByte, start, size, hptr.similar.kw_str);
				
				send_size = DS_SIMILAR_SIZE;
				msgSimilarCls.sendMsg = resultSimilarByte;
				msgSimilarCls.sendMsgSize = send_size;
				hptr.mbClass = msgSimilarCls;
				
				break;
			default :
				// hptr.mbClass is left untouched, and the caller maps -1 to E_STREAM_NOT_MAKED.
				return -1;
		}
		
		return 1;
	}
	
	private ResultStream ds_GetHeaderAndStream(DS_Handle hptr, Socket socket,
			ResultSet_Header header, int timeout) throws Exception {

		long t_p;
		long t_c;
		int t_d = 0;
		int k = 0;
		int offset = 0;
		int readbyte = 0;
		int streamSize = 0;
		int header_read = 0;
		byte[] headByte = new byte[33];
		byte[] streamByte = null;
		
		ResultStream rs = new ResultStream();
		
		char[] headBuffer = new char[33];
		int pos = 0;
		
		DataInputStream br = null;
		
		// The caller's header is zeroed first so no values from an earlier use survive a failed
		// read.
		header.result_type = 0;
		header.setnum = 0;
		header.totalnum = 0;
		header.stream_size = 0;
		header.result_set = null;
		
		try {
			br = new DataInputStream(socket.getInputStream());
			// The read timeout is given in seconds and converted to milliseconds. A timeout of 0
			// means reads can block without limit, but the elapsed-time check below then returns
			// E_SOCK_TIMEOUT on its first pass.
			socket.setSoTimeout(timeout * 1000);
		} catch (Exception e) {
			System.out.println("ERROR: br생성 line " + e);
			rs.errorCode = String.valueOf(-1);
		}
		
		// Elapsed time is measured from here across the whole loop, so a body arriving in many
		// small reads is still bounded by the same timeout.
		t_p = System.currentTimeMillis();

		while (true) {

			t_c = System.currentTimeMillis();

			t_d = (int) (t_c - t_p);
			// timeout is in seconds and t_d in milliseconds. For example, timeout 5 trips once
			// 5000 ms have passed. A single read that waits that long throws
			// SocketTimeoutException.
			if ((t_d) >= (timeout * 1000)) {
				rs.errorCode = String.valueOf(E_SOCK_TIMEOUT);
				if(debugState){
					System.out.println("\n*** DEBUG_CODE: 소켓 타임아웃 ***");
					System.out.println("DEBUG_ 경과시간 : " + t_d + " Milli-Seconds");
				}
				return rs;
			}
			// The first pass of the loop reads and parses the header and then continues; every
			// later pass reads the body.
			if (header_read == 0) {

				try {
					// readNBytes returns fewer than 32 bytes only when the stream ends first. In
					// that case -105 is recorded, but parsing still runs on whatever is in headByte.
					k = br.readNBytes(headByte, 0, DS_HEADER_SIZE);
					if(k != DS_HEADER_SIZE){
						rs.errorCode  = String.valueOf(E_SOCK_READ_ERROR);
					}
					if(debugState){
						System.out.println("\n*** DEBUG_CODE: 수신 헤더 패킷 ***");
						System.out.println("DEBUG_ socket에서 읽은 사이즈 : " + k + " bytes");
						System.out.println("-반드시 헤더 32 bytes를 수신하여야 정상.");
					}
					
				} catch (SocketTimeoutException e) {
					rs.errorCode = String.valueOf(E_SOCK_TIMEOUT);
					return rs;
				} catch (Exception e) {
					System.out.println("ERROR: br.read(headByte) line " + e);
					rs.errorCode = String.valueOf(-1);
				}

				// Each byte becomes one char, so the header is handled as single-byte text of
				// decimal digits.
				for (int i = 0; i < headByte.length; i++) {
					headBuffer[i] = (char) headByte[i];
				}
				
				headBuffer = nullToZero(headBuffer);
				
				
				// Header layout: result_type at 0, setnum at 8, totalnum at 16, stream_size at 24,
				// each as 8 characters of decimal text.
				offset = 0;
				// result_type 8bytes
				header.result_type = Integer
						.parseInt(String.copyValueOf(headBuffer, offset, 8));
				offset += 8;
				// setnum 8 bytes
				header.setnum = Integer.parseInt(String.copyValueOf(headBuffer,
						offset, 8));
				offset += 8;
				// totalnum 8 bytes
				header.totalnum = Integer.parseInt(String.copyValueOf(
						headBuffer, offset, 8));
				offset += 8;
				// stream_size 8 bytes
				header.stream_size = streamSize = Integer.parseInt(String
						.copyValueOf(headBuffer, offset, 8));
				offset += 8;
				pos = 0;
				header_read = 1;
				
				if(debugState){
					System.out.println("\n*** DEBUG_CODE: 수신된 결과 ***");
					System.out.println("DEBUG_ SET(DB) 갯수 : " + header.setnum + " 개");
					System.out.println("DEBUG_ 검색 총 갯수 : " + header.totalnum + " 개");
					System.out.println("DEBUG_ 데이타 사이즈 : " + header.stream_size + " bytes");
					
				}
				
				// every set occupies at least 24 bytes of the stream
				if (header.setnum < 0 || header.setnum > Math.max(streamSize, 0) / DS_SET_SIZE) {
					rs.errorCode = String.valueOf(E_SOCK_READ_ERROR);
					return rs;
				}
				
				// The previous search's results are replaced here, before the body arrives, so a
				// later failure leaves the handle with the new counts and no parsed sets.
				hptr.result_header = new ResultSet_Header(header.setnum);
				hptr.result_header.result_type = header.result_type;
				hptr.result_header.setnum = header.setnum;
				hptr.result_header.totalnum = header.totalnum;
				hptr.result_header.stream_size = header.stream_size;
								
				// A header with no body keeps its counts in the handle and reports E_STREAM_EMPTY.
				if (streamSize <= 0) {
					System.out.println("스트림사이즈가 0입니다.");
					rs.errorCode = String.valueOf(E_STREAM_EMPTY);
					return rs;
				}

				// Short bodies get a buffer of exactly streamSize bytes. Larger ones start at
				// SOCK_MAX_READ_BUF and grow as the chunks arrive.
				streamByte = new byte[Math.min(streamSize, SOCK_MAX_READ_BUF)];
				continue;
			}

			try {
				
				if (streamSize < SOCK_MAX_READ_BUF) {
					// Short bodies are taken in one call, which reads until streamSize bytes or
					// the end of the stream.
					readbyte = br.readNBytes(streamByte, 0, streamSize);
					if (readbyte != streamSize) {
						rs.errorCode = String.valueOf(E_SOCK_READ_ERROR);
					}
					if(debugState){
						System.out.println("\n*** DEBUG_CODE: 수신 데이터 ***");
						System.out.println("DEBUG_ socket에서 읽은 사이즈 : " + readbyte + " bytes");
					}
					break;
					
				} else {
					if (pos < streamSize) {

						// Example, with B standing for SOCK_MAX_READ_BUF and a streamSize of 3B:
						// the buffer starts at B, grows to 2B when pos reaches B, and to min(3B,
						// 4B) = 3B when pos reaches 2B, so it never exceeds streamSize.
						int chunk = Math.min(streamSize - pos, SOCK_MAX_READ_BUF);
						if (pos + chunk > streamByte.length) {
							streamByte = Arrays.copyOf(streamByte, (int) Math.min(streamSize,
									Math.max(2L * streamByte.length, (long) pos + chunk)));
						}
						// read may return fewer bytes than chunk, so pos advances by the real
						// count, and the timeout check runs again before the next read.
						readbyte = br.read(streamByte, pos, chunk);
						// The stream ended before streamSize bytes arrived; the partial buffer is
						// returned together with the read error code, which the caller returns.
						if (readbyte < 0) {
							rs.errorCode = String.valueOf(E_SOCK_READ_ERROR);
							break;
						}
						pos += readbyte;

					} else {
						if(debugState){
							System.out.println("\n*** DEBUG_CODE: 수신 데이터 ***");
							System.out.println("DEBUG_ socket에서 읽은 사이즈 : " + pos + " bytes");
						}
						break;
					}
				}

			} catch (SocketTimeoutException e) {
				rs.errorCode = String.valueOf(E_SOCK_TIMEOUT);
				return rs;
			} catch (Exception e) {
				System.out.println("DEBUG_ERORR br.read line" + e);
				rs.errorCode = String.valueOf(-1);
				return rs;
			}
		}
		// Only the break paths reach here, so resultByte is set when the body was read, fully or
		// in part.
		rs.resultByte = streamByte;
		return rs;

	}
	
	private int ds_GetResultSet(DS_Handle hptr, byte[] streamByte, ResultSet_Header header)
			throws Exception {

			int set_cnt, doc_cnt, field_cnt, presentnum;
			int setno, searchnum, dbno, docid, order, weight, fieldNum, fieldLen;
			String encFieldContent = "";
			String encFieldName = "";
			String stream = "";

			// setptr is a working tree. Only its field objects get linked into hptr.result_header;
			// its set and document objects are never stored in the handle.
			ResultSet_Set[] setptr = new ResultSet_Set[header.setnum];
			int offset = 0;

			// Body layout per set: setno, searchnum and presentnum as 8-character decimals, then
			// presentnum documents. Each document has dbno, docid, order, weight and fieldNum in 8
			// characters each, followed by its fields.
			for (set_cnt = 0; set_cnt < header.setnum; set_cnt++) {
				// Placeholder only; it is replaced once presentnum is known and a set of the right
				// size can be built.
				hptr.result_header.result_set[set_cnt] = new ResultSet_Set();
				setptr[set_cnt] = new ResultSet_Set();

				// Each bounds check runs before the matching String construction, so a truncated
				// body returns -1 instead of throwing IndexOutOfBoundsException.
				if (offset + DS_SET_SIZE > streamByte.length) {
					return -1;
				}
				stream = new String(streamByte, offset, 8);
				// Bytes are decoded with the platform default charset before parsing. A
				// non-numeric field throws NumberFormatException, which propagates to the caller
				// of DS_SendSearchMsg.
				setno = Integer.parseInt(nullStringToZero(stream, 8));
				offset+=8;
				stream = new String(streamByte, offset, 8);
				searchnum = Integer.parseInt(nullStringToZero(stream, 8));
				offset+=8;
				stream = new String(streamByte, offset, 8);
				presentnum = Integer.parseInt(nullStringToZero(stream, 8));
				offset+=8;
				// presentnum is capped by the bytes left divided by DS_DOC_SIZE, so a bad count
				// cannot make ResultSet_Set allocate a huge docptr array.
				if (presentnum < 0 || presentnum > (streamByte.length - offset) / DS_DOC_SIZE) {
					return -1;
				}

				setptr[set_cnt].setno = setno;
				setptr[set_cnt].searchnum = searchnum;
				setptr[set_cnt].presentnum = presentnum;
				
				if(debugResult){
					System.out.println("\n*** DEBUG_CODE: 결과 셋(DB) 정보 출력 ***");
					System.out.println("DEBUG_ setno : setptr["+set_cnt+"] : " + setptr[set_cnt].setno);
					System.out.println("DEBUG_ searchnum : setptr["+set_cnt+"] : " + setptr[set_cnt].searchnum);
					System.out.println("DEBUG_ presentnum(출력 갯수) : setptr["+set_cnt+"] : " + setptr[set_cnt].presentnum + "개");
				}

				// The loop below fills docptr[0..presentnum-1], so the set built here must provide
				// at least that many slots.
				hptr.result_header.result_set[set_cnt] = new ResultSet_Set(presentnum);
				hptr.result_header.result_set[set_cnt].setno = setno;
				hptr.result_header.result_set[set_cnt].searchnum = searchnum;
				hptr.result_header.result_set[set_cnt].presentnum = presentnum;
				
				setptr[set_cnt] = new ResultSet_Set(presentnum);

				for (doc_cnt = 0; doc_cnt < presentnum; doc_cnt++) {

					if (offset + DS_DOC_SIZE > streamByte.length) {
						return -1;
					}
					stream = new String(streamByte, offset, 8);
					dbno = Integer.parseInt(nullStringToZero(stream, 8));
					offset+=8;
					stream = new String(streamByte, offset, 8);
					docid = Integer.parseInt(nullStringToZero(stream, 8));
					offset+=8;
					stream = new String(streamByte, offset, 8);
					order = Integer.parseInt(nullStringToZero(stream, 8));
					offset+=8;
					stream = new String(streamByte, offset, 8);
					weight = Integer.parseInt(nullStringToZero(stream, 8));
					offset+=8;
					stream = new String(streamByte, offset, 8);
					fieldNum = Integer.parseInt(nullStringToZero(stream, 8));
					offset+=8;
					// fieldNum is capped the same way by the remaining bytes divided by
					// DS_FIELD_SIZE before the document allocates its field array.
					if (fieldNum < 0 || fieldNum > (streamByte.length - offset) / DS_FIELD_SIZE) {
						return -1;
					}
					
					hptr.result_header.result_set[set_cnt].docptr[doc_cnt] = new ResultSet_Doc(fieldNum);
					hptr.result_header.result_set[set_cnt].docptr[doc_cnt].dbno = dbno;
					hptr.result_header.result_set[set_cnt].docptr[doc_cnt].docid = docid;
					hptr.result_header.result_set[set_cnt].docptr[doc_cnt].order = order;
					hptr.result_header.result_set[set_cnt].docptr[doc_cnt].weight = weight;
					hptr.result_header.result_set[set_cnt].docptr[doc_cnt].fieldnum = fieldNum;
					
					if(debugResult){
						System.out.println("\n*** DEBUG_CODE: 결과 문서(doc) 정보 출력 ***");
						System.out.println("DEBUG_ dbno : result_set["+set_cnt+"]docptr["+doc_cnt+"] : " + dbno);
						System.out.println("DEBUG_ docid : result_set["+set_cnt+"]docptr["+doc_cnt+"] : " + docid);
						System.out.println("DEBUG_ order : result_set["+set_cnt+"]docptr["+doc_cnt+"] : " + order);
						System.out.println("DEBUG_ weight : result_set["+set_cnt+"]docptr["+doc_cnt+"] : " + weight);
						System.out.println("DEBUG_ field_cnt : result_set["+set_cnt+"]docptr["+doc_cnt+"] : " + fieldNum);
					}
	
					setptr[set_cnt].docptr[doc_cnt] = new ResultSet_Doc(fieldNum);
					
					// Field layout: a 4-byte id, a 30-byte name and an 8-byte length, then the
					// content. Example: one set with one document and one 5-byte field occupies
					// offsets 0-23, 24-63, 64-105 and 106-110, for 111 bytes in total.
					for (field_cnt = 0; field_cnt < fieldNum; field_cnt++) {
						setptr[set_cnt].docptr[doc_cnt].fieldptr[field_cnt] = new ResultSet_Field();
						// Placeholder only; it is replaced by the parsed field from setptr at the
						// end of this iteration.
						hptr.result_header.result_set[set_cnt].docptr[doc_cnt].fieldptr[field_cnt] = new ResultSet_Field();
	
						if (offset + DS_FIELD_SIZE > streamByte.length) {
							return -1;
						}
						stream = new String(streamByte, offset, 4);						
						setptr[set_cnt].docptr[doc_cnt].fieldptr[field_cnt].fieldid = stream.trim();
						offset+=4;
						
						encFieldName = new String(streamByte, offset, 30);
						setptr[set_cnt].docptr[doc_cnt].fieldptr[field_cnt].fieldname = encFieldName.trim();
						offset+=30;
						
						stream = new String(streamByte, offset, 8);
						setptr[set_cnt].docptr[doc_cnt].fieldptr[field_cnt].fieldlen = fieldLen = Integer.parseInt(nullStringToZero(stream, 8));
						offset+=8;
						// The length is checked against the bytes that remain, so the content read
						// below cannot run past the end of the array.
						if (fieldLen < 0 || fieldLen > streamByte.length - offset) {
							return -1;
						}
						
						encFieldContent = new String(streamByte, offset, fieldLen);
						// The trimmed text is kept as the content, while fieldlen keeps the raw
						// byte count from the stream.
						setptr[set_cnt].docptr[doc_cnt].fieldptr[field_cnt].fieldcontent = encFieldContent.trim();		
						offset+=fieldLen;
							
						if(debugResult){
							System.out.println("\n*** DEBUG_CODE: 결과 출력 ***");
							System.out.println("DEBUG_ fieldid : resultset["+set_cnt+"]docptr["+doc_cnt+"]fieldptr["+field_cnt+"] : " + setptr[set_cnt].docptr[doc_cnt].fieldptr[field_cnt].fieldid);
							System.out.println("DEBUG_ fieldname : resultset["+set_cnt+"]docptr["+doc_cnt+"]fieldptr["+field_cnt+"] : " + setptr[set_cnt].docptr[doc_cnt].fieldptr[field_cnt].fieldname);
							System.out.println("DEBUG_  : fieldlen : resultset["+set_cnt+"]docptr["+doc_cnt+"]fieldptr["+field_cnt+"] : " + setptr[set_cnt].docptr[doc_cnt].fieldptr[field_cnt].fieldlen);
							System.out.println("DEBUG_ fieldcontent : resultset["+set_cnt+"]docptr["+doc_cnt+"]fieldptr["+field_cnt+"] : " + setptr[set_cnt].docptr[doc_cnt].fieldptr[field_cnt].fieldcontent);
						}
						// The parsed field object is shared by both trees, and this is the
						// reference the field getters return.
						hptr.result_header.result_set[set_cnt].docptr[doc_cnt].fieldptr[field_cnt] = setptr[set_cnt].docptr[doc_cnt].fieldptr[field_cnt];
					}
				
				}

			}
		// Any bytes left after the last set are ignored.
		return 1;
	}
	
}
