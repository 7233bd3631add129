package com.drarara.stuwork.bonus.vo;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * Scores and the result are held as strings, so sorting or summing them needs parsing first,
 * because string order differs from numeric order.
 */
@Data
@ApiModel(value = "BonusNominateStudentVO对象", description = "")
public class BonusNominateStudentVO {
    private String studentNo;// 学生学号
    private String studentName;// 学生姓名
    private String majorId;// 专业名称id
    private String majorName;// 专业名称
    private String grade;// 年级
    private String classId;// 班级名称id
    private String className;// 班级名称
    private String rankId;// 提名等级
    private String deptId;// 学院代码id
    private String deptName;// 学院名称
    private String idCard;// 身份证号
    private String bankNumber;// 银行卡
    private String ideologicalMorality;// 思想品德分数
    private String professionalQuality;// 专业品质分数
    private String mentalQuality;// 心智素质分数
    private String additionalPoints;// 附加分
    private String evaluationResult;// 评定结果

}
