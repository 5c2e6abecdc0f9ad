package torvovex;

public class DS_Handle implements DS_Common_Interface {

	/**
	 * Protected so handles come from the API's factory method rather than direct construction.
	 */
	protected DS_Handle() {

	}

	/**
	 * Each handle owns one header object per mode; mode selects which one is used.
	 */
	private static DS_Handle instance = null;
	int set_cursor; // set position used at next_get function
	int doc_cursor; // doc position used at next_get function
	int field_cursor; // field position used at next_get function
	int mode; // brief, full, scan etc...
	String user_ip = "0000"; // user_ip
	DS_Info info = new DS_Info(); // info header
	DS_Brief brief= new DS_Brief(); // brief header
	DS_Full full = new DS_Full(); // full header
	DS_Scan scan = new DS_Scan(); // scan header
	DS_Similar similar = new DS_Similar(); // similar header
	/**
	 * Starts with -1 counts until a search fills it in.
	 */
	public ResultSet_Header result_header = new ResultSet_Header();
	MsgByteClass mbClass = new MsgByteClass();

	
}
