package torvovex;

public class ResultSet_Set {
	
	int setno; // Set number, Integer: 8byte
	int searchnum; // Set의 전체 검색 개수, Integer: 8byte
	int presentnum; // Set의 현재 검색 개수, Integer: 8byte
	public ResultSet_Set(){
		
	}
	
	/**
	 * docptr stays null with the no-argument constructor.
	 */
	public ResultSet_Set(int in){
		docptr = new ResultSet_Doc[in];
	}
	
	

	/**
	 * Holds up to presentnum docs for the current page, not searchnum.
	 */
	public ResultSet_Doc[] docptr; // docresultset

	public int getSetno() {
		return setno;
	}

	public int getSearchnum() {
		return searchnum;
	}

	public int getPresentnum() {
		return presentnum;
	}
}
