/*
 * One new-message entry read from JSON. getQuestionModel copies it into a Question, and
 * getQuestionId exposes the linked question id.
 */
package com.alletor.app.model;

import com.google.gson.annotations.Expose;

public class NewMessageModel{
	@Expose
	public String avatar;
	@Expose
	public String content;
	@Expose
	public String createtime;
	@Expose
	public int id;
	@Expose
	public int is_public;
	@Expose
	public int sex;
	@Expose
	public String toUserName;
	@Expose
	public String userName;
	@Expose
	public int questionId;
	@Expose
	public String answerContent;
	/**
	 * Builds a new Question on each call. questionId becomes the Question's id, this entry's own
	 * id goes to pushId and answerContent fills answercontent; the other fields copy across by
	 * name.
	 */
	public Question getQuestionModel(){
		Question questionModel = new Question();
		questionModel.id = questionId;
		questionModel.userName = userName;
		questionModel.is_public = is_public;
		questionModel.sex = sex;
		questionModel.avatar = avatar;
		questionModel.toUserName= toUserName;
		questionModel.content=content;
		questionModel.createtime = createtime;
		questionModel.pushId = id;
		questionModel.answercontent=answerContent;
		return questionModel;
	}
	/**
	 * Returns questionId unchanged for every value, 0 included.
	 */
	public int getQuestionId(){
		return questionId!=0?questionId:0;
	}
	

	
}
