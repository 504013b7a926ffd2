package com.velnenia.model;

import java.io.Serializable;
import java.util.List;

/** 密保问题 */
public class PwdProtect extends Base {
	private static final long serialVersionUID = 1L;
	private Data data;
	public Data getData() { return data; }

	public static class Data implements Serializable {
		private static final long serialVersionUID = 1L;
		private List<PwdProtectQuestion> questions;
		private int myQuestion;
		private String myStarAnswer;
		public List<PwdProtectQuestion> getQuestions() { return questions; }
		public int getMyQuestion() { return myQuestion; }
		public String getMyStarAnswer() { return myStarAnswer; }
	}

	public static class PwdProtectQuestion implements Serializable {
		private static final long serialVersionUID = 1L;
		private int id;
		private String content;
		public int getId() { return id; }
		public String getContent() { return content; }
	}
}
