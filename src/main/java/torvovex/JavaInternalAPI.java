package torvovex;

class JavaInternalAPI {

	public JavaInternalAPI() {

	}
	

	char[] intTo2Byte(int src) {
		
		String temp = String.valueOf(src);
		byte[] tempByte = temp.getBytes();
		int tempByteLen = DS_Common_Interface.INT_SIZE2 - tempByte.length;

		char[] result = new char[DS_Common_Interface.INT_SIZE2];
		for (int i = 0; i < DS_Common_Interface.INT_SIZE2; i++) {
			result[i] = '0';
		}

		for (int i = tempByteLen; i < DS_Common_Interface.INT_SIZE2; i++) {
			result[i] = (char) tempByte[i - tempByteLen];
		}

		return result;

	}

	char[] nullToZero(char[] dest) {		
		for (int i = 0; i < dest.length; i++) {
			char k = dest[i];
			if (k == 32 || k == 0) {
				dest[i] = '0';
			}
		}
		
		return dest;
	}
	
	String nullStringToZero( String dest , int size) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < size; i++) {
			String c = dest.substring( i,i+1);
			if( c.compareTo(" ") ==0)
				c = "0";
			sb.append(c);
		}

		return  new String(sb);		
	}

	byte[] intTo8B( int in ){
		String str = String.valueOf( in );
		if( str.length() > DS_Common_Interface.INT_SIZE8 )
			throw new IllegalArgumentException("intTo8B: " + in);
		if( str.length() >= DS_Common_Interface.INT_SIZE8 )
			return str.getBytes();
		
		StringBuffer sb = new StringBuffer();
		for( int i=0; i< str.length(); i++)
			sb.append( str.substring(i, i+1));
		
		
		for( int i=str.length(); i< DS_Common_Interface.INT_SIZE8; i++ )
			sb.append('\u0000');
		
		String result = new String(sb);
		
		return result.getBytes();
	}
	
	byte[] intTo2B( int in ){
		String str = String.valueOf( in );
		
		if( str.length() > DS_Common_Interface.INT_SIZE2){
			System.out.println("ERROR=== intTo2B 에서 에러.. "); 
			throw new IllegalArgumentException("intTo2B: " + in);
		}
		
		if( str.length() == DS_Common_Interface.INT_SIZE2 )
			return str.getBytes();
		
		StringBuffer sb = new StringBuffer();
		for( int i=0; i< str.length(); i++)
			sb.append( str.substring(i, i+1));
		
		
		for( int i=str.length(); i< DS_Common_Interface.INT_SIZE2; i++ )
			sb.append('\u0000');
		
		String result = new String(sb);
		
		return result.getBytes();
	}
	
	String toHopeSizeString( String stdStr , int size ){

		if( stdStr.length() >= size )
			return stdStr;
		
		StringBuffer sb = new StringBuffer();
		if( stdStr.length() == 0 ){
			for( int i=0; i< size; i++)
				sb.append( '\u0000');
			return new String( sb );
		}
			
		for( int i=0; i < stdStr.length() ; i++)
			sb.append( stdStr.substring(i, i+1));
		
		for( int i=stdStr.length(); i< size; i++)
			sb.append( '\u0000');
			
		return new String( sb );
	}
	
	
	
	byte[] int8ByteToFormatSize( int input, byte[] targetByte  , int start){

		return toGreatByte( targetByte,start,DS_Common_Interface.INT_SIZE8,intTo8B( input ) );
	}
	
	
	byte[] toGreatByte( byte[] bMax , int start , int size , byte[] b ){
		
		int end = start + b.length;
		int endSize = start + size;
		
		if( bMax.length < end ){
			System.out.println("ERORR: bMax < end line");
			throw new IllegalArgumentException("bMax < end: " + end);
		}
		
		for( int i = start; i< end; i++ ){
			bMax[i] = b[i-start];
		}
		
		if(  (bMax.length-1) > end ){
			
			for( int i=end ; i< endSize; i++)
				bMax[i] = '\u0000';
			
			return bMax;
		}
			
		
		return bMax;
	}

	byte[] toGreatByte( byte[] bMax , int start , int size , String s ){
		
		byte[] b = s.getBytes();
		
		int end = start + b.length;
		int endSize = start + size;
		
		if( bMax.length < end ){
			System.out.println("ERORR: bMax < end line");
			throw new IllegalArgumentException("bMax < end: " + end);
		}
		
		for( int i = start; i< end; i++ ){
			bMax[i] = b[i-start];
		}
		
		if(  (bMax.length-1) > end ){
			
			for( int i=end ; i< endSize; i++)
				bMax[i] = '\u0000';
			
			return bMax;
		}
			
		
		return bMax;
	}

}
