/*
 * Records household size and income for a student in one schoolYear. The counts and the annual
 * income are Integer, while the two per-capita figures are BigDecimal and can carry fractions.
 * isTrue is a string flag. Detail rows point back through
 * StudentEconomicsDetail.studentEconomicsId.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import java.math.BigDecimal;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 学生家庭经济情况（按学年）
 */
@TableName("base_student_economics")
@Data
@EqualsAndHashCode(callSuper = true)
public class StudentEconomics extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

	private Long studentId;
	private String schoolYear;
	private String familyType;
	private String familyIncomeType;
	private String isTrue;
	private Integer familyPopulation;
	private Integer laborForcePopulation;
	private Integer supportPopulation;
	private Integer unemployedPopulation;
	private Integer familyAnnualIncome;
	private BigDecimal perCapitaAnnualIncome;
	private BigDecimal perCapitaMonthlyIncome;
}
