package torvovex;

public class ResultSet_Field {
	
	String fieldid; //  field 의 아이디, 문자열 4byte
	String fieldname; //  field 의 이름, 문자열 30byte
	int fieldlen; //  field 의 길이, Integer: 8byte
	String fieldcontent; //  field 의 내용
	/**
	 * Widths follow FIELDIDLEN (4) and FIELDNAMELEN (30) on the wire.
	 */
	public String getFieldid() {
		return fieldid;
	}
	public String getFieldname() {
		return fieldname;
	}
	
	public String getFieldcontent() {
		return fieldcontent;
	}
	public int getFieldlen() {
		return fieldlen;
	}
}
