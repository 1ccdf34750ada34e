/*
 * Carries a list of QuestionDetailInfo as data; getData returns the stored list itself, or null
 * before setData.
 */
package com.meldetec.app.bean;

import com.core.bean.BaseBean;

import java.util.List;

public class QuestionListInfo extends BaseBean
{
	private List<QuestionDetailInfo> data;

	public List<QuestionDetailInfo> getData() {
		return data;
	}

	public void setData(List<QuestionDetailInfo> data) {
		this.data = data;
	}

}
