package torvovex;

public class ResultSet_Doc {
	int dbno; //  Integer: 8byte
	int docid; //   Integer: 8byte
	int order; //  Integer: 8byte
	int weight; //  Integer: 8byte
	int fieldnum; // doc 의 field 개수, Integer: 8byte 
	public ResultSet_Doc(){
	}
	
	/**
	 * The in argument must be at least fieldnum; the array has fixed length.
	 */
	public ResultSet_Doc( int in ){
		fieldptr  = new ResultSet_Field[in];
	}
	
	/**
	 * Stays null with the no-argument constructor, so check before indexing.
	 */
	public ResultSet_Field[] fieldptr;

	public int getDbno() {
		return dbno;
	}

	public int getDocid() {
		return docid;
	}

	public int getOrder() {
		return order;
	}

	public int getWeight() {
		return weight;
	}

	public int getFieldnum() {
		return fieldnum;
	}
}
