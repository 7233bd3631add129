/*
 * Student family economic record with its detail rows attached as a list, and equality and hash
 * code cover the inherited fields and that list.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.StudentEconomics;
import com.drarara.basedata.entity.StudentEconomicsDetail;
import java.util.List;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学生家庭经济情况视图
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class StudentEconomicsVO extends StudentEconomics {

	private static final long serialVersionUID = 1L;

	private List<StudentEconomicsDetail> studentEconomicsDetailList;
}
