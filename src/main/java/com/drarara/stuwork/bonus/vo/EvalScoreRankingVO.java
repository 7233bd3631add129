/*
 * Carries one student's evaluation ranking, score ranking and the number of students evaluated.
 */
package com.drarara.stuwork.bonus.vo;

import lombok.Data;

/**
 * 学生在评定学年的综合测评排名、成绩排名和测评人数
 */
@Data
public class EvalScoreRankingVO {
	private String account;
	private Integer evalRanking;
	private Integer scoreRanking;
	private Integer total;
}
