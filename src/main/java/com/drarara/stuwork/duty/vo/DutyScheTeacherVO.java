package com.drarara.stuwork.duty.vo;

import com.drarara.stuwork.duty.entity.DutyScheTeacher;

import io.swagger.annotations.ApiModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 排班人员对象VO
 */
@ApiModel(value = "DutyScheTeacherVO对象", description = "排班人员对象VO")
@Data
@EqualsAndHashCode(callSuper = false)
public class DutyScheTeacherVO extends DutyScheTeacher {

}
