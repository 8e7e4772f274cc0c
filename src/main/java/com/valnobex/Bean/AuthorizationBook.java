/*
 * Pairs a book id and name with an inner CC record of course fields, and toString prints only the
 * id and name.
 */
package com.valnobex.Bean;

public class AuthorizationBook {
	public int bookId;
	public String bookName;
	public CC cc;
	
	
	/**
	 * CC is an inner, non-static class, so each CC instance needs an enclosing AuthorizationBook
	 * instance.
	 */
	public class CC{//预装课程信息
		public int id;
		//预装课程名称
		public String title;
		//预装课程代码
		public String code;
		//预装课程图片地址
		public String imagePath;
		//创建时间
		public String createdTime;
		//预装课程价格
		public float price;
		//排序
		public int displayOrder;
		
	}
	@Override
	public String toString() {
		return "AuthorizationBook [bookId=" + bookId + ", bookName=" + bookName
				+ "]";
	}
	
}
